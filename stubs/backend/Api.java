// Backend stand-in (not part of the app): the endpoint table under /hamster-api/api/ and the rules behind it,
// working on the in-memory collections loaded from seed.json. Every answer is {code, msg, data}: 0 success,
// 401 "log in again", 400 any other refusal, 404 unknown path, 8888 existing order, 10010 third-party account not bound yet.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Each endpoint is a lambda that the static block puts into OPS under its path. The act variant
 * wraps an endpoint that has no result so that it answers null data. call looks up the path and
 * demands a valid token unless the path is in PUBLIC. It then turns a thrown Fail into the code
 * and message of the envelope. call, load and smsOutbox are synchronized, so requests run one at a
 * time against the shared db, tokens and codes.
 */
class Api {
    interface Op { Object run(Server.Req r); }

    interface Act { void run(Server.Req r); }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final long DAY = 86400000L;
    static final Map<String, Op> OPS = new HashMap<>();
    static final Map<String, Object[]> tokens = new HashMap<>(), refresh = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static JSONObject db;
    /** Paths that answer without a token; every other one answers 401 to a missing, unknown or expired token. */
    static final List<String> PUBLIC = Arrays.asList("autho/login", "autho/thirdLoginOrRegister", "autho/registerValid", "autho/forgetPwdValid",
            "autho/bindPhoneValid", "autho/register", "autho/forgetPwd", "autho/bindPhone", "autho/getToken", "book/getBookDetail", "info/detail",
            "book/getQuestionListByChallenge", "book/submitQuestionByChallenge", "book/getInfoByTimeOut", "upload/uploadImg");

    static synchronized void load(String seed) {
        db = JSON.parseObject(seed);
        for (Object o : c("challenges")) if (!((JSONObject) o).containsKey("createTime")) ((JSONObject) o).put("createTime", now());
    }

    static synchronized JSONObject call(String name, Server.Req r) {
        Op op = OPS.get(name);
        JSONObject env = new JSONObject(true);
        try {
            if (op == null) throw new Fail(404, "没有这个接口: " + name);
            if (!PUBLIC.contains(name)) r.me();
            Object data = op.run(r);
            env.putAll(obj("code", 0, "msg", "success", "data", data));
        } catch (Fail f) {
            env.putAll(obj("code", f.code, "msg", f.getMessage()));
        }
        return env;
    }

    static synchronized String smsOutbox(String phone) { return codes.get(phone); }

    // ---- store helpers ----
    static JSONArray c(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return a;
    }

    static boolean eq(Object a, Object b) { return a != null && b != null && String.valueOf(a).equals(String.valueOf(b)); }

    static List<JSONObject> find(String coll, Object... kv) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : c(coll)) {
            JSONObject j = (JSONObject) o;
            boolean ok = true;
            for (int i = 0; i < kv.length && ok; i += 2) ok = eq(j.get((String) kv[i]), kv[i + 1]);
            if (ok) out.add(j);
        }
        return out;
    }

    static JSONObject one(String coll, Object... kv) {
        List<JSONObject> l = find(coll, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static JSONObject orFail(JSONObject j, String msg) {
        if (j == null) throw fail(msg);
        return j;
    }

    static JSONObject must(String coll, Object id, String what) { return orFail(one(coll, "id", id), what + "不存在"); }
    /** A record of the collection that belongs to this user. */
    static JSONObject mine(String coll, Object id, JSONObject me) { return orFail(one(coll, "id", id, "userId", me.get("id")), "记录不存在"); }

    static JSONObject add(String coll, Object... kv) {
        JSONObject j = obj(kv);
        int max = 0;
        for (Object o : c(coll)) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        j.put("id", max + 1);
        c(coll).add(j);
        return j;
    }

    static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject copy(JSONObject o) { return new JSONObject(new LinkedHashMap<>(o)); }

    static JSONArray arr(JSONObject o, String key) {
        if (o.getJSONArray(key) == null) o.put(key, new JSONArray());
        return o.getJSONArray(key);
    }

    static <T> List<T> desc(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    static <T> List<T> orNull(List<T> l) { return l.isEmpty() ? null : l; }

    static JSONObject page(List<?> rows, Server.Req r) {
        int off = Math.max(0, r.i("offset", 0)), lim = r.i("limit", 20);
        if (lim <= 0) lim = 20;
        int from = Math.min(off, rows.size());
        return obj("total", rows.size(), "rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + lim))));
    }

    static Fail fail(String msg) { return new Fail(400, msg); }
    static long now() { return System.currentTimeMillis(); }
    static String fmt(String pattern, long t) { return new SimpleDateFormat(pattern).format(new Date(t)); }
    static String today() { return fmt("yyyy-MM-dd", now()); }

    static long ms(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)).getTime();
        } catch (Exception e) {
            throw fail("日期格式不正确: " + date);
        }
    }

    static void on(String path, Op op) { OPS.put(path, op); }

    static void act(String path, Act a) {
        OPS.put(path, r -> {
            a.run(r);
            return null;
        });
    }

    static String stamp() { return fmt("yyyy-MM-dd HH:mm:ss", now()); }

    static <T> List<JSONObject> map(List<T> l, Function<T, JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (T t : l) out.add(f.apply(t));
        return out;
    }

    static List<JSONObject> pick(List<JSONObject> l, String... keys) {
        return map(l, j -> {
            JSONObject o = new JSONObject(true);
            for (String k : keys) o.put(k, j.get(k));
            return o;
        });
    }

    // ---- users and sessions ----
    static int id(JSONObject o) { return o.getIntValue("id"); }

    static String issue(Map<String, Object[]> m, int uid, long ttl) {
        String t = UUID.randomUUID().toString().replace("-", "");
        m.put(t, new Object[]{uid, now() + ttl});
        return t;
    }

    /** The user id a token was issued to, or null when it is unknown or expired (an expired one is dropped). */
    static Integer holder(Map<String, Object[]> m, String t) {
        Object[] v = t == null ? null : m.get(t);
        if (v != null && (Long) v[1] < now()) m.remove(t);
        return v == null || (Long) v[1] < now() ? null : (Integer) v[0];
    }

    static JSONObject user(String token) {
        JSONObject u = one("users", "id", holder(tokens, token));
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    static JSONObject tokensFor(int uid) { return obj("access_token", issue(tokens, uid, 7 * DAY), "refresh_token", issue(refresh, uid, 30 * DAY)); }

    static JSONObject session(JSONObject u) {
        JSONObject s = tokensFor(id(u));
        s.put("user", view(u));
        return s;
    }

    static String phone(Server.Req r) {
        String p = r.s("phone");
        if (p == null || !p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    static String pwd(Server.Req r) {
        if (!r.has("pwd") || r.s("pwd").length() < 6) throw fail("密码至少6位");
        return r.s("pwd");
    }

    /** Stands in for the SMS gateway: the code is kept for the phone, printed, and readable at /sms?phone=. */
    static Object sms(Server.Req r) {
        String p = phone(r), code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(p, code);
        System.out.println("[backend sms] " + p + " code " + code);
        return null;
    }

    static void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    static String name(JSONObject u) {
        String n = u.getString("name");
        return n == null || n.isEmpty() ? u.getString("nick") : n;
    }

    static String letter(JSONObject u) {
        if (u.getString("letter") != null) return u.getString("letter");
        String n = name(u);
        char ch = n == null || n.isEmpty() ? '#' : Character.toUpperCase(n.charAt(0));
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
        if (pinyin != null) ch = Character.toUpperCase(pinyin[0].charAt(0));
        return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
    }

    static List<JSONObject> classesOf(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        if (eq(u.get("type"), 1)) {
            for (Object cid : arr(u, "classIds")) if (one("classes", "id", cid) != null) l.add(one("classes", "id", cid));
        } else if (u.get("classId") != null && one("classes", "id", u.get("classId")) != null) {
            l.add(one("classes", "id", u.get("classId")));
        }
        return l;
    }

    static boolean teaches(JSONObject u, Object classId) {
        if (!eq(u.get("type"), 1)) return false;
        for (Object cid : arr(u, "classIds")) if (eq(cid, classId)) return true;
        return false;
    }

    static List<JSONObject> students(Object classId) { return find("users", "type", 0, "classId", classId); }

    static String schoolName(Object schoolId) {
        JSONObject s = one("schools", "id", schoolId);
        return s == null ? "" : s.getString("title");
    }

    static JSONObject classItem(JSONObject cl) {
        return obj("classId", cl.get("id"), "id", cl.get("id"), "title", cl.get("title"), "className", cl.get("title"),
                "gradeId", cl.get("gradeId"), "schoolName", schoolName(cl.get("schoolId")));
    }

    static JSONObject view(JSONObject u) {
        JSONObject v = copy(u);
        for (String k : new String[]{"pwd", "union0", "union1", "examine", "praisedBy", "letter"}) v.remove(k);
        int uid = id(u);
        v.put("totalStar", stars(uid, null));
        v.put("totalBook", booksRead(uid).size());
        v.put("totalWin", wins(uid)[0]);
        v.put("totalHomepagePraise", arr(u, "praisedBy").size());
        v.put("schoolName", schoolName(u.get("schoolId")));
        JSONArray list = new JSONArray();
        for (JSONObject cl : classesOf(u)) list.add(classItem(cl));
        v.put("userClassList", list);
        v.remove("classId");
        if (!list.isEmpty()) {
            JSONObject first = list.getJSONObject(0);
            v.put("classId", String.valueOf(first.get("classId")));
            v.put("className", first.get("title"));
            v.put("gradeId", first.get("gradeId"));
        }
        if (eq(u.get("type"), 0)) {
            v.put("studentBean", obj("name", u.get("name"), "nick", u.get("nick"), "registerNo", u.get("registerNo"), "gender", u.get("gender"),
                    "schoolId", u.get("schoolId"), "schoolName", v.get("schoolName"), "classId", v.get("classId"), "className", v.get("className"), "gradeId", v.get("gradeId")));
        } else if (eq(u.get("type"), 1)) {
            v.put("teacherBean", obj("name", u.get("name"), "email", u.get("email"), "schoolId", u.get("schoolId"), "schoolName", v.get("schoolName"), "classIds", arr(u, "classIds")));
        }
        return v;
    }

    static List<Integer> friends(int uid) {
        List<Integer> l = new ArrayList<>();
        for (JSONObject f : find("friends", "userId", uid)) l.add(f.getInteger("friendId"));
        for (JSONObject f : find("friends", "friendId", uid)) l.add(f.getInteger("userId"));
        return l;
    }

    static void msg(Object uid, int type, int itemType, Object itemId, String title, String text) {
        add("messages", "userId", uid, "type", type, "itemType", itemType, "itemId", itemId, "title", title, "describe", text,
                "content", text, "createDate", stamp(), "isRead", 0);
    }

    // ---- books, levels, stars ----
    static List<JSONObject> passes(Object bookId) {
        List<JSONObject> l = find("passes", "bookId", bookId);
        l.sort(Comparator.comparingInt(p -> p.getIntValue("passNo")));
        return l;
    }

    static int stars(int uid, Object bookId) {
        int s = 0;
        for (JSONObject rec : find("records", "userId", uid)) if (bookId == null || eq(rec.get("bookId"), bookId)) s += rec.getIntValue("starNum");
        return s;
    }

    static int passed(int uid, Object bookId) {
        int n = 0;
        for (JSONObject rec : find("records", "userId", uid)) if ((bookId == null || eq(rec.get("bookId"), bookId)) && rec.getIntValue("starNum") >= 3) n++;
        return n;
    }

    static boolean bookDone(int uid, Object bookId) { return passed(uid, bookId) >= passes(bookId).size(); }

    /** Books the user has played, latest first. */
    static List<Object> booksRead(int uid) {
        List<JSONObject> recs = find("records", "userId", uid);
        recs.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<Object> ids = new ArrayList<>();
        for (JSONObject rec : recs) if (!ids.contains(rec.get("bookId"))) ids.add(rec.get("bookId"));
        return ids;
    }

    static JSONObject book(JSONObject b) {
        JSONObject v = copy(b);
        v.put("bookId", b.get("id"));
        v.put("totalPass", passes(b.get("id")).size());
        v.put("totalStar", passes(b.get("id")).size() * 5);
        return v;
    }

    static boolean bought(int uid, JSONObject b) { return b.getIntValue("price") == 0 || one("shopOrders", "userId", uid, "bookId", b.get("id"), "status", 1) != null; }
    static List<JSONObject> questions(Object bookId, Object passNo) { return find("questions", "bookId", bookId, "passNo", passNo); }

    static JSONObject subject(JSONObject q) {
        return obj("id", q.get("id"), "title", q.get("title"), "optionA", q.get("optionA"), "optionB", q.get("optionB"),
                "optionC", q.get("optionC"), "optionD", q.get("optionD"), "remark", q.get("remark"));
    }

    /** The picked options, one per question: "1".."4" (letters A-D accepted), comma-separated or run together. */
    static String[] answers(String option, int n) {
        String s = option == null ? "" : option.replaceAll("[\\[\\]\"\\s]", "");
        String[] a = s.contains(",") ? s.split(",", -1) : s.length() == n ? s.split("") : new String[]{s};
        String[] out = new String[n];
        for (int i = 0; i < n; i++) {
            String t = i < a.length ? a[i] : "";
            out[i] = t.length() == 1 && t.charAt(0) >= 'A' && t.charAt(0) <= 'D' ? String.valueOf(t.charAt(0) - 'A' + 1) : t;
        }
        return out;
    }

    static JSONObject plan(JSONObject p) {
        JSONObject b = must("books", p.get("bookId"), "图书"), cl = one("classes", "id", p.get("classId"));
        return obj("id", p.get("id"), "bookId", p.get("bookId"), "classId", p.get("classId"), "className", cl == null ? "" : cl.get("title"),
                "title", b.get("title"), "author", b.get("author"), "intro", b.get("intro"), "imgUrl", b.get("imgUrl"),
                "startDate", p.get("startDate"), "endDate", p.get("endDate"));
    }

    static boolean ended(JSONObject p) { return ms(p.getString("endDate")) + DAY <= now(); }

    // ---- challenges and medals ----
    /** Winner's user id, 0 for a draw, -1 while unfinished. More right answers win, then the shorter time. */
    static int winner(JSONObject ch) {
        if (ch.getBooleanValue("defeated")) return ch.getIntValue("fromId");
        JSONObject a = ch.getJSONObject("from"), b = ch.getJSONObject("to");
        if (a == null || b == null) return -1;
        int d = a.getIntValue("correct") - b.getIntValue("correct");
        if (d == 0) d = String.valueOf(b.get("useTime")).compareTo(String.valueOf(a.get("useTime")));
        return d > 0 ? ch.getIntValue("fromId") : d < 0 ? ch.getIntValue("toId") : 0;
    }

    static boolean expired(JSONObject ch) { return ch.getLongValue("createTime") + 3 * DAY < now(); }

    /** {wins, finished challenges}. */
    static int[] wins(int uid) {
        int[] w = new int[2];
        for (Object o : c("challenges")) {
            JSONObject ch = (JSONObject) o;
            if (!eq(ch.get("fromId"), uid) && !eq(ch.get("toId"), uid)) continue;
            int win = winner(ch);
            if (win != -1) w[1]++;
            if (win == uid) w[0]++;
        }
        return w;
    }

    static JSONObject openChallenge(int a, int b) {
        for (Object o : c("challenges")) {
            JSONObject ch = (JSONObject) o;
            boolean pair = eq(ch.get("fromId"), a) && eq(ch.get("toId"), b) || eq(ch.get("fromId"), b) && eq(ch.get("toId"), a);
            if (pair && winner(ch) == -1 && !expired(ch)) return ch;
        }
        return null;
    }

    static JSONObject fighter(JSONObject u, int me) {
        int[] w = wins(id(u));
        return obj("id", u.get("id"), "nickName", u.get("nick"), "name", name(u), "headImg", u.get("headImg"), "winNum", w[0],
                "winRate", w[1] == 0 ? 0.0 : (double) w[0] / w[1], "isChallenge", openChallenge(me, id(u)) != null ? 1 : 0, "isMe", id(u) == me ? 1 : 0);
    }

    static JSONObject honourInfo(int stars, int books, String who) {
        JSONArray vo = new JSONArray();
        for (JSONObject m : desc(earned(stars))) vo.add(obj("id", m.get("id"), "name", m.get("name"), "imgUrl", m.get("imgUrl"), "homeImg", m.get("homeImg")));
        return obj("sentenceOne", who + "已读完" + books + "本书", "sentenceTwo", who + "累计获得" + stars + "颗星", "sentenceThird",
                who + "已获得" + vo.size() + "枚勋章", "honourNum", String.valueOf(vo.size()), "honourVoList", vo);
    }

    static List<JSONObject> earned(int stars) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : c("medals")) if (stars >= ((JSONObject) o).getIntValue("needStars")) l.add((JSONObject) o);
        return l;
    }

    /** data[0] lists the medals earned; each further entry is a page of six medals, locked ones with the locked image. */
    static JSONArray honourPages(int stars) {
        JSONArray pages = new JSONArray(), cur = null;
        JSONArray got = new JSONArray();
        pages.add(got);
        int i = 0;
        for (Object o : c("medals")) {
            JSONObject m = (JSONObject) o;
            if (i++ % 6 == 0) pages.add(cur = new JSONArray());
            boolean has = stars >= m.getIntValue("needStars");
            JSONObject h = obj("id", m.get("id"), "name", m.get("name"), "needStars", m.get("needStars"), "isGet", has ? 1 : 0,
                    "imgUrl", has ? m.get("imgUrl") : "/img/medal_locked.png");
            cur.add(h);
            if (has) got.add(h);
        }
        return pages;
    }

    static int classStars(Object classId) {
        int s = 0;
        for (JSONObject st : students(classId)) s += stars(id(st), null);
        return s;
    }

    // ---- activities, orders, coupons, payments ----
    static JSONObject myOrder(int uid, Object activityId) {
        for (JSONObject o : find("orders", "userId", uid, "activityId", activityId)) if (o.getIntValue("status") <= 3) return o;
        return null;
    }

    static JSONObject actView(JSONObject a, Integer uid) {
        JSONObject v = copy(a);
        long start = ms(a.getString("startactivitydate"));
        int joined = 0;
        for (JSONObject o : find("orders", "activityId", a.get("id"))) if (o.getIntValue("status") <= 3) joined++;
        v.put("endSignupDate", start);
        v.put("endrefunddate", start - 2 * DAY);
        v.put("endActivityDate", a.get("endactivitydate"));
        v.put("joinNum", joined);
        v.put("payMoney", a.get("price"));
        v.put("status", now() < ms(a.getString("signupDate")) ? 1 : uid != null && myOrder(uid, a.get("id")) != null ? 3 : now() >= start ? 4 : 2);
        return v;
    }

    static JSONObject orderView(JSONObject o) {
        JSONObject a = actView(must("activities", o.get("activityId"), "活动"), null);
        return obj("id", o.get("id"), "userId", o.get("userId"), "activityId", a.get("id"), "title", a.get("title"), "imgUrl", a.get("imgUrl"),
                "status", o.get("status"), "payMoney", o.get("payMoney"), "receiveMoney", o.get("receiveMoney"), "startactivitydate", a.get("startactivitydate"),
                "endActivityDate", a.get("endactivitydate"), "endSignupDate", a.get("endSignupDate"), "endrefunddate", a.get("endrefunddate"),
                "reason", o.get("reason"), "quesTempId", a.get("quesTempId"), "reportId", o.get("id"), "isGood", o.get("isGood"), "createDate", o.get("createDate"));
    }

    /** An order seen as its research report: 0 not open yet, 1 open for answers, 2 handed in. */
    static JSONObject reportView(JSONObject o) {
        JSONObject v = orderView(o);
        v.put("orderId", o.get("id"));
        v.put("endreportdate", ms(v.getString("endActivityDate")) + 8 * DAY);
        v.put("status", o.getIntValue("status") == 2 ? 2 : now() >= ms(v.getString("startactivitydate")) ? 1 : 0);
        return v;
    }

    static JSONObject answersOf(JSONObject o) {
        if (o.getJSONObject("answers") == null) o.put("answers", new JSONObject(true));
        return o.getJSONObject("answers");
    }

    static JSONObject coupon(JSONObject uc) {
        JSONObject c = copy(must("coupons", uc.get("couponId"), "优惠券"));
        JSONObject a = one("activities", "id", c.get("activityStudyIds"));
        c.put("recordId", uc.get("id"));
        c.put("status", uc.get("status"));
        c.put("studyTitle", a == null ? "全部研学活动" : a.get("title"));
        return c;
    }

    static boolean usable(JSONObject c, JSONObject a) {
        String ids = c.getString("activityStudyIds");
        return eq(c.get("useType"), "0") && (ids == null || ids.isEmpty() || eq(ids, a.get("id")))
                && (c.getIntValue("type") == 1 || a.getIntValue("price") >= c.getIntValue("condition")) && today().compareTo(c.getString("endDate")) <= 0;
    }

    /** What the app hands to the Alipay and WeChat SDKs. The server never learns of a payment, so the order stays unpaid. */
    static JSONObject prepare(String tradeNo, int cents, Object subject) {
        String ts = String.valueOf(now() / 1000), nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JSONObject d = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "YOUR_WECHAT_PARTNER_ID", "prepayid", "wx" + tradeNo + ts,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
        d.put("sign", Integer.toHexString(d.toJSONString().hashCode()).toUpperCase());
        d.put("body", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&timestamp=" + ts + "&biz_content="
                + JSON.toJSONString(obj("out_trade_no", tradeNo, "total_amount", String.format("%.2f", cents / 100.0), "subject", subject)));
        return d;
    }

    static JSONObject orderToPay(Server.Req r, String coll) {
        JSONObject o = mine(coll, r.s("orderId"), r.me());
        if (o.getIntValue("status") != 0) throw fail("订单不是待支付状态");
        return o;
    }

    static JSONObject paidLog(int uid, Object itemId) { return one("payLogs", "userId", uid, "itemId", itemId, "payStatus", 1); }

    static JSONObject info(JSONObject i) {
        JSONObject v = copy(i);
        v.put("contentUrl", "https://reading.example/shu/html/findDetail.html?id=" + i.get("id"));
        return v;
    }

    static Object edit(Server.Req r) {
        JSONObject u = r.me();
        for (String k : new String[]{"headImg", "nick", "email", "otherConditions", "name"}) if (r.p.containsKey(k)) u.put(k, r.s(k));
        for (String k : new String[]{"gender", "isCarsickness", "morethan150cm"}) if (r.has(k)) u.put(k, r.i(k, -1));
        return view(u);
    }

    static JSONObject handled(String coll, Server.Req r, String who) {
        JSONObject j = must(coll, r.s("id"), "申请");
        if (!eq(j.get(who), r.me().get("id")) || j.getIntValue("status") != 0) throw fail("该申请已处理");
        return j;
    }

    static JSONObject newUser(String phone, String pwd) {
        return add("users", "phone", phone, "pwd", pwd, "nick", "书友" + phone.substring(7), "headImg", "", "isNew", 1, "point", 0, "experience", 0);
    }

    static JSONObject person(JSONObject u) { return obj("id", u.get("id"), "friendId", u.get("id"), "name", name(u), "headImg", u.get("headImg"), "letter", letter(u)); }

    static List<JSONObject> meAndFriends(JSONObject me) {
        List<JSONObject> l = new ArrayList<>();
        l.add(me);
        for (Integer f : friends(id(me))) if (one("users", "id", f) != null) l.add(one("users", "id", f));
        return l;
    }

    static List<JSONObject> paidOrders(Object uid) {
        List<JSONObject> l = desc(find("orders", "userId", uid));
        l.removeIf(o -> o.getIntValue("status") != 1 && o.getIntValue("status") != 2);
        return l;
    }

    static JSONObject plans(Server.Req r, Predicate<JSONObject> keep) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : desc(find("plans"))) if (keep.test(p)) rows.add(plan(p));
        return page(rows, r);
    }

    static long dayOpens(JSONObject a, int day) { return ms(a.getString("startactivitydate")) + (day - 1) * DAY; }

    static {
        // autho
        on("autho/login", r -> {
            JSONObject u = one("users", "phone", r.s("phone"));
            if (u == null || !eq(u.get("pwd"), r.s("pwd"))) throw fail("手机号或密码错误");
            return session(u);
        });
        on("autho/thirdLoginOrRegister", r -> {
            JSONObject u = r.has("unionId") ? one("users", "union" + r.i("type", 0), r.s("unionId")) : null;
            if (u == null) throw new Fail(10010, "请先绑定手机号");
            return session(u);
        });
        on("autho/registerValid", r -> {
            if (one("users", "phone", phone(r)) != null) throw fail("该手机号已注册");
            return sms(r);
        });
        on("autho/forgetPwdValid", r -> {
            if (one("users", "phone", phone(r)) == null) throw fail("该手机号未注册");
            return sms(r);
        });
        on("autho/bindPhoneValid", Api::sms);
        act("autho/register", r -> {
            String p = phone(r), pwd = pwd(r);
            if (one("users", "phone", p) != null) throw fail("该手机号已注册");
            checkCode(p, r.s("validCode"));
            newUser(p, pwd);
        });
        act("autho/forgetPwd", r -> {
            JSONObject u = one("users", "phone", phone(r));
            if (u == null) throw fail("该手机号未注册");
            String p = pwd(r);
            checkCode(u.getString("phone"), r.s("validCode"));
            u.put("pwd", p);
        });
        on("autho/bindPhone", r -> {
            String p = phone(r);
            JSONObject u = one("users", "phone", p);
            if (u != null && !eq(u.get("pwd"), r.s("pwd"))) throw fail("该手机号已注册，密码不正确");
            checkCode(p, r.s("validCode"));
            if (u == null) u = newUser(p, pwd(r));
            u.put("union" + r.i("type", 0), r.s("unionId"));
            return session(u);
        });
        act("autho/checkToken", r -> { });
        on("autho/getToken", r -> {
            Integer uid = holder(refresh, r.s("refreshToken"));
            if (uid == null || one("users", "id", uid) == null) throw new Fail(401, "登录已失效，请重新登录");
            refresh.remove(r.s("refreshToken"));
            return tokensFor(uid);
        });
        act("autho/logout", r -> tokens.remove(r.token));
        act("autho/removeUser", r -> {
            JSONObject u = r.me();
            c("users").remove(u);
            tokens.values().removeIf(v -> eq(v[0], u.get("id")));
            refresh.values().removeIf(v -> eq(v[0], u.get("id")));
        });

        // authentication
        on("authentication/getSchoolList", r -> pick(find("schools", "fulArea", r.s("fulArea")), "id", "title"));
        on("authentication/getGradeList", r -> c("grades"));
        on("authentication/getClassList", r -> pick(find("classes", "schoolId", r.s("schoolId"), "gradeId", r.s("gradeId")), "id", "title", "gradeId"));
        on("authentication/classCheck", r -> {
            for (JSONObject u : students(r.s("classId"))) if (r.has("userName") && eq(u.get("name"), r.s("userName").trim())) return 1;
            return 0;
        });
        on("authentication/studentAuthentication", r -> {
            JSONObject u = r.me(), cl = must("classes", r.s("classId"), "班级");
            if (!r.has("name")) throw fail("请填写姓名");
            u.putAll(obj("type", 0, "name", r.s("name").trim(), "registerNo", r.s("registerNo"), "gender", r.i("gender", 0), "schoolId", cl.get("schoolId"), "classId", cl.get("id")));
            return view(u).get("studentBean");
        });
        on("authentication/teacherAuthentication", r -> {
            JSONObject u = r.me(), school = must("schools", r.s("schoolId"), "学校");
            JSONArray ids = new JSONArray();
            for (String s : String.valueOf(r.s("classId")).split(",")) if (!s.trim().isEmpty()) ids.add(must("classes", s.trim(), "班级").get("id"));
            if (ids.isEmpty() || !r.has("name")) throw fail("请填写姓名并选择班级");
            u.putAll(obj("type", 1, "name", r.s("name"), "email", r.s("email"), "schoolId", school.get("id"), "classIds", ids,
                    "examine", obj("status", 0, "type", r.i("isLater", 0), "qualification", r.s("qualification"), "contract", r.s("contract"))));
            return view(u).get("teacherBean");
        });

        // center: the user
        on("center/getUserInfo", r -> view(r.me()));
        on("center/editUserInfo", Api::edit);
        act("center/changePwd", r -> {
            JSONObject u = r.me();
            if (!eq(r.s("pwd"), r.s("pwdConfirm"))) throw fail("两次输入的密码不一致");
            String p = pwd(r);
            checkCode(u.getString("phone"), r.s("validCode"));
            u.put("pwd", p);
        });
        on("center/teacher/getTeacherExamine", r -> r.me().getJSONObject("examine") == null ? new JSONObject() : r.me().getJSONObject("examine"));
        act("center/submitAuthentication", r -> {
            JSONObject u = r.me();
            if (u.getJSONObject("examine") == null) u.put("examine", new JSONObject(true));
            JSONObject e = u.getJSONObject("examine");
            for (String k : new String[]{"qualification", "contract"}) if (r.has(k)) e.put(k, r.s(k));
            if (e.getString("qualification") == null || e.getString("contract") == null) throw fail("请上传教师资格证和聘书");
            e.putAll(obj("status", 0, "type", 0));
            e.remove("refuseReason");
        });
        on("center/getHomePageInfo", r -> {
            JSONObject me = r.me(), u = must("users", r.s("userId"), "用户"), v = view(u);
            v.put("isHomepagePraise", arr(u, "praisedBy").contains(me.get("id")) ? 1 : 0);
            v.put("isAdd", id(u) == id(me) || friends(id(me)).contains(id(u)) ? 1 : 0);
            return v;
        });
        act("center/praiseHomePage", r -> {
            JSONArray by = arr(must("users", r.s("userId"), "用户"), "praisedBy");
            if (by.contains(r.me().get("id"))) throw fail("已经点过赞了");
            by.add(r.me().get("id"));
        });
        on("center/about", r -> obj("content", db.getJSONObject("about").getString(String.valueOf(r.i("type", 0)))));
        on("center/sysQuestionList", r -> pick(find("faqs"), "id", "title"));
        act("center/saveSysFeedback", r -> {
            if (!r.has("content")) throw fail("请填写反馈内容");
            add("feedbacks", "userId", r.me().get("id"), "content", r.s("content"), "createDate", stamp());
        });

        // center: messages
        on("center/unreadNums", r -> find("messages", "userId", r.me().get("id"), "isRead", 0).size());
        on("center/userMsgList", r -> {
            List<JSONObject> l = desc(find("messages", "userId", r.me().get("id")));
            if (r.has("type")) l.removeIf(m -> !eq(m.get("type"), r.s("type")));
            return page(l, r);
        });
        act("center/setRead", r -> mine("messages", r.s("msgRecordId"), r.me()).put("isRead", 1));

        // center: classes and teachers
        on("center/getClassInfo", r -> {
            JSONObject cl = must("classes", r.s("classId"), "班级");
            return obj("id", cl.get("id"), "title", cl.get("title"), "schoolName", schoolName(cl.get("schoolId")), "gradeId", cl.get("gradeId"),
                    "totalNum", cl.get("totalNum"), "joinNum", students(cl.get("id")).size());
        });
        on("center/getClassStudents", r -> {
            List<JSONObject> l = map(students(r.s("classId")), Api::person);
            l.sort(Comparator.comparing((JSONObject s) -> s.getString("letter")).thenComparing(s -> s.getString("name")));
            return orNull(l);
        });
        act("center/deleteTeacher", r -> {
            JSONObject me = r.me(), u = must("users", r.s("userId"), "用户");
            if (!teaches(me, r.s("classId"))) throw fail("你不是该班级的老师");
            if (id(u) == id(me)) throw fail("不能删除自己");
            if (teaches(u, r.s("classId"))) arr(u, "classIds").removeIf(x -> eq(x, r.s("classId")));
            else if (eq(u.get("classId"), r.s("classId"))) u.remove("classId");
            else throw fail("该用户不在班级中");
        });
        act("center/inviteTeacher", r -> {
            JSONObject me = r.me(), t = must("users", r.s("teacherId"), "老师"), cl = must("classes", r.s("classId"), "班级");
            if (!teaches(me, cl.get("id"))) throw fail("你不是该班级的老师");
            if (!eq(t.get("type"), 1) || teaches(t, cl.get("id"))) throw fail("对方不是老师或已在班级中");
            if (one("invites", "teacherId", t.get("id"), "classId", cl.get("id"), "status", 0) != null) throw fail("已经发送过邀请");
            JSONObject inv = add("invites", "fromId", me.get("id"), "teacherId", t.get("id"), "classId", cl.get("id"), "status", 0);
            msg(t.get("id"), 0, 4, inv.get("id"), "进班邀请", name(me) + "邀请你加入" + cl.getString("title"));
        });
        act("center/agreeInvite", r -> {
            JSONObject inv = handled("invites", r, "teacherId");
            inv.put("status", 1);
            arr(r.me(), "classIds").add(inv.get("classId"));
        });
        act("center/refuseInvite", r -> handled("invites", r, "teacherId").put("status", 2));

        // center: friends and challenges
        on("center/getUserListByAddFriends", r -> {
            JSONObject me = r.me();
            String q = r.has("param") ? r.s("param").trim() : null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : find("users")) {
                if (id(u) == id(me) || !u.containsKey("type")) continue;
                if (q != null && !(String.valueOf(u.get("nick")).contains(q) || String.valueOf(u.get("name")).contains(q) || eq(u.get("phone"), q))) continue;
                boolean added = friends(id(me)).contains(id(u)) || one("friendRequests", "fromId", me.get("id"), "toId", u.get("id"), "status", 0) != null;
                rows.add(obj("id", u.get("id"), "name", name(u), "nick", u.get("nick"), "headImg", u.get("headImg"), "isAdd", added ? 1 : 0));
            }
            return page(rows, r);
        });
        act("center/friendsRequest", r -> {
            JSONObject me = r.me(), t = must("users", r.s("friendsId"), "用户");
            if (id(t) == id(me) || friends(id(me)).contains(id(t))) throw fail("你们已经是好友了");
            if (one("friendRequests", "fromId", me.get("id"), "toId", t.get("id"), "status", 0) != null) throw fail("已经发送过好友申请");
            JSONObject fr = add("friendRequests", "fromId", me.get("id"), "toId", t.get("id"), "status", 0);
            msg(t.get("id"), 0, 3, fr.get("id"), "好友申请", me.getString("nick") + "请求添加你为好友");
        });
        act("center/confirmAddFriends", r -> {
            JSONObject fr = handled("friendRequests", r, "toId");
            fr.put("status", 1);
            if (!friends(fr.getIntValue("fromId")).contains(fr.getInteger("toId"))) add("friends", "userId", fr.get("fromId"), "friendId", fr.get("toId"));
            msg(fr.get("fromId"), 1, 3, fr.get("id"), "好友申请", r.me().getString("nick") + "同意了你的好友申请");
        });
        act("center/rejectFriend", r -> handled("friendRequests", r, "toId").put("status", 2));
        on("center/getFriendsList", r -> map(meAndFriends(r.me()).subList(1, meAndFriends(r.me()).size()), Api::person));
        act("center/admitDefeat", r -> {
            JSONObject me = r.me(), ch = must("challenges", r.s("id"), "挑战");
            if (!eq(ch.get("toId"), me.get("id"))) throw fail("这不是发给你的挑战");
            if (winner(ch) != -1 || ch.containsKey("to")) throw fail("挑战已结束");
            ch.put("defeated", true);
            msg(ch.get("fromId"), 1, 0, ch.get("id"), "挑战结果", me.getString("nick") + "认输了，你赢得了这次挑战");
        });

        // center: orders, reports, coupons
        on("center/getOrder", r -> {
            int type = r.i("type", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : desc(find("orders", "userId", r.me().get("id")))) {
                JSONObject a = must("activities", o.get("activityId"), "活动");
                long s = ms(a.getString("startactivitydate")), e = ms(a.getString("endactivitydate")) + DAY;
                if (!(type == 1 && (now() < s || now() >= e) || type == 2 && now() >= s || type == 3 && now() < e)) rows.add(orderView(o));
            }
            return page(rows, r);
        });
        act("center/cancelOrder", r -> {
            JSONObject o = mine("orders", r.s("id"), r.me()), uc = one("userCoupons", "id", o.get("couponRecordId"));
            if (o.getIntValue("status") != 0) throw fail("只能取消待付款的订单");
            o.put("status", 5);
            if (uc != null) uc.put("status", "1");
        });
        act("center/saveRefund", r -> {
            JSONObject o = mine("orders", r.s("orderId"), r.me());
            if (o.getIntValue("status") != 1) throw fail("该订单不能退款");
            if (now() > orderView(o).getLongValue("endrefunddate")) throw fail("已过退款截止时间");
            if (!r.has("refundReason")) throw fail("请填写退款原因");
            o.putAll(obj("status", 3, "reason", r.s("refundReason")));
        });
        on("center/getLastActivityOrder", r -> {
            List<JSONObject> l = paidOrders(r.me().get("id"));
            return l.isEmpty() ? null : orderView(l.get(0));
        });
        on("center/getLastActivityReport", r -> {
            List<JSONObject> done = paidOrders(r.me().get("id"));
            done.removeIf(o -> o.getIntValue("status") != 2);
            return orNull(pick(map(done, Api::reportView), "orderId", "reportId", "activityId", "quesTempId", "title"));
        });
        on("center/myReportList", r -> page(map(paidOrders(r.me().get("id")), Api::reportView), r));
        on("center/stuStudyList", r -> page(map(paidOrders(r.has("order.userId") ? r.s("order.userId") : r.me().get("id")), o -> {
                JSONObject v = orderView(o);
                return obj("id", o.get("id"), "activityId", v.get("activityId"), "title", v.get("title"), "imgUrl", v.get("imgUrl"),
                        "price", String.format("%.2f", o.getIntValue("receiveMoney") / 100.0), "quesTempId", v.get("quesTempId"), "isGood", o.get("isGood"),
                        "order", obj("id", o.get("id"), "userId", o.get("userId"), "status", o.get("status"), "reportId", o.get("id"), "isGood", o.get("isGood")));
        }), r));
        act("center/teacher/setActivityReportGood", r -> {
            JSONObject o = must("orders", r.s("id"), "报告");
            if (!teaches(r.me(), must("users", o.get("userId"), "学生").get("classId"))) throw fail("只能评价自己班级学生的报告");
            o.put("isGood", r.i("isGood", 0) == 1 ? 1 : 0);
        });
        on("center/couponListByUser", r -> page(map(desc(find("userCoupons", "userId", r.me().get("id"))), Api::coupon), r));

        // home
        on("home/banner", r -> find("banners", "place", "home"));
        act("home/clockIn", r -> {
            JSONObject me = r.me();
            if (one("signs", "userId", me.get("id"), "date", today()) != null) throw fail("今天已经打过卡了");
            add("signs", "userId", me.get("id"), "date", today());
            me.putAll(obj("point", me.getIntValue("point") + 5, "experience", me.getIntValue("experience") + 5));
        });
        on("home/getSignDates", r -> {
            String[] ym = String.valueOf(r.s("month")).split("-");
            if (ym.length < 2 || !ym[0].matches("\\d{4}") || !ym[1].matches("\\d{1,2}")) throw fail("月份格式不正确");
            String prefix = ym[0] + (ym[1].length() == 1 ? "-0" : "-") + ym[1] + "-";
            List<JSONObject> days = new ArrayList<>();
            for (JSONObject s : find("signs", "userId", r.me().get("id")))
                if (s.getString("date").startsWith(prefix)) days.add(obj("day", Integer.parseInt(s.getString("date").substring(8)), "state", 1));
            return obj("count", days.size(), "signDates", days);
        });
        on("home/homeCouponList", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            if (me.getIntValue("isNew") == 1)
                for (JSONObject c : find("coupons", "forNew", 1))
                    if (one("userCoupons", "userId", me.get("id"), "couponId", c.get("id")) == null)
                        rows.add(coupon(add("userCoupons", "userId", me.get("id"), "couponId", c.get("id"), "status", "1")));
            me.put("isNew", 0);
            return page(rows, r);
        });
        act("home/saveCoupon", r -> {
            JSONObject me = r.me(), c = must("coupons", r.s("couponId"), "优惠券");
            if (one("userCoupons", "userId", me.get("id"), "couponId", c.get("id")) != null) throw fail("已经领取过这张优惠券");
            add("userCoupons", "userId", me.get("id"), "couponId", c.get("id"), "status", "1");
            me.put("isNew", 0);
        });
        on("home/search", r -> {
            JSONObject me = r.me();
            if (!r.has("keyword")) throw fail("请输入搜索内容");
            String k = r.s("keyword");
            c("history").removeAll(find("history", "userId", me.get("id"), "keyword", k));
            add("history", "userId", me.get("id"), "keyword", k);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : desc(find("infos")))
                if (i.getString("title").contains(k) || i.getString("content").contains(k))
                    rows.add(obj("id", i.get("id"), "type", 1, "contentType", i.get("contentType"), "title", i.get("title"), "date", i.get("createDate"),
                            "imageUrl", i.get("imgUrl"), "contentUrl", info(i).get("contentUrl")));
            for (JSONObject a : find("activities"))
                if (a.getString("title").contains(k) || a.getString("intro").contains(k))
                    rows.add(obj("id", a.get("id"), "type", 0, "contentType", 0, "title", a.get("title"), "date", a.get("startactivitydate"),
                            "imageUrl", a.get("imgUrl"), "payMoney", a.get("price")));
            return page(rows, r);
        });
        on("home/getHistory", r -> page(pick(desc(find("history", "userId", r.me().get("id"))), "id", "keyword"), r));
        act("home/delHistory", r -> c("history").removeAll(find("history", "userId", r.me().get("id"))));

        // info
        on("info/infoType", r -> c("infoTypes"));
        on("info/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject i : desc(find("infos"))) if (!r.has("type") || eq(i.get("type"), r.s("type"))) rows.add(info(i));
            return page(rows, r);
        });
        on("info/detail", r -> {
            JSONObject i = must("infos", r.s("id"), "文章"), v = info(i);
            Object uid = r.has("userId") ? r.s("userId") : r.token != null ? r.me().get("id") : null;
            v.put("isCollected", one("collections", "userId", uid, "informationId", i.get("id")) != null ? 1 : 0);
            return v;
        });
        act("info/collectionInformation", r -> {
            JSONObject me = r.me(), i = must("infos", r.s("informationId"), "文章");
            if (one("collections", "userId", me.get("id"), "informationId", i.get("id")) != null) throw fail("已经收藏过这篇文章");
            add("collections", "userId", me.get("id"), "informationId", i.get("id"));
        });
        on("info/getMyInformation", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject col : desc(find("collections", "userId", r.me().get("id")))) {
                JSONObject i = one("infos", "id", col.get("informationId")), v = i == null ? obj("title", "该文章已下架", "content", "") : info(i);
                v.putAll(obj("ifPut", i == null ? 1 : 0, "id", col.get("id"), "informationId", col.get("informationId")));
                rows.add(v);
            }
            return page(rows, r);
        });
        act("info/deleteMyInformation", r -> c("collections").remove(mine("collections", r.s("id"), r.me())));

        // book: catalogue and levels
        on("book/getBookInfoList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : find("books"))
                if ((!r.has("bookTitle") || b.getString("title").contains(r.s("bookTitle").trim())) && (!r.has("gradeId") || eq(b.get("gradeId"), r.s("gradeId"))))
                    rows.add(book(b));
            return page(rows, r);
        });
        on("book/getBookDetail", r -> book(must("books", r.s("bookId"), "图书")));
        on("book/getBookRecommendList", r -> page(map(find("books", "recommend", 1), Api::book), r));
        on("book/getUserBookList", r -> page(map(booksRead(id(r.me())), bid -> {
            int me = id(r.me()), total = passes(bid).size(), done = passed(me, bid);
            JSONObject b = must("books", bid, "图书");
            return obj("id", bid, "bookId", bid, "title", b.get("title"), "imgUrl", b.get("imgUrl"), "status", done < total ? 1 : 0,
                        "passNum", done, "totalPass", total, "starNum", stars(me, bid), "totalStar", total * 5);
        }), r));
        on("book/getLatestUserBook", r -> {
            int me = id(r.me());
            if (booksRead(me).isEmpty()) return null;
            JSONObject b = must("books", booksRead(me).get(0), "图书");
            return obj("id", b.get("id"), "title", b.get("title"), "imgUrl", b.get("imgUrl"), "passNum", passed(me, b.get("id")), "totalPass", passes(b.get("id")).size());
        });
        on("book/getPassList", r -> {
            int me = id(r.me());
            JSONObject b = must("books", r.s("bookId"), "图书");
            List<JSONObject> rows = new ArrayList<>();
            boolean open = true;
            for (JSONObject p : passes(b.get("id"))) {
                JSONObject rec = one("records", "userId", me, "bookId", b.get("id"), "passNo", p.get("passNo"));
                int st = rec == null ? 0 : rec.getIntValue("starNum") >= 3 ? 2 : 1;
                rows.add(obj("passNo", p.get("passNo"), "passImg", p.get("passImg"), "totalStar", 5, "starNum", rec == null ? 0 : rec.get("starNum"),
                        "useTime", rec == null ? null : rec.get("useTime"), "status", st, "hasPass", open ? 0 : 1));
                open = st == 2;
            }
            return orNull(rows);
        });
        on("book/getQuestionList", r -> {
            int no = r.i("passNo", 1);
            List<JSONObject> qs = questions(r.s("bookId"), no);
            JSONObject prev = one("records", "userId", r.me().get("id"), "bookId", r.s("bookId"), "passNo", no - 1);
            if (qs.isEmpty()) throw fail("该关暂无题目");
            if (no > 1 && (prev == null || prev.getIntValue("starNum") < 3)) throw fail("请先通过上一关");
            return map(qs, Api::subject);
        });
        on("book/submitQuestion", r -> {
            JSONObject me = r.me();
            List<JSONObject> qs = questions(r.s("bookId"), r.s("passNo"));
            if (qs.isEmpty()) throw fail("该关暂无题目");
            String[] ans = answers(r.s("option"), qs.size());
            int ok = 0;
            for (int i = 0; i < qs.size(); i++) if (eq(qs.get(i).get("answer"), ans[i])) ok++;
            int star = Math.round(5f * ok / qs.size());
            String time = r.has("useTime") ? r.s("useTime") : "00:00:00";
            JSONObject rec = one("records", "userId", me.get("id"), "bookId", qs.get(0).get("bookId"), "passNo", qs.get(0).get("passNo"));
            if (rec == null) rec = add("records", "userId", me.get("id"), "bookId", qs.get(0).get("bookId"), "passNo", qs.get(0).get("passNo"), "starNum", star, "useTime", time);
            else if (star >= rec.getIntValue("starNum")) rec.putAll(obj("starNum", star, "useTime", time));
            rec.put("time", now());
            me.put("experience", me.getIntValue("experience") + star);
            return star;
        });

        // book: reading plans (teacher's class plans, student's view)
        on("book/findschoolAndClass", r -> orNull(map(classesOf(r.me()), Api::classItem)));
        on("book/findschoolAndClassBySchool", r -> orNull(map(classesOf(must("users", r.s("userId"), "用户")), Api::classItem)));
        on("book/getReadingPlanBookList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : find("plans", "classId", r.s("classId")))
                if (one("plans", "classId", r.s("classId"), "bookId", p.get("bookId")) == p) rows.add(must("books", p.get("bookId"), "图书"));
            return orNull(pick(rows, "id", "title", "author", "imgUrl"));
        });
        on("book/getPassNoNumber", r -> {
            int yes = 0, all = students(r.s("classId")).size();
            for (JSONObject s : students(r.s("classId"))) if (bookDone(id(s), r.s("bookId"))) yes++;
            return obj("passedNumber", yes, "unPassedNumber", all - yes);
        });
        on("book/getReadingPlan", r -> plans(r, p -> eq(p.get("classId"), r.me().get("classId")) && !ended(p)));
        on("book/getReadingPlanList", r -> plans(r, p -> teaches(r.me(), p.get("classId")) && !ended(p)));
        on("book/getHistoryReadingPlan", r -> plans(r, p -> teaches(r.me(), p.get("classId")) && ended(p)));
        on("book/getReadingPlanInfo", r -> {
            JSONObject p = r.has("ReadingPlanId") ? must("plans", r.s("ReadingPlanId"), "阅读计划") : one("plans", "classId", r.s("classId"), "bookId", r.s("bookId"));
            JSONObject b = must("books", p == null ? r.s("bookId") : p.get("bookId"), "图书");
            int max = passes(b.get("id")).size() * 5, best = 0;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject s : students(p == null ? r.s("classId") : p.get("classId"))) {
                int st = stars(id(s), b.get("id"));
                best = Math.max(best, st);
                rows.add(obj("id", s.get("id"), "name", name(s), "headImg", s.get("headImg"), "starNum", st, "isBuy", bought(id(s), b) ? 1 : 0));
            }
            rows.sort((x, y) -> y.getIntValue("starNum") - x.getIntValue("starNum"));
            return obj("maxStarNum", max, "classMaxStarNum", max * rows.size(), "studentmaxStarNum", best, "userInfoVoList", rows);
        });
        act("book/insertReadingPlan", r -> {
            JSONObject me = r.me(), b = must("books", r.s("bookId"), "图书"), cl = must("classes", r.s("classId"), "班级");
            if (!teaches(me, cl.get("id"))) throw fail("你不是该班级的老师");
            if (!r.has("startDate") || !r.has("endDate") || ms(r.s("endDate")) < ms(r.s("startDate"))) throw fail("请选择正确的开始和结束日期");
            JSONObject p = add("plans", "bookId", b.get("id"), "classId", cl.get("id"), "teacherId", me.get("id"), "startDate", r.s("startDate"), "endDate", r.s("endDate"));
            for (JSONObject s : students(cl.get("id"))) msg(s.get("id"), 1, 0, p.get("id"), "新的阅读计划", name(me) + "布置了阅读计划《" + b.getString("title") + "》");
        });
        act("book/delReadingPlan", r -> {
            JSONObject p = must("plans", r.s("readingPlanId"), "阅读计划");
            if (!teaches(r.me(), p.get("classId"))) throw fail("你不是该班级的老师");
            c("plans").remove(p);
        });
        on("book/getStudentReadingPlanList", r -> {
            JSONObject s = must("users", r.s("userId"), "学生");
            return map(find("plans", "classId", s.get("classId")), p -> {
                JSONObject b = must("books", p.get("bookId"), "图书");
                return obj("bookId", b.get("id"), "title", b.get("title"), "starNum", stars(id(s), b.get("id")), "maxStarNum", passes(b.get("id")).size() * 5);
            });
        });

        // book: friends' stars, challenges, medals
        on("book/findListByStar", r -> {
            List<JSONObject> rows = map(meAndFriends(r.me()), u -> obj("id", String.valueOf(u.get("id")), "nickName", u.get("nick"), "headImg", u.get("headImg"), "starNum", stars(id(u), null), "passeNum", passed(id(u), null)));
            rows.sort((x, y) -> y.getIntValue("starNum") - x.getIntValue("starNum"));
            return page(rows, r);
        });
        on("book/getLeaderBoard", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            Object grade = view(me).get("gradeId");
            for (JSONObject u : r.i("type", 0) == 1 ? find("users", "type", 0) : meAndFriends(me))
                if (r.i("type", 0) != 1 || eq(view(u).get("gradeId"), grade)) rows.add(fighter(u, id(me)));
            rows.sort((x, y) -> y.getIntValue("winNum") - x.getIntValue("winNum"));
            return page(rows, r);
        });
        on("book/makeChallenge", r -> {
            JSONObject me = r.me(), t = must("users", r.s("challengedPersonId"), "用户");
            if (id(t) == id(me)) throw fail("不能挑战自己");
            if (openChallenge(id(me), id(t)) != null) throw fail("你们之间还有没完成的挑战");
            List<Object> ids = new ArrayList<>();
            for (JSONObject q : find("questions")) ids.add(q.get("id"));
            Collections.shuffle(ids, new Random(c("challenges").size()));
            JSONObject ch = add("challenges", "fromId", me.get("id"), "toId", t.get("id"), "questionIds", new JSONArray(ids.subList(0, Math.min(5, ids.size()))), "createTime", now());
            msg(t.get("id"), 0, 0, ch.get("id"), "挑战邀请", me.getString("nick") + "向你发起了阅读挑战");
            return obj("id", ch.get("id"));
        });
        on("book/getQuestionListByChallenge", r -> map(must("challenges", r.s("challengeId"), "挑战").getJSONArray("questionIds"), q -> subject(must("questions", q, "题目"))));
        on("book/submitQuestionByChallenge", r -> {
            JSONObject ch = must("challenges", r.s("challengeId"), "挑战");
            String side = "1".equals(r.s("type")) ? "to" : "from", other = side.equals("to") ? "from" : "to";
            if (ch.containsKey(side) || ch.getBooleanValue("defeated")) throw fail("已经提交过答案了");
            if (side.equals("to") && expired(ch)) throw fail("挑战已过期");
            JSONArray qids = ch.getJSONArray("questionIds"), wrong = new JSONArray();
            String[] ans = answers(r.s("option"), qids.size());
            Map<String, Integer> byBook = new LinkedHashMap<>();
            for (int i = 0; i < qids.size(); i++) {
                JSONObject q = must("questions", qids.get(i), "题目");
                if (eq(q.get("answer"), ans[i])) continue;
                wrong.add(q.get("id"));
                byBook.merge(must("books", q.get("bookId"), "图书").getString("title"), 1, Integer::sum);
            }
            ch.put(side, obj("correct", qids.size() - wrong.size(), "useTime", r.has("useTime") ? r.s("useTime") : "00:00:00", "wrong", wrong));
            List<JSONObject> falseList = map(new ArrayList<>(byBook.entrySet()), e -> obj("bookTitle", e.getKey(), "num", e.getValue()));
            int win = winner(ch), mine = ch.getIntValue(side + "Id");
            if (win != -1) msg(ch.get(other + "Id"), 1, 0, ch.get("id"), "挑战结果", win == 0 ? "挑战结束，你们打成了平手" : win == mine ? "挑战结束，对方赢了" : "挑战结束，你赢了");
            return obj("falseNum", wrong.size(), "isSuccess", win == -1 ? null : win == 0 ? "2" : win == mine ? "1" : "0", "questionFalseList", falseList);
        });
        act("book/getInfoByTimeOut", r -> {
            JSONObject ch = must("challenges", r.s("id"), "挑战");
            if (winner(ch) != -1 || ch.containsKey("to")) throw fail("挑战已结束");
            if (expired(ch)) throw fail("挑战已过期");
        });
        on("book/getMyHonourInfo", r -> honourInfo(stars(id(r.me()), null), booksRead(id(r.me())).size(), "我"));
        on("book/getMyClassHonourInfo", r -> {
            int books = 0;
            for (JSONObject s : students(must("classes", r.s("classId"), "班级").get("id"))) books += booksRead(id(s)).size();
            return honourInfo(classStars(r.s("classId")), books, "全班");
        });
        on("book/getHonourList", r -> honourPages(stars(id(must("users", r.s("userId"), "用户")), null)));
        on("book/getClassHonourList", r -> honourPages(classStars(must("classes", r.s("classId"), "班级").get("id"))));

        // activity
        on("activity/categoryType", r -> {
            List<JSONObject> rows = find("activityTypes");
            if (r.has("level")) rows.removeIf(t -> !eq(t.get("level"), r.s("level")));
            return rows;
        });
        on("activity/list", r -> {
            List<JSONObject> rows = desc(find("activities"));
            rows.removeIf(a -> r.has("category") && !eq(a.get("category"), r.s("category")));
            return page(map(rows, a -> actView(a, id(r.me()))), r);
        });
        on("activity/detail", r -> actView(must("activities", r.s("id"), "活动"), id(r.me())));
        on("activity/getDayList", r -> {
            JSONObject a = must("activities", r.s("activityId"), "活动"), o = myOrder(id(r.me()), a.get("id"));
            List<JSONObject> rows = new ArrayList<>();
            for (int d = 1; d <= a.getIntValue("days"); d++)
                rows.add(obj("days_sort", d, "status", o != null && answersOf(o).containsKey(String.valueOf(d)) ? 1 : now() < dayOpens(a, d) ? 2 : 0));
            return rows;
        });
        on("activity/getQuestionList", r -> {
            JSONObject a = must("activities", r.s("activityId"), "活动"), o = myOrder(id(r.me()), a.get("id"));
            if (o == null || o.getIntValue("status") == 0) throw fail("请先报名并完成支付");
            JSONArray saved = answersOf(o).getJSONArray(String.valueOf(r.i("day", 1)));
            List<JSONObject> rows = find("activityQuestions", "tempId", a.get("quesTempId"), "day", r.i("day", 1));
            for (int i = 0; i < rows.size(); i++) {
                rows.set(i, copy(rows.get(i)));
                if (saved != null && i < saved.size()) rows.get(i).put("answer", saved.get(i));
            }
            return rows;
        });
        act("activity/reportAnswer", r -> {
            JSONObject a = must("activities", r.s("activityId"), "活动"), o = myOrder(id(r.me()), a.get("id"));
            int day = r.i("day", 1);
            if (o == null || o.getIntValue("status") != 1) throw fail("当前订单不能提交报告");
            if (now() < dayOpens(a, day)) throw fail("还没到这一天的答题时间");
            if (!r.has("answers") || !r.s("answers").trim().startsWith("[")) throw fail("请提交答案");
            answersOf(o).put(String.valueOf(day), JSON.parseArray(r.s("answers")));
            if (answersOf(o).size() >= a.getIntValue("days")) o.put("status", 2);
        });

        // pay (research activities) and shop (books)
        on("pay/getCanUseCoupon", r -> {
            JSONObject a = one("activities", "id", r.s("activityId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject uc : find("userCoupons", "userId", r.me().get("id"), "status", "1"))
                if (a != null && usable(must("coupons", uc.get("couponId"), "优惠券"), a)) rows.add(coupon(uc));
            return orNull(rows);
        });
        on("pay/createOrder", r -> {
            JSONObject me = r.me(), a = must("activities", r.s("activityId"), "活动"), v = actView(a, id(me)), uc = null;
            if (myOrder(id(me), a.get("id")) != null) throw new Fail(8888, "你已经报名了这个活动，请到订单中查看");
            if (v.getIntValue("status") != 2) throw fail(v.getIntValue("status") == 1 ? "报名还没有开始" : "报名已经截止");
            if (v.getIntValue("joinNum") >= a.getIntValue("activityNum")) throw fail("名额已满");
            int pay = a.getIntValue("price");
            if (r.has("couponId")) {
                uc = mine("userCoupons", r.s("couponId"), me);
                JSONObject c = must("coupons", uc.get("couponId"), "优惠券");
                if (!eq(uc.get("status"), "1") || !usable(c, a)) throw fail("这张优惠券不能用于该活动");
                pay = Math.max(0, pay - c.getIntValue("money"));
                uc.put("status", "0");
            }
            return add("orders", "userId", me.get("id"), "activityId", a.get("id"), "status", 0, "payMoney", a.get("price"), "receiveMoney", pay,
                    "couponRecordId", uc == null ? null : uc.get("id"), "createDate", stamp(), "isGood", 0).get("id");
        });
        on("pay/alipayPrepare", r -> {
            JSONObject o = orderToPay(r, "orders");
            return prepare("A" + o.get("id"), o.getIntValue("receiveMoney"), orderView(o).get("title"));
        });
        OPS.put("pay/wxpayPrepare", OPS.get("pay/alipayPrepare"));
        on("shop/alipayPrepare", r -> {
            JSONObject o = orderToPay(r, "shopOrders");
            return prepare("B" + o.get("id"), o.getIntValue("money"), must("books", o.get("bookId"), "图书").get("title"));
        });
        OPS.put("shop/wxpayPrepare", OPS.get("shop/alipayPrepare"));

        // school fees
        on("school/banner", r -> find("banners", "place", "school"));
        on("school/getSchoolItemList", r -> {
            JSONObject me = r.me();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject cl : classesOf(me))
                for (JSONObject it : find("payItems", "classId", cl.get("id"))) {
                    JSONObject v = copy(it);
                    v.put("payStatus", paidLog(id(me), it.get("id")) != null ? 1 : 0);
                    rows.add(v);
                }
            return orNull(rows);
        });
        on("school/getHistoryList", r -> page(map(desc(find("payLogs", "userId", r.me().get("id"), "payStatus", 1)), l -> obj("id", l.get("id"), "itemName", must("payItems", l.get("itemId"), "缴费项目").get("itemName"), "totalMoney", l.get("totalMoney"),
                        "payDate", l.get("payDate"), "payType", l.get("payType"))), r));
        on("school/getClassPayItem", r -> orNull(pick(find("payItems", "classId", r.s("classId")), "id", "itemName")));
        on("school/getClassPayLog", r -> map(students(r.s("classId")),
                s -> obj("id", s.get("id"), "name", name(s), "headImg", s.get("headImg"), "status", paidLog(id(s), r.s("itemId")) != null ? 1 : 0)));
        on("school/getUserItemStatusNumber", r -> {
            int paid = 0, all = students(r.s("classId")).size();
            for (JSONObject s : students(r.s("classId"))) if (paidLog(id(s), r.s("itemId")) != null) paid++;
            return obj("paidNumber", paid, "unPaidNumber", all - paid);
        });
        on("school/getUserItemList", r -> {
            JSONObject s = must("users", r.s("userId"), "学生");
            return orNull(map(find("payItems", "classId", s.get("classId")), it -> {
                JSONObject l = paidLog(id(s), it.get("id"));
                return obj("id", it.get("id"), "itemName", it.get("itemName"), "payStatus", l != null ? 1 : 0, "payDate", l != null ? l.get("payTime") : 0,
                        "totalMoney", l != null ? l.get("totalMoney") : 0, "payType", l != null ? l.get("payType") : 0);
            }));
        });
        on("school/schoolItemPay", r -> {
            JSONObject me = r.me(), it = must("payItems", r.s("itemId"), "缴费项目");
            if (classesOf(me).stream().noneMatch(cl -> eq(cl.get("id"), it.get("classId")))) throw fail("这不是你班级的缴费项目");
            if (paidLog(id(me), it.get("id")) != null) throw fail("该项目已经缴费");
            JSONObject l = one("payLogs", "userId", me.get("id"), "itemId", it.get("id"), "payStatus", 0);
            if (l == null) l = add("payLogs", "itemId", it.get("id"), "userId", me.get("id"), "payStatus", 0, "totalMoney", it.get("itemPrice"));
            l.putAll(obj("payType", r.i("payType", 0), "remark", r.s("remark"), "payDate", stamp()));
            return prepare("S" + l.get("id"), it.getIntValue("itemPrice"), it.get("itemName"));
        });
        on("school/schoolTeacherList", r -> {
            JSONObject cl = must("classes", r.s("classId"), "班级");
            String q = r.has("name") ? r.s("name").trim() : "";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : find("users", "type", 1, "schoolId", cl.get("schoolId")))
                if (!teaches(t, cl.get("id")) && name(t).contains(q))
                    rows.add(obj("id", t.get("id"), "name", name(t), "headImg", t.get("headImg"),
                            "isAdd", one("invites", "teacherId", t.get("id"), "classId", cl.get("id"), "status", 0) != null ? 1 : 0));
            return rows;
        });
        on("school/teacherManage", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : find("users", "type", 1)) if (teaches(t, r.s("classId"))) rows.add(t);
            return orNull(pick(rows, "id", "name", "headImg"));
        });

        // upload: the file is kept in memory and served back at the returned path
        on("upload/uploadImg", r -> {
            if (!r.upload.containsKey("file")) throw fail("没有收到文件");
            String name = String.valueOf(r.uploadName.get("file"));
            synchronized (Server.files) {
                String path = "/upload/" + (Server.files.size() + 1) + (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png");
                Server.files.put(path, r.upload.get("file"));
                return path;
            }
        });
    }
}
