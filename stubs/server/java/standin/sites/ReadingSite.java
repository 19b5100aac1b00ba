/* Stand-in server site: the sites the reading screens scrape (xiaohua.zol.com.cn jokes, zuowen.example essays by
 * category, www.xiaole8.com fables, www.gushiwen.org Tang poems, pic.yesky.com picture galleries), rendered from
 * stubs/server/data/reading/ in the markup the app's parsers read, and the quote and small-story backend on any host
 * (getRemarkSays.php, getRadomRemarkSays.php, getXiaogushiInfo.php, getRadomXiaoGushiData.php). Lists are paged from
 * the data; past the last page a list is empty. */
package standin.sites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class ReadingSite implements Site {
    private static final Pattern JOKES = Pattern.compile("/new/(\\d+)\\.html");
    private static final Pattern ESSAYS = Pattern.compile("/(\\w+)/list_(\\d+)");
    private static final Pattern FABLES = Pattern.compile("/xiaogushidadaoli/page_(\\d+)\\.html");
    private static final Pattern PAGE = Pattern.compile("/(\\w+)/(\\d+)\\.html");
    private static final Pattern POEM = Pattern.compile("/shiwenv_(\\d+)\\.aspx");
    private static final Pattern GALLERY = Pattern.compile("/c/(\\w+)_(\\d+)\\.shtml");
    private static final Pattern PICTURE = Pattern.compile("/(\\w+)/(\\d+)\\.shtml");
    private static final int LIST_PAGE = 6, GALLERY_PAGE = 8, RANDOM = 5;

    private JSONArray jokes, fables, poems, stories;
    private JSONObject essays, remarks, pictures;

    @Override
    public void reset() {
        try {
            jokes = Data.json("reading/jokes.json");
            essays = Data.json("reading/zuowen.json");
            fables = Data.json("reading/fables.json");
            poems = Data.json("reading/tangshi.json");
            remarks = Data.json("reading/remarks.json");
            stories = Data.json("reading/stories.json");
            pictures = Data.json("reading/pictures.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) {
        String host = req.host(), path = req.path();
        Matcher m;
        switch (host) {
            case "xiaohua.zol.com.cn":
                if ((m = JOKES.matcher(path)).matches()) return jokes(Integer.parseInt(m.group(1)));
                return null;
            case "zuowen.example":
                if ((m = ESSAYS.matcher(path)).matches() && essays.containsKey(m.group(1))) {
                    return essays(essays.getJSONArray(m.group(1)), Integer.parseInt(m.group(2)));
                }
                if ((m = PAGE.matcher(path)).matches()) return article(find(essays.getJSONArray(m.group(1)), m.group(2)), "作文网");
                return null;
            case "www.xiaole8.com":
                if ((m = FABLES.matcher(path)).matches()) return fables(Integer.parseInt(m.group(1)));
                if ((m = PAGE.matcher(path)).matches() && m.group(1).equals("xiaogushi")) return article(find(fables, m.group(2)), "小故事大道理");
                return null;
            case "www.gushiwen.org":
                if (path.equals("/gushi/tangshi.aspx")) return poems();
                if ((m = POEM.matcher(path)).matches()) return poem(find(poems, m.group(1)));
                return null;
            case "pic.yesky.com":
                if ((m = GALLERY.matcher(path)).matches() && pictures.containsKey(m.group(1))) {
                    return gallery(m.group(1), Integer.parseInt(m.group(2)));
                }
                if ((m = PICTURE.matcher(path)).matches() && pictures.containsKey(m.group(1))) return picture(m.group(1), m.group(2));
                return null;
            default:
                return backend(req);
        }
    }

    /** The quote and small-story backend (any host, routed by path). */
    private Reply backend(Req req) {
        switch (req.path()) {
            case "/love_letter/getRemarkSays.php":
                return remarkPage(req);
            case "/love_letter/getRadomRemarkSays.php": {
                List<Object> all = new ArrayList<>();
                for (String type : remarks.keySet()) all.addAll(remarks.getJSONArray(type));
                return list(random(all));
            }
            case "/love_letter/getXiaogushiInfo.php": {
                JSONObject story = find(stories, req.param("id"));
                return Reply.html(story == null ? "" : story.getString("html"));
            }
            case "/love_letter/getRadomXiaoGushiData.php": {
                List<Object> rows = new ArrayList<>();
                for (Object o : random(stories)) rows.add(pick((JSONObject) o, "id", "title"));
                return list(rows);
            }
            default:
                return null;
        }
    }

    private Reply remarkPage(Req req) {
        JSONArray type = remarks.getJSONArray(req.param("type"));
        String term = HomeSite.utf8(req.param("term"));
        int size = Integer.parseInt(req.param("size")), page = Integer.parseInt(req.param("page"));
        List<Object> found = new ArrayList<>();
        for (Object o : type == null ? new JSONArray() : type) {
            JSONObject q = (JSONObject) o;
            if (term == null || q.getString("title").contains(term) || q.getString("name").contains(term)) found.add(q);
        }
        return list(found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size)));
    }

    private static Reply list(List<Object> rows) {
        JSONObject reply = new JSONObject(true);
        reply.put("J_return", true);
        reply.put("J_data", rows);
        return Reply.json(reply);
    }

    private static List<Object> random(List<Object> all) {
        List<Object> rows = new ArrayList<>(all);
        Collections.shuffle(rows);
        return rows.subList(0, Math.min(RANDOM, rows.size()));
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) picked.put(key, row.get(key));
        return picked;
    }

    private static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The rows of a 1-based list page. */
    private static List<Object> page(JSONArray list, int page, int size) {
        int from = Math.max(0, Math.min(list.size(), (page - 1) * size));
        return list.subList(from, Math.max(from, Math.min(list.size(), page * size)));
    }

    private static String summary(JSONObject item) {
        String first = item.getJSONArray("text").getString(0);
        return first.length() > 20 ? first.substring(0, 20) + "…" : first;
    }

    private static Reply html(String title, CharSequence body) {
        return Reply.html("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private Reply jokes(int page) {
        StringBuilder html = new StringBuilder("<ul class=\"article-list\">");
        for (Object o : page(jokes, page, LIST_PAGE)) {
            JSONObject joke = (JSONObject) o;
            html.append("<li><span class=\"article-title\"><a href=\"/detail1/").append(joke.getIntValue("id")).append(".html\">")
                    .append(joke.getString("title")).append("</a></span><div class=\"summary-text\">").append(joke.getString("text"))
                    .append("</div></li>");
        }
        return html("笑话", html.append("</ul>"));
    }

    private Reply essays(JSONArray list, int page) {
        StringBuilder html = new StringBuilder("<div class=\"zw_item\">");
        for (Object o : page(list, page, LIST_PAGE)) {
            JSONObject essay = (JSONObject) o;
            html.append("<h3 class=\"left\"><a href=\"").append(essay.getIntValue("id")).append(".html\">").append(essay.getString("title"))
                    .append("</a></h3><dl><dd class=\"gary\">").append(summary(essay)).append("</dd></dl>");
        }
        return html("作文", html.append("</div>"));
    }

    private Reply fables(int page) {
        int last = Math.max(1, (fables.size() + LIST_PAGE - 1) / LIST_PAGE);
        StringBuilder html = new StringBuilder("<div class=\"cright\">");
        for (Object o : page(fables, page, LIST_PAGE)) {
            JSONObject fable = (JSONObject) o;
            html.append("<a href=\"/xiaogushi/").append(fable.getIntValue("id")).append(".html\">").append(fable.getString("title")).append("</a>");
        }
        html.append("<a href=\"page_1.html\">首页</a><a href=\"page_").append(Math.max(1, page - 1)).append(".html\">上一页</a>");
        for (int i = 1; i <= last; i++) html.append("<a href=\"page_").append(i).append(".html\">").append(i).append("</a>");
        html.append("<a href=\"page_").append(Math.min(last, page + 1)).append(".html\">下一页</a><a href=\"page_").append(last).append(".html\">尾页</a>");
        return html("小故事大道理", html.append("</div>"));
    }

    /** An essay or fable page: one paragraph each, then the site's footer paragraph. */
    private static Reply article(JSONObject item, String site) {
        if (item == null) return Reply.status(404);
        StringBuilder html = new StringBuilder("<h1>").append(item.getString("title")).append("</h1>");
        for (Object p : item.getJSONArray("text")) html.append("<p>").append(p).append("</p>");
        return html(item.getString("title"), html.append("<p>本文来自").append(site).append("</p>"));
    }

    private Reply poems() {
        StringBuilder html = new StringBuilder("<div class=\"sons\">");
        for (Object o : poems) {
            JSONObject poem = (JSONObject) o;
            html.append("<span><a href=\"/shiwenv_").append(poem.getIntValue("id")).append(".aspx\">").append(poem.getString("title"))
                    .append('(').append(poem.getString("poet")).append(")</a></span>");
        }
        return html("唐诗三百首", html.append("</div>"));
    }

    private static Reply poem(JSONObject poem) {
        if (poem == null) return Reply.status(404);
        StringBuilder html = new StringBuilder("<h1>").append(poem.getString("title")).append("</h1><div class=\"contson\">")
                .append(String.join("<br>", poem.getJSONArray("lines").toJavaList(String.class))).append("</div>");
        for (Object note : poem.getJSONArray("notes")) html.append("<p>").append(note).append("</p>");
        return html(poem.getString("title"), html.append("<p>古诗文网</p>"));
    }

    private Reply gallery(String gallery, int page) {
        StringBuilder html = new StringBuilder("<div class=\"lb_box\"><ul>");
        for (Object o : page(pictures.getJSONArray(gallery), page, GALLERY_PAGE)) {
            JSONObject pic = (JSONObject) o;
            int id = pic.getIntValue("id");
            html.append("<li><a href=\"/").append(gallery).append('/').append(id).append(".shtml\"><img src=\"/img/").append(gallery)
                    .append('/').append(id).append(".jpg\" alt=\"").append(pic.getString("title")).append("\"></a><p><a href=\"/")
                    .append(gallery).append('/').append(id).append(".shtml\">").append(pic.getString("title")).append("</a></p></li>");
        }
        return html("图片", html.append("</ul></div>"));
    }

    /** A picture's page: its large image and, but for the last picture, the link to the next one. */
    private Reply picture(String gallery, String id) {
        JSONArray list = pictures.getJSONArray(gallery);
        JSONObject pic = find(list, id);
        if (pic == null) return Reply.status(404);
        StringBuilder html = new StringBuilder("<div class=\"l_effect_img_mid\"><a href=\"#\"><img src=\"http://pic.yesky.com/img/")
                .append(gallery).append('/').append(id).append("_big.jpg\"></a></div>");
        int next = list.indexOf(pic) + 1;
        if (next < list.size()) {
            html.append("<a class=\"effect_img_right\" href=\"").append(list.getJSONObject(next).getIntValue("id")).append(".shtml\">下一张</a>");
        }
        return html(pic.getString("title"), html);
    }
}
