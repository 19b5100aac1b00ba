/* Stand-in server site: the backend's accounts and wallet, on any host. Users and profiles (QQ/WeChat sign-up,
 * phone sign-up with an SMS code), follows, coins and gift orders, top-up items and recharge orders (an order is
 * credited only once paid: nothing here marks one paid, as the billing stand-in answers unpaid), withdrawal accounts
 * and requests, the rule pages, and the user's own essays with their review state (in the shared Essays store).
 * Seeded from stubs/server/data/users/; money is in fen, one coin a fen. */
package standin.sites;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.Data;
import standin.Reply;
import standin.Req;
import standin.Site;

public class UsersSite implements Site {
    private static UsersSite current;

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> follows = new ArrayList<>(), accounts = new ArrayList<>(),
            payouts = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private JSONArray gifts, topups;
    private int nextId;

    public UsersSite() {
        current = this;
    }

    /** The SMS code last sent to a phone (what the user would read from the message), or null. */
    public static String smsCode(String phone) {
        return current.smsCodes.get(phone);
    }

    /** Whether f follows t (for the sites that show a follow button). */
    public static boolean follows(String f, String t) {
        return current.edge(f, t) != null;
    }

    /** A user's public profile {openId, nickname, image, sex, king, value, fans, follow}, or null. */
    public static JSONObject profile(String openId) {
        JSONObject u = current.users.get(openId);
        return u == null ? null : current.profileOf(u);
    }

    @Override
    public void reset() {
        try {
            users.clear();
            for (Object o : Data.<JSONArray>json("users/users.json")) {
                JSONObject u = (JSONObject) o;
                users.put(u.getString("openId"), u);
            }
            follows.clear();
            for (Object o : Data.<JSONArray>json("users/follows.json")) follows.add((JSONObject) o);
            gifts = Data.json("users/gifts.json");
            topups = Data.json("users/topups.json");
            JSONObject withdraw = Data.json("users/withdraw.json");
            accounts.clear();
            for (Object o : withdraw.getJSONArray("accounts")) accounts.add((JSONObject) o);
            payouts.clear();
            for (Object o : withdraw.getJSONArray("payouts")) payouts.add((JSONObject) o);
            orders.clear();
            smsCodes.clear();
            nextId = 100;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Reply serve(Req req) throws Exception {
        String path = req.path();
        if (path.equals("/privacy_policy/zwk_policy.html")) return Reply.html(Data.text("users/web/privacy_policy.html"));
        if (path.startsWith("/web/")) {
            String page = path.substring(5);
            if (!page.matches("(recharge_rule|withdraw_rule|privacy_policy|zuowku_rule)\\.html")) return null;
            return Reply.html(Data.text("users/web/" + page));
        }
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "regester_v3.php": return register(req);
            case "v2_get_user_infos.php": return wallet(req.param("userid"));
            case "initpush.php": return initPush(req);
            case "getuserinfo.php": return userInfo(req.param("userid"));
            case "updatauserinfo_v2.php": return updateUserInfo(req);
            case "get_phone_regester.php": return sendSmsCode(req);
            case "bizhuan_phone_regester.php": return phoneRegister(req);
            case "user_addfollow.php": return addFollow(req.param("f_Id"), req.param("t_Id"));
            case "user_deletefollow.php": return deleteFollow(req.param("f_Id"), req.param("t_Id"));
            case "user_getfollows.php": return followList(req, true);
            case "user_getfans.php": return followList(req, false);
            case "getGiftData.php": return giftList();
            case "add_order.php": return giftOrder(req);
            case "bizhuan_recharge_topups.php": return list(topups);
            case "creat_rechrege_order.php": return rechargeOrder(req);
            case "withDraw_add.php": return addAccount(req);
            case "withDraw_getlist.php": return accountList(req.param("userId"));
            case "withDraw_getpaylist.php": return payoutList(req);
            case "withDraw_addpay.php": return payout(req);
            case "getuserzuowen.php": return myEssays(req);
            case "deletlezwen.php": return deleteEssay(req.param("id"));
            default: return null;
        }
    }

    // sign-up and profile

    private Reply register(Req req) {
        String id = req.param("userid");
        if (id == null || id.isEmpty()) return status(0);
        JSONObject u = users.get(id);
        if (u == null) {
            u = new JSONObject();
            u.put("openId", id);
            u.put("password", req.param("password"));
            u.put("sex", "");
            u.put("school", "");
            u.put("jclass", "");
            u.put("sign", "");
            u.put("king", 0);
            u.put("value", 0);
            users.put(id, u);
        }
        u.put("nickname", req.param("name"));
        u.put("image", req.param("image"));
        if (req.param("sex") != null) u.put("sex", req.param("sex"));
        return status(1);
    }

    private Reply wallet(String id) {
        JSONObject u = users.get(id);
        if (u == null) return result(false, 0, "用户不存在", null);
        return result(true, 1, "", profileOf(u));
    }

    private Reply initPush(Req req) {
        JSONObject u = users.get(req.param("userid"));
        if (u == null) return status(0);
        u.put("pushid", req.param("pushid"));
        return status(1);
    }

    private Reply userInfo(String id) {
        JSONObject u = users.get(id);
        JSONObject reply = new JSONObject();
        reply.put("code", u == null ? 0 : 1);
        if (u != null) {
            JSONObject bean = new JSONObject();
            bean.put("userid", id);
            for (String k : new String[] {"nickname", "sex", "jclass", "sign", "school", "image"}) bean.put(k, u.get(k));
            reply.put("return_bean", bean);
        }
        return Reply.json(reply);
    }

    private Reply updateUserInfo(Req req) {
        JSONObject u = users.get(req.param("userid"));
        if (u == null) return status(0);
        for (String k : new String[] {"sex", "jclass", "sign", "school", "image"}) {
            if (req.param(k) != null) u.put(k, req.param(k));
        }
        return status(1);
    }

    private Reply sendSmsCode(Req req) {
        String phone = base64(req.param("phone"));
        if (!phone.matches("1\\d{10}")) return answer(false, "手机号格式不正确");
        if (users.containsKey("phone_" + phone)) return answer(false, "该手机号已注册");
        smsCodes.put(phone, String.format("%04d", new Random().nextInt(10000)));
        return answer(true, "验证码已发送");
    }

    private Reply phoneRegister(Req req) {
        String phone = base64(req.param("phone"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(req.param("code"))) return answer(false, "验证码错误");
        if (users.containsKey("phone_" + phone)) return answer(false, "该手机号已注册");
        smsCodes.remove(phone);
        JSONObject u = new JSONObject();
        u.put("openId", "phone_" + phone);
        u.put("phone", phone);
        u.put("password", base64(req.param("password")));
        u.put("nickname", "用户" + phone.substring(7));
        for (String k : new String[] {"image", "sex", "school", "jclass", "sign"}) u.put(k, "");
        u.put("king", 0);
        u.put("value", 0);
        users.put(u.getString("openId"), u);
        return answer(true, "注册成功");
    }

    // follows

    private Reply addFollow(String f, String t) {
        if (!users.containsKey(f)) return result(false, 0, "请先登录", null);
        if (!users.containsKey(t)) return result(false, 0, "用户不存在", null);
        if (f.equals(t)) return result(false, 0, "自己不能关注自己", null);
        if (edge(f, t) != null) return result(true, 0, "已关注", null);
        JSONObject e = new JSONObject();
        e.put("f", f);
        e.put("t", t);
        e.put("time", now());
        follows.add(e);
        return result(true, 1, "关注成功", null);
    }

    private Reply deleteFollow(String f, String t) {
        JSONObject e = edge(f, t);
        if (e == null) return result(true, 0, "未关注该用户", null);
        follows.remove(e);
        return result(true, 1, "取消成功", null);
    }

    /** follows: the users openId follows; fans: those who follow openId, isFollow = followed back. Newest first. */
    private Reply followList(Req req, boolean following) {
        String me = req.param("openId");
        if (!users.containsKey(me)) return fail("请先登录");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            JSONObject e = follows.get(i);
            if (!me.equals(e.getString(following ? "f" : "t"))) continue;
            String other = e.getString(following ? "t" : "f");
            JSONObject row = new JSONObject();
            row.put("id", other);
            row.put("_time", e.getString("time"));
            row.put("isFollow", following || edge(me, other) != null);
            row.put("user", profileOf(users.get(other)));
            rows.add(row);
        }
        return list(page(rows, req));
    }

    // gifts and coins

    private Reply giftList() {
        List<Object> sold = new ArrayList<>();
        for (Object g : gifts) if (!((JSONObject) g).getBooleanValue("free")) sold.add(g);
        return list(sold);
    }

    /** Debits the sender's coins by the gift's value; the free gift (after a video ad) costs nothing. */
    private Reply giftOrder(Req req) {
        JSONObject u = users.get(req.param("openId"));
        if (u == null) return result(false, 0, "请先登录", null);
        JSONObject gift = byId(gifts, req.param("giftId"));
        if (gift == null || !gift.getString("value").equals(req.param("monye"))) return result(false, 0, "礼物不存在", null);
        int price = gift.getBooleanValue("free") ? 0 : gift.getIntValue("value");
        if (u.getIntValue("king") < price) return result(false, 0, "元宝不足，请先充值", null);
        u.put("king", u.getIntValue("king") - price);
        orders.add(order("gift", u, gift.getString("value"), "paid"));
        return result(true, 1, "赞赏成功", profileOf(u));
    }

    /** A recharge order waits for the payment; no payment reaches this stand-in, so it stays unpaid. */
    private Reply rechargeOrder(Req req) {
        JSONObject u = users.get(req.param("openId"));
        JSONObject item = byId(topups, req.param("rechargeId"));
        if (u == null) return fail("请先登录");
        if (item == null || !item.getString("monye").equals(req.param("monye"))) return fail("充值项不存在");
        JSONObject order = order("recharge", u, item.getString("monye"), "unpaid");
        order.put("paytype", req.param("paytype"));
        orders.add(order);
        JSONObject data = new JSONObject();
        data.put("code", 1);
        data.put("msg", "下单成功");
        JSONObject info = new JSONObject();
        info.put("orderId", order.getString("orderId"));
        info.put("monye", order.getString("monye"));
        data.put("order", info);
        return textData(true, data);
    }

    // the user's own essays, in the essays store, with their review state

    private Reply myEssays(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : Essays.newest()) {
            if (!e.getJSONObject("user").getString("openId").equals(req.param("user"))) continue;
            JSONObject row = new JSONObject();
            for (String k : new String[] {"id", "title", "istest", "type", "time"}) row.put(k, e.get(k));
            rows.add(row);
        }
        JSONObject r = new JSONObject();
        r.put("J_return", true);
        r.put("J_data", Essays.page(rows, req.param("page")));
        return Reply.json(r);
    }

    private Reply deleteEssay(String id) {
        synchronized (Essays.class) {
            return status(Essays.essays.remove(Essays.essay(id)) ? 1 : 0);
        }
    }

    // withdrawals

    private Reply addAccount(Req req) {
        String id = req.param("openId");
        if (!users.containsKey(id)) return result(false, 0, "请先登录", null);
        JSONObject a = new JSONObject();
        a.put("id", String.valueOf(nextId++));
        a.put("openId", id);
        a.put("withdrawtype", req.param("withdrawtype"));
        a.put("name", req.param("name"));
        a.put("phone", req.param("phone"));
        a.put("card", req.param("card"));
        a.put("aliname", req.param("account"));
        a.put("_time", String.valueOf(now()));
        accounts.add(a);
        return result(true, 1, "添加成功", null);
    }

    private Reply accountList(String id) {
        if (!users.containsKey(id)) return fail("请先登录");
        return list(select(accounts, a -> id.equals(a.getString("openId"))));
    }

    private Reply payoutList(Req req) {
        String id = req.param("openId");
        if (!users.containsKey(id)) return fail("请先登录");
        List<JSONObject> mine = select(payouts, p -> id.equals(p.getString("openId")));
        Collections.reverse(mine);
        return list(page(mine, req));
    }

    /** Takes the requested amount (fen) off the balance into a request waiting for review: 100 yuan at least. */
    private Reply payout(Req req) {
        String id = req.param("openId");
        JSONObject u = users.get(id);
        if (u == null) return result(false, 0, "请先登录", null);
        if (select(accounts, a -> id.equals(a.getString("openId"))).isEmpty()) {
            return result(false, 0, "请先添加提现账号", null);
        }
        String monye = req.param("monye");
        int fen = monye != null && monye.matches("\\d{1,9}") ? Integer.parseInt(monye) : 0;
        if (fen < 10000) return result(false, 0, "满100元才能提现", null);
        if (fen > u.getIntValue("value")) return result(false, 0, "可提现余额不足", null);
        u.put("value", u.getIntValue("value") - fen);
        JSONObject p = new JSONObject();
        p.put("id", String.valueOf(nextId++));
        p.put("openId", id);
        p.put("monye", String.valueOf(fen));
        p.put("reviewStatus", 0);
        p.put("paystatus", 0);
        p.put("reviewMsg", "");
        p.put("_time", String.valueOf(now()));
        payouts.add(p);
        return result(true, 1, "提现申请已提交，请等待审核", profileOf(u));
    }

    // helpers

    private JSONObject profileOf(JSONObject u) {
        JSONObject p = new JSONObject();
        for (String k : new String[] {"openId", "nickname", "image", "sex"}) p.put(k, u.getString(k));
        p.put("king", u.getString("king"));
        p.put("value", u.getString("value"));
        String id = u.getString("openId");
        p.put("fans", select(follows, e -> id.equals(e.getString("t"))).size());
        p.put("follow", select(follows, e -> id.equals(e.getString("f"))).size());
        return p;
    }

    private JSONObject edge(String f, String t) {
        for (JSONObject e : follows) if (e.getString("f").equals(f) && e.getString("t").equals(t)) return e;
        return null;
    }

    private JSONObject order(String kind, JSONObject u, String monye, String state) {
        JSONObject o = new JSONObject();
        o.put("orderId", "ZW" + (nextId++));
        o.put("kind", kind);
        o.put("openId", u.getString("openId"));
        o.put("monye", monye);
        o.put("state", state);
        return o;
    }

    private static JSONObject byId(JSONArray items, String id) {
        for (Object o : items) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static List<JSONObject> select(List<JSONObject> rows, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) if (keep.test(r)) out.add(r);
        return out;
    }

    /** 20 rows a page, pages from 0 (the "page" field). */
    private static List<JSONObject> page(List<JSONObject> rows, Req req) {
        String p = req.param("page");
        int from = Math.min(rows.size(), 20 * (p == null || p.isEmpty() ? 0 : Integer.parseInt(p)));
        return rows.subList(from, Math.min(rows.size(), from + 20));
    }

    private static String base64(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text == null ? "" : text), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** {code, isSuccess} */
    private static Reply status(int code) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("isSuccess", code == 1);
        return Reply.json(r);
    }

    /** {J_return, J_data: {code, msg[, user]}} */
    private static Reply result(boolean ok, int code, String msg, JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("msg", msg);
        if (user != null) data.put("user", user);
        JSONObject r = new JSONObject();
        r.put("J_return", ok);
        r.put("J_data", data);
        return Reply.json(r);
    }

    private static Reply answer(boolean ok, String msg) {
        return result(ok, ok ? 1 : 0, msg, null);
    }

    /** {J_return, J_data: "<JSON text>"}: the list or message the app parses a second time. */
    private static Reply textData(boolean ok, Object data) {
        JSONObject r = new JSONObject();
        r.put("J_return", ok);
        r.put("J_data", JSON.toJSONString(data));
        return Reply.json(r);
    }

    private static Reply list(List<?> rows) {
        return textData(true, rows);
    }

    private static Reply fail(String msg) {
        JSONObject data = new JSONObject();
        data.put("code", 0);
        data.put("msg", msg);
        return textData(false, data);
    }
}
