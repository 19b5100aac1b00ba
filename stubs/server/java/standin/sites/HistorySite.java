/* Stand-in server site: the history, UFO and English-reading sites the app reads (www.qulishi.com, wenhua.qulishi.com,
 * www.ufo-1.cn, www.en8848.com.cn), a gossip article site (huabian.example), the video page (www.tudou.com) and the
 * app portal page (/app.html on *.example), rendered from stubs/server/data/history/ in the markup the app's parsers
 * read. Lists are paged from the data; past the last page qulishi sends an empty list, ufo-1 a 404. */
package standin.sites;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class HistorySite implements Site {
    private static final Pattern QULISHI_LIST = Pattern.compile("/(\\w+)/index_(\\d+)\\.htm");
    private static final Pattern UFO_LIST = Pattern.compile("/(.+)/page_(\\d+)\\.html");
    private static final Pattern ARTICLE = Pattern.compile("/(.+)/(\\d+)\\.html");
    private static final Pattern BOOK = Pattern.compile("/fiction/([\\w-]+)/(?:(\\d+)\\.html)?");
    private static final int QULISHI_PAGE = 8, UFO_PAGE = 6;

    private JSONObject qulishi, ufo, pages;
    private JSONArray books;

    @Override
    public void reset() {
        try {
            qulishi = Data.json("history/qulishi.json");
            ufo = Data.json("history/ufo.json");
            books = Data.json("history/en8848.json");
            pages = Data.json("history/pages.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) {
        String host = req.host(), path = req.path();
        Matcher m;
        if (host.endsWith("qulishi.com")) {
            if ((m = QULISHI_LIST.matcher(path)).matches()) {
                JSONArray list = qulishi.getJSONArray(host + "/" + m.group(1));
                return list == null ? null : qulishiList(list, Integer.parseInt(m.group(2)));
            }
            if ((m = ARTICLE.matcher(path)).matches()) {
                JSONObject item = find(qulishi.getJSONArray(host + "/" + m.group(1)), m.group(2));
                return item == null ? null : article(item, "<p><a href=\"" + m.group(2) + "_2.html\">下一页</a></p>");
            }
        } else if (host.equals("www.ufo-1.cn")) {
            if ((m = UFO_LIST.matcher(path)).matches()) {
                JSONArray list = ufo.getJSONArray(m.group(1));
                return list == null ? null : ufoList(m.group(1), list, Integer.parseInt(m.group(2)));
            }
            if ((m = ARTICLE.matcher(path)).matches()) {
                JSONArray list = ufo.getJSONArray(m.group(1));
                JSONObject item = find(list, m.group(2));
                if (item == null) return null;
                JSONObject next = list.getJSONObject((list.indexOf(item) + 1) % list.size());
                return article(item, "<p>下一篇：<a href=\"" + next.getIntValue("id") + ".html\">" + next.getString("title")
                        + "</a></p>", "<p><img src=\"/uploads/" + item.getIntValue("id") + ".jpg\"></p>");
            }
        } else if (host.equals("www.en8848.com.cn")) {
            if (path.equals("/fiction/")) return fiction();
            if ((m = BOOK.matcher(path)).matches()) return book(m.group(1), m.group(2));
        } else if (host.equals("huabian.example") && (m = ARTICLE.matcher(path)).matches() && m.group(1).equals("huabian")) {
            JSONObject item = find(pages.getJSONArray("huabian"), m.group(2));
            return item == null ? null : Reply.html("<html><head><title>" + item.getString("title")
                    + "</title></head><body><div class=\"top\"><a href=\"/\">花边</a></div><div class=\"box03_left p03\">"
                    + item.getString("html") + "</div></body></html>");
        } else if (host.equals("www.tudou.com") && path.equals("/")) {
            JSONObject video = pages.getJSONObject("video");
            return Reply.html("<html><head><title>" + video.getString("title") + "</title></head><body><video src=\""
                    + video.getString("src") + "\" controls></video></body></html>");
        } else if (host.endsWith(".example") && path.equals("/app.html")) {
            return portal();
        }
        return null;
    }

    private static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private static String summary(JSONObject item) {
        String first = item.getJSONArray("text").getString(0);
        return first.length() > 30 ? first.substring(0, 30) + "…" : first;
    }

    private Reply qulishiList(JSONArray list, int page) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"j31Left fl\">");
        for (int i = (page - 1) * QULISHI_PAGE; page > 0 && i < Math.min(list.size(), page * QULISHI_PAGE); i++) {
            JSONObject item = list.getJSONObject(i);
            int id = item.getIntValue("id");
            html.append("<dl class=\"js31Item\"><dt><a href=\"").append(id).append(".html\"><img src=\"http://www.qulishi.com/uploads/")
                    .append(id).append(".jpg\" alt=\"").append(item.getString("title")).append("\"></a></dt><dd><p>")
                    .append(summary(item)).append("</p></dd></dl>");
        }
        return Reply.html(html.append("</div></body></html>").toString());
    }

    private Reply ufoList(String dir, JSONArray list, int page) {
        if (page < 1 || (page - 1) * UFO_PAGE >= list.size()) return Reply.status(404);
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = (page - 1) * UFO_PAGE; i < Math.min(list.size(), page * UFO_PAGE); i++) {
            JSONObject item = list.getJSONObject(i);
            int id = item.getIntValue("id");
            html.append("<div class=\"list\"><dl><dt><img src=\"/uploads/").append(id).append(".jpg\"></dt><dd>")
                    .append(summary(item)).append("</dd></dl><div class=\"list1\"><a href=\"/").append(dir).append('/')
                    .append(id).append(".html\">").append(item.getString("title")).append("</a></div></div>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /** An article: its picture paragraph (if any), its paragraphs, the stop paragraph and a trailing one. */
    private static Reply article(JSONObject item, String stop, String... before) {
        StringBuilder html = new StringBuilder("<html><head><title>").append(item.getString("title"))
                .append("</title></head><body><h1>").append(item.getString("title")).append("</h1>");
        for (String p : before) html.append(p);
        for (Object p : item.getJSONArray("text")) html.append("<p>").append(p).append("</p>");
        return Reply.html(html.append(stop).append("<p>相关阅读</p></body></html>").toString());
    }

    private Reply fiction() {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 0; i < books.size(); i++) {
            JSONObject book = books.getJSONObject(i);
            String slug = book.getString("slug");
            html.append("<div class=\"yd-book-item yd-book-item-pull-left\"><a href=\"/fiction/").append(slug)
                    .append("/\"><img src=\"/uploads/").append(slug).append(".jpg\"></a><h2><a href=\"/fiction/").append(slug)
                    .append("/\">").append(book.getString("title")).append("</a></h2></div>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    private Reply book(String slug, String chapter) {
        JSONObject book = null;
        for (int i = 0; i < books.size(); i++) {
            if (books.getJSONObject(i).getString("slug").equals(slug)) book = books.getJSONObject(i);
        }
        if (book == null) return null;
        JSONArray chapters = book.getJSONArray("chapters");
        StringBuilder html = new StringBuilder("<html><head><title>").append(book.getString("title")).append("</title></head><body>");
        if (chapter == null) {
            html.append("<div class=\"txt\"><p>").append(book.getString("intro")).append("</p></div><div class=\"m-volume\"><ul>");
            for (int n = 1; n <= chapters.size(); n++) {
                html.append("<li><a href=\"").append(n).append(".html\">Chapter ").append(n).append(" 在线阅读</a></li>");
            }
            return Reply.html(html.append("</ul></div></body></html>").toString());
        }
        int n = Integer.parseInt(chapter);
        if (n < 1 || n > chapters.size()) return Reply.status(404);
        html.append("<h1>Chapter ").append(n).append("</h1><div id=\"J_Contents\">");
        for (Object p : chapters.getJSONArray(n - 1)) html.append("<p>").append(p).append("</p>");
        return Reply.html(html.append("<p>双语阅读推荐</p><p><a href=\"/fiction/\">More fiction</a></p></div></body></html>").toString());
    }

    private Reply portal() {
        StringBuilder html = new StringBuilder("<html><head><title>应用推荐</title></head><body><ul>");
        for (Object o : pages.getJSONArray("apps")) {
            JSONObject app = (JSONObject) o;
            String apk = app.getString("apk");
            html.append("<li><a href=\"/apk/").append(apk).append("\">").append(app.getString("name")).append("</a> ")
                    .append(app.getString("comment")).append(" <a href=\"/apk/").append(apk.replace(".apk", ".png"))
                    .append("\">截图</a></li>");
        }
        return Reply.html(html.append("</ul><a href=\"/app.html\">更多应用</a></body></html>").toString());
    }
}
