/* Stand-in server site: the tools area, seeded from stubs/server/data/tools. The dictionary site xh.5156edu.com
 * (pinyin index, syllable pages, radical index, radical pages, character pages) rendered in the markup the app's
 * parsers read; couplets (by word, hot, by length, banner texts) and idioms as J_return/J_data JSON on any host;
 * the comments of an item (select_chat_v2.php, 20 a page, newest first) and posting one (addchat_v2.php), kept until
 * the next reset; and /made_img/singnername.php, a PNG of one character in the asked colour and font (drawn without
 * smoothing, so its pixels are that colour). The machine may have no CJK font: a character no JDK font can draw
 * becomes a solid box in that colour holding its code. */
package standin.sites;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class ToolsSite implements Site {
    private static final String[] FONTS = {Font.SERIF, Font.SANS_SERIF, Font.MONOSPACED, Font.SERIF, Font.SANS_SERIF, Font.DIALOG};
    private static final int[] STYLES = {Font.PLAIN, Font.PLAIN, Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};
    private static final String NUMBERS = "零一二三四五六七八九十";
    private static final Pattern PAGE = Pattern.compile("/(html2/p|html3/|bs2/)(\\d+)\\.html");

    private JSONArray characters, radicals, idioms, couplets, banners;
    private final List<JSONObject> chats = new ArrayList<>();

    @Override
    public void reset() {
        try {
            JSONObject dictionary = Data.json("tools/dictionary.json"), pairs = Data.json("tools/couplets.json");
            characters = dictionary.getJSONArray("characters");
            radicals = dictionary.getJSONArray("radicals");
            idioms = Data.json("tools/idioms.json");
            couplets = new JSONArray();
            for (Object pair : pairs.getJSONArray("couplets")) {
                JSONObject c = new JSONObject(true);
                c.put("id", String.valueOf(couplets.size() + 1));
                c.put("uptxt", ((JSONArray) pair).getString(0));
                c.put("downtxt", ((JSONArray) pair).getString(1));
                couplets.add(c);
            }
            banners = new JSONArray();
            for (Object name : pairs.getJSONArray("banners")) banners.add(new JSONObject().fluentPut("name", name));
            chats.clear();
            for (Object chat : Data.<JSONArray>json("tools/chats.json")) chats.add((JSONObject) chat);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) throws Exception {
        if (req.host().equals("xh.5156edu.com")) return dictionary(req.path());
        switch (req.path()) {
            case "/made_img/singnername.php":
                return glyph(req.param("text"), req.param("type"), req.param("R"), req.param("G"), req.param("B"));
            case "/couplters/getchat.php":
                String word = HomeSite.utf8(req.param("chat"));
                return list(true, Essays.page(select(couplets, c -> (c.getString("uptxt") + c.getString("downtxt")).contains(word)), req.param("page")));
            case "/couplters/getHotCouplters.php":
                return list(true, Essays.page(select(couplets, c -> true), req.param("page")));
            case "/couplters/getCouplters.php":
                String type = HomeSite.utf8(req.param("type")).replace("字", "");
                int length = type.length() == 2 ? 10 + NUMBERS.indexOf(type.charAt(1)) : NUMBERS.indexOf(type.charAt(0));
                return list(true, Essays.page(select(couplets, c -> c.getString("uptxt").length() == length), req.param("page")));
            case "/couplters/gethengpiData.php":
                return list(true, banners);
            case "/OldCode/zidian_getchengyun.php":
                String text = HomeSite.utf8(req.param("text"));
                List<JSONObject> found = select(idioms, i -> text != null && !text.isEmpty() && i.getString("name").contains(text));
                return list(!found.isEmpty(), found);
            case "/app/Service/select_chat_v2.php":
                return comments(HomeSite.utf8(req.param("j_id")), req.param("page"));
            case "/app/Service/addchat_v2.php":
                return post(req.param("j_id"), req.param("_text"), req.param("_from"), req.param("_textid"));
            default:
                return null;
        }
    }

    private static List<JSONObject> select(JSONArray rows, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : rows) if (keep.test((JSONObject) row)) out.add((JSONObject) row);
        return out;
    }

    private static Reply list(boolean found, List<?> rows) {
        JSONObject reply = new JSONObject(true);
        reply.put("J_return", found);
        reply.put("J_data", rows);
        return Reply.json(reply);
    }

    // the dictionary site

    private Reply dictionary(String path) {
        if (path.equals("/pinyi.html")) return page("拼音查字", pinyinIndex());
        if (path.equals("/bs.html")) return page("部首查字", radicalIndex());
        Matcher m = PAGE.matcher(path);
        if (!m.matches()) return Reply.status(404);
        int n = Integer.parseInt(m.group(2));
        switch (m.group(1)) {
            case "html2/p": {
                List<String> syllables = syllables();
                if (n < 1 || n > syllables.size()) return Reply.status(404);
                String syllable = syllables.get(n - 1);
                StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, List<JSONObject>> e : group(c -> c.getString("syllable").equals(syllable), c -> c.getString("pinyin")).entrySet()) {
                    rows.append("<tr bgcolor=\"#ffffff\"><td><p class=\"font_14\">").append(e.getKey()).append("</p></td><td>")
                            .append(cells(e.getValue())).append("</td></tr>\n");
                }
                return page(syllable, "<table cellspacing=\"1\">\n" + rows + "</table>");
            }
            case "bs2/": {
                JSONObject radical = find(radicals, n);
                if (radical == null) return Reply.status(404);
                String name = radical.getString("name");
                StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, List<JSONObject>> e : group(c -> c.getString("radical").equals(name),
                        c -> String.format("%02d", c.getIntValue("strokes") - radical.getIntValue("strokes"))).entrySet()) {
                    rows.append("<tr bgcolor=\"#FFFFFF\"><td><p class=\"font_14\">").append(Integer.parseInt(e.getKey())).append("画</p></td><td>")
                            .append(cells(e.getValue())).append("</td></tr>\n");
                }
                return page(name + "部", "<table cellspacing=\"1\">\n" + rows + "</table>");
            }
            default: {
                JSONObject c = find(characters, n);
                if (c == null) return Reply.status(404);
                String pinyin = c.getString("pinyin"), explain = c.getString("explain");
                return page(c.getString("char"), "<table><tr><td valign=\"top\"><b>" + c.getString("char") + "</b> " + pinyin
                        + (explain.isEmpty() ? "" : " 部首：" + c.getString("radical") + " 笔画：" + c.getIntValue("strokes"))
                        + "</td><td valign=\"top\"><a href=\"/pinyi.html\">拼音查字</a></td><td valign=\"top\">"
                        + (explain.isEmpty() ? "" : "<p>基本解释：" + explain + "</p>") + "</td></tr></table>");
            }
        }
    }

    private static Reply page(String title, String body) {
        return Reply.html("<html><head><title>" + title + "</title></head><body>\n" + body + "\n</body></html>");
    }

    private List<String> syllables() {
        List<String> all = new ArrayList<>();
        for (Object c : characters) {
            String s = ((JSONObject) c).getString("syllable");
            if (!all.contains(s)) all.add(s);
        }
        all.sort(null);
        return all;
    }

    /** The syllables under a header for each first letter, each linking to its page. */
    private String pinyinIndex() {
        List<String> syllables = syllables();
        StringBuilder html = new StringBuilder();
        char letter = 0;
        for (int i = 0; i < syllables.size(); i++) {
            String s = syllables.get(i);
            if (Character.toUpperCase(s.charAt(0)) != letter) {
                letter = Character.toUpperCase(s.charAt(0));
                html.append("<p class=\"zm\">").append(letter).append("</p>\n");
            }
            html.append("<a class=\"fontbox\" href=\"/html2/p").append(i + 1).append(".html\">").append(s).append("</a>\n");
        }
        return html.toString();
    }

    /** One row per stroke count, holding its radicals. */
    private String radicalIndex() {
        Map<Integer, StringBuilder> rows = new TreeMap<>();
        for (Object o : radicals) {
            JSONObject r = (JSONObject) o;
            rows.computeIfAbsent(r.getIntValue("strokes"), k -> new StringBuilder())
                    .append("<a href=\"/bs2/").append(r.getIntValue("id")).append(".html\">").append(r.getString("name")).append("</a> ");
        }
        StringBuilder html = new StringBuilder("<table cellspacing=\"1\">\n");
        for (Map.Entry<Integer, StringBuilder> e : rows.entrySet()) {
            html.append("<tr><td><p class=\"font_14\">").append(NUMBERS.charAt(e.getKey())).append("画</p></td><td>").append(e.getValue()).append("</td></tr>\n");
        }
        return html.append("</table>").toString();
    }

    private Map<String, List<JSONObject>> group(Predicate<JSONObject> keep, Function<JSONObject, String> key) {
        Map<String, List<JSONObject>> groups = new TreeMap<>();
        for (JSONObject c : select(characters, keep)) groups.computeIfAbsent(key.apply(c), k -> new ArrayList<>()).add(c);
        return groups;
    }

    private static String cells(List<JSONObject> chars) {
        StringBuilder html = new StringBuilder();
        for (JSONObject c : chars) {
            html.append("<a href=\"/html3/").append(c.getIntValue("id")).append(".html\">").append(c.getString("char"))
                    .append("<span>").append(c.getString("pinyin")).append("</span></a>");
        }
        return html.toString();
    }

    private static JSONObject find(JSONArray rows, int id) {
        for (Object row : rows) if (((JSONObject) row).getIntValue("id") == id) return (JSONObject) row;
        return null;
    }

    // comments

    private Reply comments(String item, String page) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            JSONObject chat = chats.get(i);
            if (!chat.getString("j_id").equals(item)) continue;
            JSONObject row = chat.clone();
            JSONObject quoted = byId(chat.getString("cid"));
            row.put("jdata", quoted == null ? "null" : quoted.toJSONString());
            rows.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("J_return", true);
        reply.put("J_data", Essays.page(rows, page));
        return Reply.json(reply);
    }

    private JSONObject byId(String id) {
        for (JSONObject chat : chats) if (chat.getString("id").equals(id)) return chat;
        return null;
    }

    /** A comment, or a reply when textid names a comment; the poster's name and picture come from UsersSite. */
    private Reply post(String item, String text, String from, String textid) {
        boolean ok = item != null && !item.isEmpty() && text != null && !text.trim().isEmpty() && from != null && !from.isEmpty();
        if (ok) {
            JSONObject user = UsersSite.profile(from), chat = new JSONObject(true);
            chat.put("id", String.valueOf(chats.size() + 1));
            chat.put("j_id", item);
            chat.put("ipstr", user == null ? "网友" : user.getString("nickname"));
            chat.put("ip", "127.0.0.1");
            chat.put("content", text);
            chat.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            chat.put("image", user == null ? "" : user.getString("image"));
            chat.put("cid", byId(textid) == null ? "0" : textid);
            chats.add(chat);
        }
        return Reply.json(new JSONObject().fluentPut("J_return", ok));
    }

    // glyphs

    private static Reply glyph(String text, String type, String r, String g, String b) throws Exception {
        int font = type == null || !type.matches("\\d+") ? 0 : Integer.parseInt(type) % FONTS.length;
        Color colour = new Color(channel(r), channel(g), channel(b));
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        int cp = text == null || text.isEmpty() ? ' ' : text.codePointAt(0);
        Font f = new Font(FONTS[font], STYLES[font], 80);
        String s = new String(Character.toChars(cp));
        if (!f.canDisplay(cp)) {
            g2.setColor(colour);
            g2.fillRect(8, 8, 84, 84);
            boolean dark = colour.getRed() * 299 + colour.getGreen() * 587 + colour.getBlue() * 114 < 128000;
            colour = dark ? Color.WHITE : Color.BLACK;
            f = new Font(FONTS[font], STYLES[font], 18);
            s = String.format("U+%04X", cp);
        }
        g2.setColor(colour);
        g2.setFont(f);
        FontMetrics m = g2.getFontMetrics();
        g2.drawString(s, (100 - m.stringWidth(s)) / 2, (100 - m.getHeight()) / 2 + m.getAscent());
        g2.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.png(out.toByteArray());
    }

    private static int channel(String value) {
        return value == null || !value.matches("\\d+") ? 0 : Math.min(255, Integer.parseInt(value));
    }
}
