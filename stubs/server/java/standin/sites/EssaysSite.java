/* Stand-in server site: the essay backend, on any host. Essays (one by id, lists by type, author and keyword, random
 * picks), likes, users' public profiles, and comments with their replies on essays and on question-bank items.
 * Seeded from stubs/server/data/essays/; posts change the state in memory until the next reset. */
package standin.sites;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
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
    static final int PAGE = 20;
    /** List rows carry the start of the essay and five filler characters, which the app cuts off. */
    static final int SUMMARY = 60;
    static final String FILLER = "……。。。";

    private static final Map<String, JSONObject> profiles = new HashMap<>();
    private static final List<JSONObject> essays = new ArrayList<>();
    private static final Set<String> likes = new HashSet<>();
    private final Board essayBoard = new Board(), tikuBoard = new Board();

    /** Users' public profiles by openId (openId, nickname, image, sex, school, jclass, sign). */
    public static Map<String, JSONObject> profiles() {
        return profiles;
    }

    @Override
    public void reset() {
        try {
            profiles.clear();
            for (Object o : Data.<JSONArray>json("essays/users.json")) profiles.put(((JSONObject) o).getString("openId"), (JSONObject) o);
            essays.clear();
            for (Object o : Data.<JSONArray>json("essays/essays.json")) essays.add((JSONObject) o);
            likes.clear();
            Map<String, String> tikuTitles = new HashMap<>();
            for (Object o : Data.<JSONArray>json("essays/tiku.json")) tikuTitles.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("title"));
            JSONObject comments = Data.json("essays/comments.json");
            essayBoard.load(comments.getJSONArray("essay"), id -> essay(id) == null ? "" : essay(id).getString("title"));
            tikuBoard.load(comments.getJSONArray("tiku"), id -> tikuTitles.getOrDefault(id, ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) {
        switch (req.path()) {
            case "/Zuowen/Service/getitemzwen.php":
                return item(req.param("id"));
            case "/Zuowen/Service/getRadomZwen.php": {
                List<JSONObject> all = approved(e -> true);
                Collections.shuffle(all);
                return list(all.subList(0, Math.min(5, all.size())));
            }
            case "/Zuowen/Service/getTypeZwes.php": {
                String type = req.param("type");
                return list(page(req, approved(e -> type == null || type.isEmpty() || type.equals(e.getString("type")))));
            }
            case "/Zuowen/Service/selecte_live_zwen_v2.php": {
                String word = req.param("chat");
                return list(page(req, approved(e -> e.getString("title").contains(word) || e.getString("content").contains(word))));
            }
            case "/Zuowen/Service/getUserDisplayZuowen.php":
                return list(page(req, approved(e -> e.getString("author").equals(req.param("user")))));
            case "/Zuowen/Service/addGood.php":
                likes.add(req.param("resId") + " " + req.param("openId"));
                return Reply.json(JSON.parseObject("{\"J_return\":true}"));
            case "/Zuowen/Mothed/user/getuserinfo.php": {
                JSONObject profile = profiles.get(req.param("userid")), reply = new JSONObject();
                reply.put("code", profile == null ? 0 : 1);
                reply.put("return_bean", profile);
                return Reply.json(reply);
            }
            case "/essay/cm/cm_getComment.php":
                return essayBoard.comments(req);
            case "/essay/cm/cm_publishi.php":
                return essayBoard.publish(req);
            case "/essay/cm/cm_replycm.php":
                return essayBoard.reply(req);
            case "/Zuowen/cm/cm_getReplyComment.php":
                return essayBoard.replies(req);
            case "/Zuowen/cm/tiku_cm_getComment.php":
                return tikuBoard.comments(req);
            case "/essay/cm/tiku_cm_publish.php":
                return tikuBoard.publish(req);
            case "/essay/cm/tiku_replycm.php":
                return tikuBoard.reply(req);
            case "/Zuowen/cm/tiku_cm_getReplyComment.php":
                return tikuBoard.replies(req);
            default:
                return null;
        }
    }

    static JSONObject essay(String id) {
        return essays.stream().filter(e -> e.getString("id").equals(id)).findFirst().orElse(null);
    }

    /** Approved essays (review state "1") that match, newest first. */
    static List<JSONObject> approved(Predicate<JSONObject> which) {
        return essays.stream().filter(e -> "1".equals(e.getString("istest"))).filter(which)
                .sorted(Comparator.comparing((JSONObject e) -> e.getString("time")).reversed()).collect(Collectors.toList());
    }

    /** The page the request asks for (page from 0, 20 rows). */
    static <T> List<T> page(Req req, List<T> all) {
        int from = Math.min(all.size(), Integer.parseInt(req.param("page")) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A list row: the fields the essay lists read, the content cut to a summary. */
    static JSONObject row(JSONObject e) {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"id", "title", "type", "typeUser", "time", "istest"}) row.put(key, e.get(key));
        String content = e.getString("content");
        row.put("content", content.substring(0, Math.min(SUMMARY, content.length())) + FILLER);
        row.put("user", user(e.getString("author")));
        return row;
    }

    static Reply list(List<JSONObject> essays) {
        JSONObject reply = new JSONObject();
        reply.put("J_return", true);
        reply.put("J_data", essays.stream().map(EssaysSite::row).collect(Collectors.toList()));
        return Reply.json(reply);
    }

    private Reply item(String id) {
        JSONObject e = essay(id), reply = new JSONObject();
        reply.put("J_return", e != null);
        if (e != null) {
            JSONObject x = row(e);
            x.put("content", e.getString("content"));
            x.put("isBuy", e.getIntValue("isBuy"));
            x.put("msgNum", essayBoard.count(id));
            x.put("userCount", String.valueOf(e.getIntValue("likes") + likes.stream().filter(l -> l.startsWith(id + " ")).count()));
            reply.put("X_data", x);
        }
        return Reply.json(reply);
    }

    /** The public part of a user's profile, as lists show it. */
    static JSONObject user(String openId) {
        JSONObject profile = profiles.get(openId), user = new JSONObject();
        user.put("openId", openId);
        user.put("nickname", profile == null ? openId : profile.getString("nickname"));
        user.put("image", profile == null ? "" : profile.getString("image"));
        user.put("sex", profile == null ? "" : profile.getString("sex"));
        return user;
    }

    static Reply answer(boolean done, String msg) {
        JSONObject data = new JSONObject(), reply = new JSONObject();
        data.put("code", done ? 1 : 0);
        data.put("msg", msg);
        reply.put("J_return", done);
        reply.put("J_data", data);
        return Reply.json(reply);
    }

    /** Comments on one kind of topic, newest first, each with its replies, oldest first. Contents are kept Base64. */
    private static final class Board {
        final List<JSONObject> comments = new ArrayList<>();
        int next;

        void load(JSONArray seed, java.util.function.Function<String, String> titles) {
            comments.clear();
            next = 0;
            for (Object o : seed) {
                JSONObject s = (JSONObject) o, c = post(s.getString("topic_id"), titles.apply(s.getString("topic_id")), s.getString("from"),
                        base64(s.getString("text")), s.getLongValue("time"), s.getString("ipstr"));
                JSONArray replies = s.getJSONArray("replies");
                if (replies != null) for (Object r : replies) c.getJSONArray("replies").add(post(c.getString("topic_id"),
                        c.getString("toppic_title"), ((JSONObject) r).getString("from"), base64(((JSONObject) r).getString("text")),
                        ((JSONObject) r).getLongValue("time"), s.getString("ipstr")));
                comments.add(c);
            }
        }

        JSONObject post(String topic, String title, String from, String content, long time, String ipstr) {
            JSONObject c = new JSONObject();
            c.put("id", String.valueOf(++next));
            c.put("topic_id", topic);
            c.put("toppic_title", title);
            c.put("from", from);
            c.put("content", content);
            c.put("_time", String.valueOf(time));
            c.put("ip", "127.0.0.1");
            c.put("ipstr", ipstr);
            c.put("replies", new JSONArray());
            return c;
        }

        long count(String topic) {
            return comments.stream().filter(c -> c.getString("topic_id").equals(topic)).count();
        }

        Reply comments(Req req) {
            return rows(page(req, comments.stream().filter(c -> c.getString("topic_id").equals(req.param("id"))).collect(Collectors.toList())));
        }

        Reply replies(Req req) {
            JSONObject parent = find(req.param("commentid"));
            return rows(page(req, parent == null ? new ArrayList<>() : parent.getJSONArray("replies").toJavaList(JSONObject.class)));
        }

        Reply publish(Req req) {
            comments.add(0, post(req.param("topic_id"), req.param("toppic_title"), req.param("from_uid"), req.param("content"),
                    System.currentTimeMillis() / 1000, "本机"));
            return answer(true, "发布成功");
        }

        Reply reply(Req req) {
            JSONObject parent = find(req.param("comment_id"));
            if (parent == null) return answer(false, "评论不存在");
            parent.getJSONArray("replies").add(post(req.param("topic_id"), req.param("toppic_title"), req.param("from_uid"),
                    req.param("content"), System.currentTimeMillis() / 1000, "本机"));
            return answer(true, "回复成功");
        }

        JSONObject find(String id) {
            return comments.stream().filter(c -> c.getString("id").equals(id)).findFirst().orElse(null);
        }

        /** The TopicReply rows as a JSON string in J_data; an empty page answers false with a message. */
        static Reply rows(List<JSONObject> page) {
            JSONObject reply = new JSONObject();
            reply.put("J_return", !page.isEmpty());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : page) {
                JSONObject row = (JSONObject) c.clone();
                row.remove("from");
                row.remove("replies");
                row.put("replynum", c.getJSONArray("replies").size());
                row.put("user", user(c.getString("from")));
                rows.add(row);
            }
            reply.put("J_data", page.isEmpty() ? "{\"code\":0,\"msg\":\"暂无评论\"}" : JSON.toJSONString(rows));
            return Reply.json(reply);
        }

        static String base64(String text) {
            return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
