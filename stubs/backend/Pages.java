// Backend stand-in (not part of the app): the web pages the app's WebViews load from the backend hosts
// (/hamster-api/h5/..., /shu/html/...), built as plain HTML from the same in-memory state as the API.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class Pages {
    static String render(String path, Server.Req r) {
        synchronized (Api.class) {
            String base = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            JSONObject fixed = Api.db.getJSONObject("pages");
            if (fixed.containsKey(base)) {
                String extra = base.equals("activityReady")
                        ? r.has("ready") ? "<p>已确认准备完毕。</p>" : "<p><a href=\"activityReady.html?ready=1\">我已准备好</a></p>" : "";
                return html(fixed.getJSONArray(base).getString(0), p(fixed.getJSONArray(base).getString(1)) + extra);
            }
            if (base.startsWith("activityReport")) return report(Api.one("orders", "id", r.s("id")));
            switch (base) {
                case "messageDetail": {
                    JSONObject m = Api.one("messages", "msgId", r.s("id"));
                    return m == null ? null : html(m.getString("title"), p(m.getString("createDate")) + p(m.getString("content")) + (m.get("url") == null ? "" : a(m.getString("url"), "查看详情")));
                }
                case "goodsDetail": {
                    JSONObject bk = Api.one("books", "id", r.s("bookId")), u = Api.one("users", "id", r.s("userId"));
                    if (bk == null || u == null) return null;
                    return html(bk.getString("title"), img(bk.get("imgUrl")) + p("作者：" + bk.getString("author")) + p(bk.getString("intro")) + p(yuan(bk.getIntValue("price")))
                            + (Api.bought(Api.id(u), bk) ? p("已购买") : a("buy.html?userId=" + u.get("id") + "&bookId=" + bk.get("id"), "购买")));
                }
                case "questionDetail": {
                    JSONObject q = Api.one("faqs", "id", r.s("id"));
                    return q == null ? null : html(q.getString("title"), p(q.getString("content")));
                }
                case "informationDetail":
                case "findDetail":
                case "findDetail2":
                    return article(Api.one("infos", "id", r.s("id")), r.s("userId"));
                case "writeCommentFind":
                    return html("写评论", "<form action=\"saveComment.html\"><input type=\"hidden\" name=\"id\" value=\"" + esc(r.s("id"))
                            + "\"><input type=\"hidden\" name=\"userId\" value=\"" + esc(r.s("userId"))
                            + "\"><textarea name=\"content\" rows=\"5\"></textarea><br><button type=\"submit\">发表</button></form>");
                case "saveComment": {
                    JSONObject u = Api.one("users", "id", r.s("userId"));
                    if (Api.one("infos", "id", r.s("id")) == null || u == null || !r.has("content")) return html("写评论", p("评论没有发表：内容为空或文章不存在。"));
                    Api.add("comments", "infoId", Api.one("infos", "id", r.s("id")).get("id"), "userId", u.get("id"), "content", r.s("content"),
                            "createDate", Api.fmt("yyyy-MM-dd HH:mm:ss", Api.now()));
                    return "redirect:writeCommentFindCallBack.html?id=" + r.s("id");
                }
                case "writeCommentFindCallBack":
                    return html("写评论", p("评论已发表。"));
                case "bookDetail":
                    return book(Api.one("books", "id", r.s("bookId")), Api.one("users", "id", r.s("userId")));
                case "actionDetail":
                case "activityDetail":
                    return activity(Api.one("activities", "id", r.s("id")), Api.one("users", "id", r.s("userId")));
                case "shop":
                    return shop(Api.one("users", "id", r.s("userId")));
                case "buy":
                    return buy(Api.one("users", "id", r.s("userId")), Api.one("books", "id", r.s("bookId")));
                case "order":
                    return orders(Api.one("users", "id", r.s("userId")));
                default:
                    return null;
            }
        }
    }

    static String esc(Object s) { return s == null ? "" : String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String p(Object s) { return "<p>" + esc(s) + "</p>"; }
    static String img(Object src) { return src == null || String.valueOf(src).isEmpty() ? "" : "<img src=\"" + esc(src) + "\" style=\"max-width:100%\">"; }
    static String a(String href, String text) { return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a> "; }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String yuan(int cents) { return String.format("¥%.2f", cents / 100.0); }

    static String article(JSONObject i, String userId) {
        if (i == null) return null;
        StringBuilder b = new StringBuilder(p(i.getString("createDate")) + img(i.getString("imgUrl")) + p(i.getString("content")));
        if (i.get("activityId") != null) b.append(p("相关活动：")).append(a("activityDetail.html?id=" + i.get("activityId"), "查看活动"));
        b.append("<h3>评论</h3>");
        for (JSONObject c : Api.find("comments", "infoId", i.get("id"))) {
            JSONObject u = Api.one("users", "id", c.get("userId"));
            b.append("<p>").append(a("userCenter.html?userId=" + c.get("userId"), u == null ? "用户" : u.getString("nick"))).append(esc(c.get("content"))).append("</p>");
        }
        if (userId != null) b.append(a("writeCommentFind.html?id=" + i.get("id") + "&userId=" + userId, "写评论"));
        return html(i.getString("title"), b.toString());
    }

    static String book(JSONObject bk, JSONObject u) {
        if (bk == null) return null;
        StringBuilder b = new StringBuilder(img(bk.getString("imgUrl")) + p("作者：" + bk.getString("author")) + p(bk.getString("intro")));
        for (JSONObject ps : Api.passes(bk.get("id"))) {
            JSONObject rec = u == null ? null : Api.one("records", "userId", u.get("id"), "bookId", bk.get("id"), "passNo", ps.get("passNo"));
            b.append(p("第" + ps.get("passNo") + "关：" + (rec == null ? "未闯关" : rec.get("starNum") + "颗星")));
        }
        b.append(a("bookDetailShare.html?bookId=" + bk.get("id"), "分享"));
        if (u != null) b.append(Api.bought(Api.id(u), bk) ? a("passActivity.html?bookId=" + bk.get("id") + "&bookImg=" + bk.get("imgUrl"), "去闯关")
                : a("buy.html?userId=" + u.get("id") + "&bookId=" + bk.get("id"), "购买"));
        return html(bk.getString("title"), b.toString());
    }

    static String activity(JSONObject a, JSONObject u) {
        if (a == null) return null;
        JSONObject v = Api.actView(a, u == null ? null : Api.id(u));
        String[] state = {"", "报名未开始", "报名中", "已报名", "已结束"};
        StringBuilder b = new StringBuilder(img(a.getString("imgUrl")) + p(a.getString("intro"))
                + p("活动时间：" + a.getString("startactivitydate") + " 至 " + a.getString("endactivitydate"))
                + p("费用：" + yuan(a.getIntValue("price"))) + p("名额：" + v.get("joinNum") + "/" + a.get("activityNum")) + p("状态：" + state[v.getIntValue("status")]));
        b.append(a("tel:" + a.getString("phone"), "咨询电话 " + a.getString("phone"))).append(a("xieyi.html", "研学协议"));
        if (v.getIntValue("status") == 2) b.append(a("actionJoin.html?actionId=" + a.get("id"), "立即报名"));
        return html(a.getString("title"), b.toString());
    }

    static String shop(JSONObject u) {
        if (u == null) return null;
        StringBuilder b = new StringBuilder();
        for (JSONObject bn : Api.find("banners", "place", "shop")) b.append("<a href=\"banner?url=").append(esc(bn.get("url"))).append("\">").append(img(bn.get("imgUrl"))).append("</a>");
        for (JSONObject bk : Api.find("books")) {
            b.append("<div>").append(img(bk.get("imgUrl"))).append(p(bk.getString("title") + "（" + bk.getString("author") + "）"))
                    .append(p(bk.getIntValue("price") == 0 ? "免费" : yuan(bk.getIntValue("price"))))
                    .append(a("bookDetailShare.html?bookId=" + bk.get("id"), "分享"));
            b.append(Api.bought(Api.id(u), bk) ? a("passActivity.html?bookId=" + bk.get("id") + "&bookImg=" + bk.get("imgUrl"), "去闯关")
                    : a("buy.html?userId=" + u.get("id") + "&bookId=" + bk.get("id"), "购买"));
            b.append("</div>");
        }
        b.append(a("order.html?userId=" + u.get("id"), "我的订单"));
        return html("书城", b.toString());
    }

    /** Buying puts an unpaid order on the user's order page; the payment itself runs in the app. */
    static String buy(JSONObject u, JSONObject bk) {
        if (u == null || bk == null) return null;
        if (!Api.bought(Api.id(u), bk) && Api.one("shopOrders", "userId", u.get("id"), "bookId", bk.get("id"), "status", 0) == null)
            Api.add("shopOrders", "userId", u.get("id"), "bookId", bk.get("id"), "money", bk.get("price"), "status", 0, "createDate", Api.fmt("yyyy-MM-dd HH:mm:ss", Api.now()));
        return "redirect:order.html?userId=" + u.get("id");
    }

    static String orders(JSONObject u) {
        if (u == null) return null;
        StringBuilder b = new StringBuilder();
        List<JSONObject> list = Api.desc(Api.find("shopOrders", "userId", u.get("id")));
        if (list.isEmpty()) b.append(p("暂无订单"));
        for (JSONObject o : list) {
            JSONObject bk = Api.one("books", "id", o.get("bookId"));
            b.append("<div>").append(p("订单" + o.get("id") + "：《" + (bk == null ? "" : bk.getString("title")) + "》 " + yuan(o.getIntValue("money"))))
                    .append(p(o.getString("createDate") + " " + (o.getIntValue("status") == 1 ? "已付款" : "待付款")));
            if (o.getIntValue("status") == 0)
                b.append(a("orderPayActivity.html?orderId=" + o.get("id") + "&payType=0", "支付宝支付")).append(a("orderPayActivity.html?orderId=" + o.get("id") + "&payType=1", "微信支付"));
            b.append("</div>");
        }
        return html("我的订单", b.toString());
    }

    static String report(JSONObject o) {
        if (o == null) return null;
        JSONObject act = Api.one("activities", "id", o.get("activityId")), u = Api.one("users", "id", o.get("userId"));
        StringBuilder b = new StringBuilder(p("学生：" + (u == null ? "" : Api.name(u))) + (o.getIntValue("isGood") == 1 ? p("优秀报告") : ""));
        JSONObject answers = Api.answersOf(o);
        if (answers.isEmpty()) b.append(p("还没有提交答案"));
        for (int d = 1; d <= act.getIntValue("days"); d++) {
            JSONArray day = answers.getJSONArray(String.valueOf(d));
            if (day == null) continue;
            b.append("<h3>第").append(d).append("天</h3>");
            List<JSONObject> qs = Api.find("activityQuestions", "tempId", act.get("quesTempId"), "day", d);
            for (int i = 0; i < qs.size(); i++) {
                JSONObject q = qs.get(i), ans = i < day.size() && day.get(i) instanceof JSONObject ? day.getJSONObject(i) : new JSONObject();
                b.append(p((i + 1) + ". " + q.getString("title")));
                int pick = ans.getIntValue("selectAnswer");
                if (pick >= 1 && pick <= 4) {
                    String opt = q.getString("answer" + "ABCD".charAt(pick - 1));
                    b.append(q.getIntValue("type") == 1 ? img(opt) : p("选择：" + opt));
                }
                if (ans.getString("expressionAnswer") != null) {
                    String[] marks = ans.getString("expressionAnswer").split(",");
                    for (int k = 0; k < marks.length && k < 3; k++) b.append(p(q.getString("subTitle" + (k + 1)) + "：" + ("0".equals(marks[k].trim()) ? "表现不错" : "继续加油")));
                }
                if (ans.getString("photoUrl") != null) for (String ph : ans.getString("photoUrl").split(",")) b.append(img(ph.trim()));
                if (ans.getString("photoAnswer") != null) b.append(p(ans.getString("photoAnswer").replace(",", "，")));
                if (ans.getString("content") != null) b.append(p(ans.getString("content")));
            }
        }
        return html((act == null ? "" : act.getString("title")) + " 研学报告", b.toString());
    }
}
