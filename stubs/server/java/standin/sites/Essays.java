/* Stand-in server: the essays and their comments (seed data in stubs/server/data/essays), one store in memory that
 * every site serving essays reads and changes, so a published essay shows wherever essays are listed. Authors and
 * commenters are accounts of UsersSite; their public profile is looked up when a row is served. */
package standin.sites;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;

public final class Essays {
    /** Rows a list page holds; pages count from 0. */
    public static final int PAGE = 20;
    /** Comments on essays and on question-bank items, and replies to either (comment_id); contents Base64. */
    static List<JSONObject> essays, comments, tikuComments, replies;

    private Essays() {}

    public static synchronized void reset() throws IOException {
        essays = rows(Data.json("essays/essays.json"));
        JSONObject seed = Data.json("essays/comments.json");
        comments = rows(seed.getJSONArray("essay"));
        tikuComments = rows(seed.getJSONArray("tiku"));
        replies = rows(seed.getJSONArray("replies"));
    }

    /** The rows of a seed array; a seed's text becomes the Base64 content the app sends. */
    private static List<JSONObject> rows(JSONArray seed) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : seed) {
            JSONObject r = (JSONObject) row;
            if (r.containsKey("text")) {
                r.put("content", Base64.getEncoder().encodeToString(r.getString("text").getBytes(StandardCharsets.UTF_8)) + "\n");
                r.put("contentType", "0");
                r.remove("text");
            }
            rows.add(r);
        }
        return rows;
    }

    /** Every essay, newest first. */
    public static synchronized List<JSONObject> newest() {
        List<JSONObject> all = new ArrayList<>(essays);
        all.sort(Comparator.comparing((JSONObject e) -> e.getString("time")).thenComparing(e -> e.getIntValue("id")).reversed());
        return all;
    }

    public static synchronized JSONObject essay(String id) {
        for (JSONObject e : essays) if (e.getString("id").equals(id)) return e;
        return null;
    }

    /** Stores a new essay of the user (the profile of their earlier essays, or just the id) and returns it. */
    public static synchronized JSONObject add(String userId, String title, String text, String type, String typeUser) {
        JSONObject user = new JSONObject();
        user.put("openId", userId);
        int id = 0;
        for (JSONObject e : essays) {
            id = Math.max(id, e.getIntValue("id"));
            if (userId.equals(e.getJSONObject("user").getString("openId"))) user = e.getJSONObject("user");
        }
        JSONObject essay = new JSONObject(true);
        essay.put("id", String.valueOf(id + 1));
        essay.put("title", title);
        essay.put("content", text);
        essay.put("type", type);
        essay.put("typeUser", typeUser);
        essay.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        essay.put("istest", "0");
        essay.put("user", user);
        essays.add(essay);
        return essay;
    }

    /** A list row of an essay: its content cut to a summary, with the 5 trailing characters list rows drop. */
    public static JSONObject summary(JSONObject essay) {
        JSONObject row = essay.clone();
        String text = essay.getString("content");
        row.put("content", text.substring(0, Math.min(60, text.length())) + ".....");
        row.put("user", user(essay.getJSONObject("user").getString("openId")));
        return row;
    }

    /** The public part of a user's profile {openId, nickname, image, sex}, as rows show it. */
    public static JSONObject user(String openId) {
        JSONObject profile = UsersSite.profile(openId), user = new JSONObject();
        user.put("openId", openId);
        for (String k : new String[] {"nickname", "image", "sex"}) user.put(k, profile == null ? "" : profile.getString(k));
        return user;
    }

    /** The comments a user wrote, newest first. */
    public static synchronized List<JSONObject> commentsBy(String userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : comments) if (c.getString("from_uid").equals(userId)) rows.add(c);
        rows.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("_time")).reversed());
        return rows;
    }

    /** Rows of one page (20 a page, from 0); an empty list past the end. */
    public static <T> List<T> page(List<T> all, String page) {
        int from = PAGE * (page == null || page.isEmpty() ? 0 : Integer.parseInt(page));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }
}
