/* Stand-in server: the list of sites it answers for, asked in order (one line per site). */
package standin;

import java.util.ArrayList;
import java.util.List;

import standin.sites.EssaysSite;
import standin.sites.HomeSite;
import standin.sites.BooksSite;
import standin.sites.HistorySite;
import standin.sites.ReadingSite;
import standin.sites.SettingsSite;
import standin.sites.ToolsSite;
import standin.sites.UsersSite;

public final class Sites {
    private Sites() {}

    static List<Site> all() {
        List<Site> all = new ArrayList<>();
        all.add(new SettingsSite());
        all.add(new HomeSite());
        all.add(new EssaysSite());
        all.add(new UsersSite());
        all.add(new BooksSite());
        all.add(new HistorySite());
        all.add(new ReadingSite());
        all.add(new ToolsSite());
        return all;
    }
}
