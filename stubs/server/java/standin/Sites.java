/* Stand-in server: the list of sites it answers for, asked in order (one line per site). */
package standin;

import java.util.ArrayList;
import java.util.List;

import standin.sites.EssaysSite;
import standin.sites.SettingsSite;

public final class Sites {
    private Sites() {}

    static List<Site> all() {
        List<Site> all = new ArrayList<>();
        all.add(new SettingsSite());
        all.add(new EssaysSite());
        return all;
    }
}
