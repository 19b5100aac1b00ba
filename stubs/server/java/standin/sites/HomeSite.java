/* Stand-in server site: the backend of the home screens (any host; routed by path), seeded from
 * stubs/server/data/home: navigation banners (getnavigation.php) and the module guide list (guides_version_2.php). */
package standin.sites;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class HomeSite implements Site {
    private JSONObject navigation;
    private JSONArray guides;

    @Override
    public void reset() {
        try {
            navigation = Data.json("home/navigation.json");
            guides = Data.json("home/guides.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) {
        JSONObject reply = new JSONObject(true);
        switch (req.path()) {
            case "/Zuowen/navigation/getnavigation.php":
                JSONArray items = navigation.getJSONArray(req.param("index"));
                reply.put("isrequest", items != null);
                reply.put("data", items == null ? new JSONArray() : items);
                return Reply.json(reply);
            case "/Zuowen/Service/guides_version_2.php":
                reply.put("code", 1);
                reply.put("array", guides);
                return Reply.json(reply);
            default:
                return null;
        }
    }
}
