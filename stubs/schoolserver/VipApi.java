/*
 * Part of the stand-in school server (see SchoolServer): the VIP service, which is a purchase —
 * its price for a child's school, orders (the Alipay order string or the WeChat pay parameters),
 * the order query, a child's VIP state, and the mobile education service (its intro, applications
 * and their progress).
 * No payment is ever made here: an order is created unpaid ("paid": "0") and nothing in the
 * server, the app or its stand-ins marks it paid; only a test may, by setting "paid": "1" on the
 * order in the data (SchoolServer.data()). The order query answers "not paid" until then; for a
 * paid order it adds the bought period to the child's kt (status "1", type "1") once.
 * Data keys: vip_prices (per school yid: serv_type "1" = serv_day days, else until
 * serv_expir_date; charge, charge_discount), vip_orders (made here: out_trade_no, uid, stuid, type
 * "1" Alipay / "2" WeChat, total, ip, time, paid, applied), he_education (the intro: title, free,
 * content), he_education_applies (stu_id, phone, progress "1" applying / "2" done / "3" failed,
 * time).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import static schoolserver.SchoolServer.P;

class VipApi implements SchoolServer.Api {

    private static final long DAY = 24 * 3600;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void register(SchoolServer s) {
        s.on(P + "user/servicecharge", this::price);
        s.on(P + "pay/setorder", this::order);
        s.on(P + "pay/orderquery", this::query);
        s.on(P + "user/getvip", this::vipInfo);
        s.on(P + "user/getprotocol", this::heIntro);
        s.on(P + "user/cmccedulist", this::heApplies);
        s.on(P + "user/applycmccedu", this::heApply);
    }

    private static JsonObject priceOf(Req req, JsonObject child) {
        return req.store().find("vip_prices", "yid", Store.str(child, "yid"));
    }

    /** stuid: the VIP price of the child's school. */
    Reply price(Req req) {
        JsonObject child = req.child(req.param("stuid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject price = priceOf(req, child);
        if (price == null) return Reply.fail("202", "该学校暂未开通会员服务");
        JsonObject extra = new JsonObject();
        for (String f : new String[]{"serv_type", "serv_day", "serv_expir_date", "charge", "charge_discount"}) {
            extra.addProperty(f, Store.str(price, f));
        }
        return Reply.ok(extra);
    }

    /** stuid, type ("1" Alipay, "2" WeChat), ip: a new unpaid order and what the pay SDK needs for it. */
    Reply order(Req req) throws Exception {
        JsonObject parent = req.parent();
        String stuid = req.param("stuid");
        JsonObject child = req.child(stuid);
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject price = priceOf(req, child);
        if (price == null) return Reply.fail("202", "该学校暂未开通会员服务");
        String type = req.param("type", "");
        if (!"1".equals(type) && !"2".equals(type)) return Reply.fail("203", "不支持的支付方式");
        Store store = req.store();
        String id = store.nextId("vip_orders", "id");
        String tradeNo = "VIP" + Store.now() + id;
        String total = Store.str(price, "charge_discount");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("out_trade_no", tradeNo);
        order.addProperty("uid", Store.str(parent, "uid"));
        order.addProperty("stuid", stuid);
        order.addProperty("type", type);
        order.addProperty("total", total);
        order.addProperty("ip", req.param("ip", ""));
        order.addProperty("time", String.valueOf(Store.now()));
        order.addProperty("paid", "0");
        order.addProperty("applied", "0");
        store.array("vip_orders").add(order);
        if ("1".equals(type)) {
            String content = "out_trade_no=" + tradeNo + "&subject=会员服务&total_amount=" + total;
            return Reply.ok(content + "&sign=" + md5(content));
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", APP_ID);
        pay.addProperty("partnerid", "1000000001");
        pay.addProperty("prepayid", "wx" + tradeNo);
        pay.addProperty("nonce_str", md5(tradeNo + Store.now()).substring(0, 16));
        pay.addProperty("timestamp", String.valueOf(Store.now()));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("sign", md5(APP_ID + "wx" + tradeNo).toUpperCase());
        return Reply.ok(pay);
    }

    /** stuid, type: whether the parent's latest order for this child and pay type is paid. */
    Reply query(Req req) {
        JsonObject parent = req.parent();
        String stuid = req.param("stuid");
        JsonObject child = req.child(stuid);
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject order = null;
        for (JsonObject o : Store.where(req.store().array("vip_orders"), "uid", Store.str(parent, "uid"))) {
            if (Store.str(o, "stuid").equals(stuid) && Store.str(o, "type").equals(req.param("type"))) order = o;
        }
        if (order == null) return Reply.fail("202", "没有找到订单");
        if (!"1".equals(Store.str(order, "paid"))) return Reply.fail("203", "订单未支付");
        if (!"1".equals(Store.str(order, "applied"))) {
            addPeriod(child, priceOf(req, child));
            order.addProperty("applied", "1");
        }
        return Reply.ok(Store.str(order, "out_trade_no"));
    }

    /** The bought period on the child's kt: serv_day more days (from now or the current end), or until serv_expir_date. */
    private static void addPeriod(JsonObject child, JsonObject price) {
        JsonObject kt = child.getAsJsonObject("kt");
        if (kt == null) {
            kt = new JsonObject();
            child.add("kt", kt);
        }
        long end;
        if ("1".equals(Store.str(price, "serv_type"))) {
            long from = Store.now();
            if (isVip(kt)) from = Long.parseLong(Store.str(kt, "endtime"));
            end = from + Long.parseLong(Store.str(price, "serv_day")) * DAY;
        } else {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                end = f.parse(Store.str(price, "serv_expir_date")).getTime() / 1000 + DAY - 1;
            } catch (Exception e) {
                end = Store.now();
            }
        }
        kt.addProperty("type", "1");
        kt.addProperty("status", "1");
        kt.addProperty("endtime", String.valueOf(end));
    }

    private static boolean isVip(JsonObject kt) {
        try {
            return "1".equals(Store.str(kt, "status")) && Long.parseLong(Store.str(kt, "endtime")) > Store.now();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** stuid: the child's VIP state {stu_id, isvip "1"/"0", etime}. */
    Reply vipInfo(Req req) {
        String stuid = req.param("stuid");
        JsonObject child = req.child(stuid);
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject kt = child.getAsJsonObject("kt");
        JsonObject extra = new JsonObject();
        extra.addProperty("stu_id", stuid);
        extra.addProperty("isvip", kt != null && isVip(kt) ? "1" : "0");
        extra.addProperty("etime", Store.str(kt, "endtime"));
        return Reply.ok(extra);
    }

    /** stuid: the mobile education service's intro. */
    Reply heIntro(Req req) {
        if (req.child(req.param("stuid")) == null) return Reply.fail("201", "没有这个孩子");
        return Reply.ok(req.store().obj("he_education"));
    }

    /** stuid (empty = all the parent's children), progress (empty = any): the applications. */
    Reply heApplies(Req req) {
        JsonObject parent = req.parent();
        String stuid = req.param("stuid", "");
        String progress = req.param("progress", "");
        JsonArray list = new JsonArray();
        for (JsonObject a : Store.all(req.store().array("he_education_applies"))) {
            String hid = Store.str(a, "stu_id");
            if (!Store.contains(parent.getAsJsonArray("children"), hid)) continue;
            if (!stuid.isEmpty() && !stuid.equals(hid)) continue;
            if (!progress.isEmpty() && !progress.equals(Store.str(a, "progress"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("stu_id", hid);
            o.addProperty("progress", Store.str(a, "progress"));
            list.add(o);
        }
        return Reply.ok(list);
    }

    /** stuid, phone: a new application (progress "1"), unless one is under way or done. */
    Reply heApply(Req req) {
        String stuid = req.param("stuid");
        if (req.child(stuid) == null) return Reply.fail("201", "没有这个孩子");
        String phone = req.param("phone", "").trim();
        if (!phone.matches("1\\d{10}")) return Reply.fail("202", "请填写正确的手机号码");
        List<JsonObject> old = Store.where(req.store().array("he_education_applies"), "stu_id", stuid);
        for (JsonObject a : old) {
            String progress = Store.str(a, "progress");
            if ("1".equals(progress)) return Reply.fail("203", "已经提交过申请，请耐心等待");
            if ("2".equals(progress)) return Reply.fail("204", "已经开通");
        }
        req.store().remove("he_education_applies", "stu_id", stuid); // a failed one is replaced
        JsonObject a = new JsonObject();
        a.addProperty("stu_id", stuid);
        a.addProperty("phone", phone);
        a.addProperty("progress", "1");
        a.addProperty("time", String.valueOf(Store.now()));
        req.store().array("he_education_applies").add(a);
        return Reply.okMessage("申请已提交");
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
