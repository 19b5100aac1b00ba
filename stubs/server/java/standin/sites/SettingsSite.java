/* Stand-in server site: the backend's ad switch (getapp_adview_isdisplay.php, on any host), seeded from
 * stubs/server/data/settings.json. J_return true means "show no ads": the app stores adview_tag = !J_return. */
package standin.sites;

import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class SettingsSite implements Site {
    private static volatile boolean adsShown;

    /** Switches the backend's ads on or off until the next reset. */
    public static void setAdsShown(boolean shown) {
        adsShown = shown;
    }

    @Override
    public void reset() {
        try {
            adsShown = Data.<JSONObject>json("settings.json").getBooleanValue("ads_shown");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) {
        if (!req.path().equals("/OldCode/app_adview_contorll/getapp_adview_isdisplay.php")) return null;
        JSONObject reply = new JSONObject();
        reply.put("J_return", !adsShown);
        return Reply.json(reply);
    }
}
