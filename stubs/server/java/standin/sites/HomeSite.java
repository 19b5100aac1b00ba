/* Stand-in server site: the backend of the home screens (any host; routed by path), seeded from
 * stubs/server/data/home and the essays store: navigation banners (getnavigation.php), the module guide list
 * (guides_version_2.php), the question bank (selecte_timu.php), the essay feed (selectzwen.php), essay types and
 * publishing (zuowentype.php, zuowentypeUser.php, insertzwen.php) and a user's comments (getUserComments.php). */
package standin.sites;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class HomeSite implements Site {
    private JSONObject navigation, types;
    private static JSONArray guides;
    private JSONArray questions;

    /** The guide list the server answers until the next reset. */
    public static JSONArray guides() {
        return guides;
    }

    @Override
    public void reset() {
        try {
            navigation = Data.json("home/navigation.json");
            guides = Data.json("home/guides.json");
            questions = Data.json("home/tiku.json");
            types = Data.json("essays/types.json");
            Essays.reset();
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
            case "/Zuowen/tiku/selecte_timu.php":
                List<Object> subject = new ArrayList<>();
                for (Object q : questions) {
                    if (((JSONObject) q).getString("term").equals(utf8(req.param("term")))) subject.add(q);
                }
                reply.put("J_return", true);
                reply.put("J_data", Essays.page(subject, req.param("page")));
                return Reply.json(reply);
            case "/Zuowen/Service/selectzwen.php":
                List<JSONObject> feed = new ArrayList<>();
                for (JSONObject essay : Essays.page(Essays.newest(), req.param("page"))) feed.add(Essays.summary(essay));
                reply.put("J_return", true);
                reply.put("J_data", feed);
                return Reply.json(reply);
            case "/Zuowen/cm/zuowentype.php":
                return Reply.json(names(types.getJSONArray("types")));
            case "/Zuowen/cm/zuowentypeUser.php":
                return Reply.json(names(types.getJSONArray("audiences")));
            case "/Zuowen/Service/insertzwen.php":
                String[] fields = {"u_id", "u_title", "u_text", "u_type", "u_typeuser"};
                boolean complete = req.method().equals("POST");
                for (String field : fields) complete &= req.param(field) != null && !req.param(field).trim().isEmpty();
                if (complete) {
                    Essays.add(req.param("u_id"), req.param("u_title"), req.param("u_text"), req.param("u_type"), req.param("u_typeuser"));
                }
                reply.put("code", complete ? 1 : 0);
                return Reply.json(reply);
            case "/app/cm/getUserComments.php":
                return userComments(req.param("uid"), req.param("page"));
            default:
                return null;
        }
    }

    /** E2 envelope: J_data is the JSON text of the page of comments, or of {code, msg} when there is no user. */
    private Reply userComments(String uid, String page) {
        JSONObject reply = new JSONObject(true);
        reply.put("J_return", uid != null && !uid.isEmpty());
        if (!reply.getBooleanValue("J_return")) {
            JSONObject msg = new JSONObject(true);
            msg.put("code", 0);
            msg.put("msg", "未登录");
            reply.put("J_data", msg.toJSONString());
            return Reply.json(reply);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : Essays.page(Essays.commentsBy(uid), page)) {
            JSONObject row = comment.clone();
            JSONObject essay = Essays.essay(comment.getString("topic_id"));
            row.put("toppic_title", essay == null ? "" : essay.getString("title"));
            row.put("replynum", Essays.replies.stream().filter(r -> comment.getString("id").equals(r.getString("comment_id"))).count());
            rows.add(row);
        }
        reply.put("J_data", JSON.toJSONString(rows));
        return Reply.json(reply);
    }

    private static JSONArray names(JSONArray values) {
        JSONArray list = new JSONArray();
        for (Object value : values) {
            JSONObject name = new JSONObject();
            name.put("name", value);
            list.add(name);
        }
        return list;
    }

    /** A query value the app sent unencoded (raw UTF-8 in the request line, read one char a byte) as its text. */
    static String utf8(String value) {
        if (value == null || !value.chars().allMatch(c -> c < 0x100)) return value;
        return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
