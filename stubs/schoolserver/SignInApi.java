/*
 * Part of the stand-in school server (see SchoolServer): sign-in, the parent's children and config,
 * sign-out, password change, and the passport calls of password recovery (captcha, SMS code,
 * phone check, new password). Data keys: config, schools, classes, parents, children.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static schoolserver.SchoolServer.P;

class SignInApi implements SchoolServer.Api {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(SchoolServer s) {
        s.on(P + "quanxian/getcode", this::getCode);
        s.on(P + "quanxian/login_app", this::login);
        s.on(P + "child/getallstujm", this::children);
        s.on(P + "shouye/getconfig", this::config);
        s.on(P + "quanxian/logout", this::logout);
        s.on(P + "child/info", this::childInfo);
        s.on(P + "wode/updatepwd", this::changePassword);
        s.on("/passport/captcha/createcode", this::captcha);
        s.on("/passport/register/onephone", this::isRegistered);
        s.on("/passport/duanxin/send", this::sendSms);
        s.on("/passport/forgetpwd/checkphone", this::checkSms);
        s.on("/passport/forgetpwd/updatephone", this::resetPassword);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    private JsonObject parentByPhone(Req req, String phone) {
        return req.store().find("parents", "phone", phone);
    }

    /** user, pwd, dev: a one-time login code for the account and the API base to use next. */
    Reply getCode(Req req) {
        String user = req.param("user");
        if (parentByPhone(req, user) == null) {
            return Reply.fail("201", "该账号不存在");
        }
        String code = digits(6);
        req.session().attrs.put("login_code", code);
        req.session().attrs.put("login_user", user);
        JsonObject extra = new JsonObject();
        extra.addProperty("code", code);
        // the host this call came to, so HttpConstants.updateUrl keeps the app on it
        String host = req.host();
        extra.addProperty("apiurl", "http://" + (host == null ? "www.kindergarten.example" : host));
        return Reply.ok(extra);
    }

    /** user, pwd, code (from getcode), tsid, app: checks them and binds the session to the parent. */
    Reply login(Req req) {
        String user = req.param("user");
        JsonObject parent = parentByPhone(req, user);
        if (parent == null) {
            return Reply.fail("201", "该账号不存在");
        }
        Object code = req.session().attrs.get("login_code");
        if (code == null || !code.equals(req.param("code")) || !user.equals(req.session().attrs.get("login_user"))) {
            return Reply.fail("202", "登录已过期，请重新登录");
        }
        if (!Store.str(parent, "password").equals(req.param("pwd"))) {
            return Reply.fail("203", "密码错误");
        }
        req.session().attrs.remove("login_code");
        req.session().uid = Store.str(parent, "uid");
        parent.addProperty("tsid", req.param("tsid", ""));
        return Reply.okMessage("登录成功");
    }

    /** The signed-in parent's children with their cards, schools, classes and VIP (kt) status. */
    Reply children(Req req) {
        JsonObject parent = req.parent();
        Store store = req.store();
        JsonArray info = new JsonArray();
        JsonArray khInfo = new JsonArray();
        JsonArray schInfo = new JsonArray();
        JsonArray bjInfo = new JsonArray();
        JsonObject kt = new JsonObject();
        for (JsonObject child : childrenOf(req, parent)) {
            String hid = Store.str(child, "hid");
            info.add(childInfo(child));
            JsonObject kh = new JsonObject();
            kh.addProperty("hid", hid);
            kh.addProperty("kahao", Store.str(child, "kahao"));
            khInfo.add(kh);
            JsonObject school = store.find("schools", "yid", Store.str(child, "yid"));
            if (school != null && Store.where(schInfo, "yid", Store.str(school, "yid")).isEmpty()) {
                JsonObject sch = new JsonObject();
                sch.addProperty("yid", Store.str(school, "yid"));
                sch.addProperty("name", Store.str(school, "name"));
                sch.addProperty("sch_type", Store.str(school, "sch_type"));
                schInfo.add(sch);
            }
            JsonObject cls = store.find("classes", "ybid", Store.str(child, "ybid"));
            if (cls != null && Store.where(bjInfo, "ybid", Store.str(cls, "ybid")).isEmpty()) {
                JsonObject bj = new JsonObject();
                bj.addProperty("ybid", Store.str(cls, "ybid"));
                bj.addProperty("name", Store.str(cls, "name"));
                bjInfo.add(bj);
            }
            JsonObject k = child.getAsJsonObject("kt");
            JsonObject ktOut = new JsonObject();
            ktOut.addProperty("type", Store.str(k, "type"));
            ktOut.addProperty("status", k == null ? "0" : Store.str(k, "status"));
            ktOut.addProperty("endtime", Store.str(k, "endtime"));
            kt.add(hid, ktOut);
        }
        JsonObject extra = new JsonObject();
        extra.add("info", info);
        extra.add("kh_info", khInfo);
        extra.add("sch_info", schInfo);
        extra.add("bj_info", bjInfo);
        extra.add("kt", kt);
        extra.addProperty("head", Store.str(parent, "head"));
        extra.addProperty("nickname", Store.str(parent, "nickname"));
        extra.addProperty("uid", Store.str(parent, "uid"));
        return Reply.ok(extra);
    }

    static java.util.List<JsonObject> childrenOf(Req req, JsonObject parent) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonArray hids = parent.getAsJsonArray("children");
        if (hids == null) return out;
        for (int i = 0; i < hids.size(); i++) {
            JsonObject child = req.store().find("children", "hid", hids.get(i).getAsString());
            if (child != null) out.add(child);
        }
        return out;
    }

    /** A child as LoginBean.InfoBean reads it. */
    static JsonObject childInfo(JsonObject child) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"hid", "yid", "ybid", "name", "height", "weight", "birthday", "head", "sex"}) {
            o.addProperty(f, Store.str(child, f));
        }
        return o;
    }

    /** phone, schguid (yids, comma-separated): image hosts, IM account, video key, per-school estr. */
    Reply config(Req req) {
        JsonObject parent = req.parent();
        JsonObject config = req.store().obj("config");
        JsonObject extra = new JsonObject();
        extra.addProperty("uid", Store.str(parent, "uid"));
        extra.addProperty("imgurl", Store.str(config, "imgurl"));
        extra.addProperty("user_imgurl", Store.str(config, "user_imgurl"));
        extra.addProperty("phonetype", Store.str(parent, "phonetype"));
        JsonObject ali = new JsonObject();
        ali.addProperty("userid", Store.str(parent, "im_userid"));
        ali.addProperty("password", Store.str(parent, "im_password"));
        extra.add("ali_info", ali);
        extra.addProperty("polyvsdk", Store.str(config, "polyvsdk"));
        extra.addProperty("ios_videourl", Store.str(config, "ios_videourl"));
        JsonArray yyws = new JsonArray();
        for (String yid : SchoolServer.splitComma(req.param("schguid"))) {
            JsonObject school = req.store().find("schools", "yid", yid);
            if (school != null) {
                JsonObject y = new JsonObject();
                y.addProperty("sch_guid", yid);
                y.addProperty("estr", Store.str(school, "estr"));
                yyws.add(y);
            }
        }
        extra.add("yyws", yyws);
        return Reply.ok(extra);
    }

    /** Ends the session's sign-in. */
    Reply logout(Req req) {
        req.session().uid = null;
        req.session().attrs.clear();
        return Reply.okMessage("退出成功");
    }

    /** The study tab's check: the signed-in parent's children. */
    Reply childInfo(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject child : childrenOf(req, req.parent())) {
            list.add(childInfo(child));
        }
        return Reply.ok(list);
    }

    /** new, old: changes the signed-in parent's password when old is right. */
    Reply changePassword(Req req) {
        JsonObject parent = req.parent();
        if (!Store.str(parent, "password").equals(req.param("old"))) {
            return Reply.fail("201", "原密码错误");
        }
        String pwd = req.param("new", "");
        if (pwd.isEmpty()) {
            return Reply.fail("202", "新密码不能为空");
        }
        parent.addProperty("password", pwd);
        return Reply.okMessage("密码修改成功");
    }

    /** A new captcha image; its code is kept in the session. */
    Reply captcha(Req req) {
        String code = digits(4);
        req.session().attrs.put("captcha", code);
        SchoolServer.captchaDrawn(code);
        return Reply.bytes(Png.captcha(code), "image/png");
    }

    /** str=phone: "200" when the phone is NOT registered. */
    Reply isRegistered(Req req) {
        if (parentByPhone(req, req.param("str")) != null) {
            return Reply.fail("201", "该手机号已注册");
        }
        return Reply.okMessage("该手机号未注册");
    }

    /** phone, tpcode (captcha), action ("1" register, "2" find password): "sends" an SMS code. */
    Reply sendSms(Req req) {
        String phone = req.param("phone", "");
        Object captcha = req.session().attrs.get("captcha");
        if (captcha == null || !captcha.toString().equalsIgnoreCase(req.param("tpcode", "").trim())) {
            return Reply.fail("201", "图形验证码错误");
        }
        boolean registered = parentByPhone(req, phone) != null;
        if ("2".equals(req.param("action")) && !registered) {
            return Reply.fail("202", "该手机号未注册");
        }
        if ("1".equals(req.param("action")) && registered) {
            return Reply.fail("203", "该手机号已注册");
        }
        String code = digits(6);
        req.session().attrs.put("sms:" + phone, code);
        SchoolServer.smsSent(phone, code);
        return Reply.okMessage("验证码已发送");
    }

    /** phone, verifycode: checks the SMS code sent in this session; then the phone may get a new password. */
    Reply checkSms(Req req) {
        String phone = req.param("phone", "");
        Object code = req.session().attrs.get("sms:" + phone);
        if (code == null || !code.equals(req.param("verifycode", "").trim())) {
            return Reply.fail("201", "短信验证码错误");
        }
        req.session().attrs.remove("sms:" + phone);
        req.session().attrs.put("verified_phone", phone);
        return Reply.okMessage("验证成功");
    }

    /** phone, pwd: the new password of a phone checked in this session. */
    Reply resetPassword(Req req) {
        String phone = req.param("phone", "");
        if (!phone.equals(req.session().attrs.get("verified_phone"))) {
            return Reply.fail("201", "请先验证手机号");
        }
        String pwd = req.param("pwd", "");
        if (pwd.isEmpty()) {
            return Reply.fail("202", "密码不能为空");
        }
        JsonObject parent = parentByPhone(req, phone);
        if (parent == null) {
            return Reply.fail("203", "该手机号未注册");
        }
        parent.addProperty("password", pwd);
        req.session().attrs.remove("verified_phone");
        return Reply.okMessage("密码重置成功");
    }
}
