/* Stand-in server site for the books area: the novel site www.quanshu.net (home, category lists, gb2312
 * search, book, chapter index, chapter), the joke site www.jokeji.cn (lists, joke) and the app backend's
 * navigation banner, update check and "Dashi" list (any host). Pages are rendered from
 * stubs/server/data/books/ in the markup the app's jsoup parsers read, in the sites' GBK charset. */
package standin.sites;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class BooksSite implements Site {
    private static final Pattern LIST = Pattern.compile("/list/(\\d+)_(\\d+)\\.html");
    private static final Pattern BOOK = Pattern.compile("/book/(\\d+)/(\\d+)/(index\\.html|(\\d+)\\.html)?");
    private static final Pattern JOKES = Pattern.compile("/list(\\d+)_(\\d+)\\.htm");
    private static final Pattern JOKE = Pattern.compile("/jokehtml/(\\d+)/(\\d+)\\.htm");
    private JSONObject books, jokes, app;

    @Override
    public void reset() {
        try {
            books = Data.json("books/books.json");
            jokes = Data.json("books/jokes.json");
            app = Data.json("books/app.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) throws Exception {
        String path = req.path();
        if (req.host().equals("www.quanshu.net")) return novel(req, path);
        if (req.host().equals("www.jokeji.cn")) return joke(path);
        switch (path) {
            case "/JLService/Mothed/navigation/getnavigationbar.php":
                JSONArray items = app.getJSONObject("navigation").getJSONArray(req.param("index"));
                JSONObject nav = new JSONObject();
                nav.put("code", 0);
                nav.put("isrequest", items != null);
                nav.put("data", items);
                return Reply.json(nav);
            case "/Mothed/Interface/UpdataApp.php":
                JSONObject latest = app.getJSONObject("update"), reply = new JSONObject();
                boolean newer = compare(latest.getString("version"), req.param("version")) > 0;
                reply.put("J_return", newer);
                if (newer) {
                    JSONObject data = new JSONObject();
                    data.put("type", latest.getString("type"));
                    data.put("istest", latest.getString("url"));
                    data.put("content", latest.getString("content"));
                    reply.put("X_data", data);
                }
                return Reply.json(reply);
            case "/Json/Mothed/Service/selecte_emojedashi.php":
                List<Object> page = page(app.getJSONArray("dashi"), Integer.parseInt(req.param("page")),
                        Integer.parseInt(req.param("size")));
                JSONObject list = new JSONObject();
                list.put("J_return", !page.isEmpty());
                list.put("J_data", page);
                return Reply.json(list);
            default:
                return null;
        }
    }

    private Reply novel(Req req, String path) throws Exception {
        JSONArray all = books.getJSONArray("books");
        if (path.equals("/")) {
            StringBuilder html = new StringBuilder();
            for (Object o : all) {
                JSONObject b = (JSONObject) o;
                html.append(cell(b, b.getBooleanValue("featured") ? "msgBorder" : "l mr10", true));
            }
            return page(html.toString());
        }
        Matcher m = LIST.matcher(path);
        if (m.matches()) {
            List<Object> ofType = new ArrayList<>();
            for (Object o : all) if (((JSONObject) o).getString("type").equals(m.group(1))) ofType.add(o);
            return seeWell(page(ofType, Integer.parseInt(m.group(2)) - 1, books.getIntValue("listPageSize")));
        }
        if (path.equals("/modules/article/search.php")) {
            String key = req.param("searchkey", "GB2312").trim();
            List<Object> found = new ArrayList<>();
            for (Object o : all) {
                JSONObject b = (JSONObject) o;
                if (!key.isEmpty() && (b.getString("title").contains(key) || b.getString("author").contains(key))) found.add(b);
            }
            return seeWell(found);
        }
        m = BOOK.matcher(path);
        JSONObject book = m.matches() ? find(all, m.group(2)) : null;
        if (book == null) return Reply.status(404);
        JSONArray chapters = book.getJSONArray("chapters");
        if (m.group(3) == null) {
            StringBuilder html = new StringBuilder("<div class=\"bookDetail\"><h1>" + esc(book.getString("title"))
                    + "</h1><div id=\"waa\">" + esc(book.getString("intro")) + "</div></div>"
                    + "<a class=\"reader\" href=\"index.html\">开始阅读</a>");
            for (int list = 1; list <= 3; list++) {
                html.append("<ul id=\"content").append(list).append("\">");
                for (Object o : all) {
                    JSONObject b = (JSONObject) o;
                    boolean sameType = b.getString("type").equals(book.getString("type"));
                    if (b != book && (list == 1 ? sameType : list == 2 ? !sameType : b.getBooleanValue("featured"))) {
                        html.append("<li><a href=\"").append(href(b)).append("\"><img src=\"").append(cover(b))
                                .append("\"></a><span></span><a href=\"")
                                .append(href(b)).append("\">").append(esc(b.getString("title"))).append("</a></li>");
                    }
                }
                html.append("</ul>");
            }
            return page(html.toString());
        }
        if (m.group(4) == null) {
            StringBuilder html = new StringBuilder("<div class=\"clearfix dirconone\"><ul>");
            for (int i = 0; i < chapters.size(); i++) {
                html.append("<li><a href=\"").append(i + 1).append(".html\">")
                        .append(esc(chapters.getJSONObject(i).getString("title"))).append("</a></li>");
            }
            return page(html.append("</ul></div>").toString());
        }
        int n = Integer.parseInt(m.group(4));
        if (n < 1 || n > chapters.size()) return Reply.status(404);
        JSONObject chapter = chapters.getJSONObject(n - 1);
        return page("<strong class=\"l jieqi_title\">" + esc(chapter.getString("title")) + "</strong>"
                + "<a class=\"pre\" href=\"" + (n == 1 ? "index" : n - 1) + ".html\">上一章</a>"
                + "<a class=\"next\" href=\"" + (n == chapters.size() ? "index" : n + 1) + ".html\">下一章</a>"
                + "<div id=\"content\">" + esc(chapter.getString("text")).replace("\n", "<br><br>") + "</div>");
    }

    private Reply joke(String path) throws Exception {
        JSONObject lists = jokes.getJSONObject("lists");
        Matcher m = JOKES.matcher(path);
        if (m.matches() && lists.containsKey(m.group(1))) {
            JSONArray list = lists.getJSONArray(m.group(1));
            int size = jokes.getIntValue("pageSize"), from = (Integer.parseInt(m.group(2)) - 1) * size;
            StringBuilder html = new StringBuilder("<div class=\"list_title\"><ul>");
            for (int i = Math.max(from, 0); i < Math.min(from + size, list.size()); i++) {
                JSONObject j = list.getJSONObject(i);
                html.append("<li><b><a href=\"/jokehtml/").append(m.group(1)).append('/').append(i + 1).append(".htm\">")
                        .append(esc(j.getString("title"))).append("</a></b><i>").append(j.getString("date")).append("</i></li>");
            }
            return page(html.append("</ul></div>").toString());
        }
        m = JOKE.matcher(path);
        JSONArray list = m.matches() ? lists.getJSONArray(m.group(1)) : null;
        int i = list == null ? 0 : Integer.parseInt(m.group(2));
        if (i < 1 || i > list.size()) return Reply.status(404);
        return page("<h1>" + esc(list.getJSONObject(i - 1).getString("title")) + "</h1><span id=\"text110\"><p>"
                + esc(list.getJSONObject(i - 1).getString("text")) + "</p></span>");
    }

    private static Reply seeWell(List<Object> found) {
        StringBuilder html = new StringBuilder("<ul class=\"seeWell cf\">");
        for (Object o : found) html.append("<li>").append(cell((JSONObject) o, "l mr10", false)).append("</li>");
        return page(html.append("</ul>").toString());
    }

    /** A book's link with its cover inside: the home page gives the title in the link, the lists in the cover's alt. */
    private static String cell(JSONObject b, String cls, boolean titled) {
        String title = esc(b.getString("title"));
        return "<a class=\"" + cls + "\" href=\"" + href(b) + "\"" + (titled ? " title=\"" + title + "\"" : "")
                + "><img src=\"" + cover(b) + "\" alt=\"" + title + "\"></a>";
    }

    private static String href(JSONObject b) {
        return "/book/" + b.getString("type") + "/" + b.getString("id") + "/";
    }

    private static String cover(JSONObject b) {
        return "http://www.quanshu.net/cover/" + b.getString("id") + ".jpg";
    }

    private static JSONObject find(JSONArray all, String id) {
        for (Object o : all) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    /** Page number page (from 0) of size items. */
    private static List<Object> page(List<Object> all, int page, int size) {
        int from = Math.max(page, 0) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static Reply page(String body) {
        return Reply.html("<html><head><meta charset=\"gbk\"></head><body>" + body + "</body></html>", "GBK");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
