/* Stand-in server site: the essay backend, on any host, over the essays store (Essays). One essay, essays by type,
 * by author and by keyword, random picks, likes, and comments with their replies on essays and on question-bank
 * items (home/tiku.json); follows come from UsersSite. Posts change the store until the next reset. */
package standin.sites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class EssaysSite implements Site {
    /** Essay id + " " + openId of each like given in this run. */
    private final Set<String> likes = new HashSet<>();
    private final Map<String, String> tikuTitles = new HashMap<>();
    private int next;

    @Override
    public void reset() {
        try {
            Essays.reset();
            tikuTitles.clear();
            for (Object o : Data.<JSONArray>json("home/tiku.json")) tikuTitles.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("title"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        likes.clear();
        next = 1000;
    }

    @Override
    public Reply serve(Req req) {
        switch (req.path()) {
            case "/Zuowen/Service/getitemzwen.php":
                return item(req.param("id"), req.param("openId"));
            case "/Zuowen/Service/getRadomZwen.php":
            case "/service/random.php": // the essay and poem readers' recommendations
            case "/service/recommend.php": {
                List<JSONObject> all = approved(e -> true);
                Collections.shuffle(all);
                return list(all.subList(0, Math.min(5, all.size())));
            }
            case "/Zuowen/Service/getTypeZwes.php": {
                String type = HomeSite.utf8(req.param("type"));
                return list(Essays.page(approved(e -> type.isEmpty() || type.equals(e.getString("type"))), req.param("page")));
            }
            case "/Zuowen/Service/selecte_live_zwen_v2.php": {
                String word = req.param("chat");
                return list(Essays.page(approved(e -> e.getString("title").contains(word) || e.getString("content").contains(word)), req.param("page")));
            }
            case "/Zuowen/Service/getUserDisplayZuowen.php":
                return list(Essays.page(approved(e -> author(e).equals(req.param("user"))), req.param("page")));
            case "/Zuowen/Service/addGood.php":
                likes.add(req.param("resId") + " " + req.param("openId"));
                return Reply.json(JSON.parseObject("{\"J_return\":true}"));
            case "/essay/cm/cm_getComment.php":
                return comments(Essays.comments, req);
            case "/essay/cm/cm_publishi.php":
                return publish(Essays.comments, req, "c");
            case "/essay/cm/cm_replycm.php":
                return reply(Essays.comments, req);
            case "/Zuowen/cm/cm_getReplyComment.php":
            case "/Zuowen/cm/tiku_cm_getReplyComment.php":
                return replies(req);
            case "/Zuowen/cm/tiku_cm_getComment.php":
                return comments(Essays.tikuComments, req);
            case "/essay/cm/tiku_cm_publish.php":
                return publish(Essays.tikuComments, req, "t");
            case "/essay/cm/tiku_replycm.php":
                return reply(Essays.tikuComments, req);
            default:
                return null;
        }
    }

    private static String author(JSONObject essay) {
        return essay.getJSONObject("user").getString("openId");
    }

    /** Approved essays (review state "1") that match, newest first. */
    private static List<JSONObject> approved(Predicate<JSONObject> which) {
        return Essays.newest().stream().filter(e -> "1".equals(e.getString("istest"))).filter(which).collect(Collectors.toList());
    }

    private static Reply list(List<JSONObject> essays) {
        JSONObject reply = new JSONObject();
        reply.put("J_return", true);
        reply.put("J_data", essays.stream().map(Essays::summary).collect(Collectors.toList()));
        return Reply.json(reply);
    }

    /** One essay in full, with its counts, whether the reader follows its author and whether it takes gifts. */
    private Reply item(String id, String openId) {
        JSONObject e = Essays.essay(id), reply = new JSONObject();
        reply.put("J_return", e != null);
        if (e != null) {
            JSONObject x = Essays.summary(e);
            x.put("content", e.getString("content"));
            x.put("isBuy", e.getIntValue("isBuy"));
            x.put("msgNum", Essays.comments.stream().filter(c -> c.getString("topic_id").equals(id)).count());
            x.put("userCount", String.valueOf(e.getIntValue("likes") + likes.stream().filter(l -> l.startsWith(id + " ")).count()));
            x.put("isFollow", openId != null && UsersSite.follows(openId, author(e)));
            reply.put("X_data", x);
        }
        return Reply.json(reply);
    }

    private Reply comments(List<JSONObject> board, Req req) {
        List<JSONObject> all = board.stream().filter(c -> c.getString("topic_id").equals(req.param("id")))
                .sorted(Comparator.comparing((JSONObject c) -> c.getLongValue("_time")).reversed()).collect(Collectors.toList());
        return rows(Essays.page(all, req.param("page")), null);
    }

    private Reply replies(Req req) {
        JSONObject parent = find(req.param("commentid"));
        List<JSONObject> all = Essays.replies.stream().filter(r -> r.getString("comment_id").equals(req.param("commentid")))
                .collect(Collectors.toList());
        return rows(Essays.page(all, req.param("page")), parent);
    }

    /** J_data is the JSON text of the TopicReply rows; an empty page answers false with {code, msg}. */
    private Reply rows(List<JSONObject> page, JSONObject parent) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : page) {
            JSONObject row = c.clone(), topic = parent == null ? c : parent;
            row.put("topic_id", topic.getString("topic_id"));
            row.put("toppic_title", title(topic));
            row.put("replynum", Essays.replies.stream().filter(r -> r.getString("comment_id").equals(c.getString("id"))).count());
            row.put("user", Essays.user(c.getString("from_uid")));
            rows.add(row);
        }
        JSONObject reply = new JSONObject();
        reply.put("J_return", !rows.isEmpty());
        reply.put("J_data", rows.isEmpty() ? "{\"code\":0,\"msg\":\"暂无评论\"}" : JSON.toJSONString(rows));
        return Reply.json(reply);
    }

    private String title(JSONObject comment) {
        String topic = comment.getString("topic_id");
        if (comment.getString("id").startsWith("t")) return tikuTitles.getOrDefault(topic, "");
        JSONObject essay = Essays.essay(topic);
        return essay == null ? "" : essay.getString("title");
    }

    private static JSONObject find(String id) {
        for (List<JSONObject> board : new List[] {Essays.comments, Essays.tikuComments}) {
            for (JSONObject c : board) if (c.getString("id").equals(id)) return c;
        }
        return null;
    }

    private Reply publish(List<JSONObject> board, Req req, String kind) {
        JSONObject c = post(kind, req);
        c.put("topic_id", req.param("topic_id"));
        board.add(c);
        return answer(true, "发布成功");
    }

    private Reply reply(List<JSONObject> board, Req req) {
        JSONObject parent = find(req.param("comment_id"));
        if (parent == null || !board.contains(parent)) return answer(false, "评论不存在");
        JSONObject r = post("r", req);
        r.put("comment_id", parent.getString("id"));
        r.put("to_uid", req.param("to_uid"));
        Essays.replies.add(r);
        return answer(true, "回复成功");
    }

    /** A new comment or reply as the app sent it (content in Base64), written now from this machine. */
    private JSONObject post(String kind, Req req) {
        JSONObject c = new JSONObject();
        c.put("id", kind + ++next);
        c.put("from_uid", req.param("from_uid"));
        c.put("content", req.param("content"));
        c.put("contentType", "0");
        c.put("_time", String.valueOf(System.currentTimeMillis() / 1000));
        c.put("ip", "127.0.0.1");
        c.put("ipstr", "本机");
        return c;
    }

    private static Reply answer(boolean done, String msg) {
        JSONObject data = new JSONObject(), reply = new JSONObject();
        data.put("code", done ? 1 : 0);
        data.put("msg", msg);
        reply.put("J_return", done);
        reply.put("J_data", data);
        return Reply.json(reply);
    }
}
