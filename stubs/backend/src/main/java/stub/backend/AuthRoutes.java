// In-memory stand-in of the app's backend (for tests and the start command): login, session, codes, account, company.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class AuthRoutes {
    private static final Random RANDOM = new Random();
    private static final String[] PLAIN = {"companyId", "postcode", "annualOutput", "annualDisposition", "annualCollection", "name",
            "legalPerson", "registeredCapital", "contactPerson", "contactNo", "companyAddress", "latitude", "longitude",
            "businessCategoryId", "businessBranchId", "isBranch", "isDeleted", "parentId", "businessLicenseImg",
            "authorizationLetterImg", "otherCertificateFiles"};

    static void register() {
        open("POST", "/appLogin/login", r -> {
            JsonObject u = Store.userByPhone(r.p("userName"));
            if (u == null || !s(u, "password").equals(r.p("password"))) throw fail("用户名或密码错误");
            if (!"ENABLE".equals(s(obj(u, "status"), "name"))) throw fail("账号已被禁用");
            String t = UUID.randomUUID().toString();
            Store.sessions.put(t, s(u, "id"));
            r.setCookie(t);
            JsonObject c = Store.companies.get(s(u, "companyId"));
            JsonArray perms = new JsonArray();
            for (JsonElement role : u.getAsJsonArray("roles"))
                for (JsonObject def : Store.roles)
                    if (s(def, "id").equals(s(role.getAsJsonObject(), "id")))
                        for (JsonElement p : def.getAsJsonArray("permissions")) if (!perms.contains(p)) perms.add(p);
            JsonObject view = u.deepCopy();
            for (String k : new String[]{"password", "status", "roles", "companyId"}) view.remove(k);
            view.add("company", o("companyId", s(c, "companyId"), "id", s(c, "id"), "name", s(c, "name"), "companyTypeList", c.get("companyTypeList")));
            r.msg = "登录成功";
            return o("session", t, "user", view, "companyInfo", c, "verifyStatus", s(c, "verifyStatus"), "errMsg", s(c, "errMsg"), "permissions", perms);
        });
        open("GET", "/appLogin/logout", r -> {
            for (String t : r.tokens()) Store.sessions.remove(t);
            r.msg = "退出成功";
            return null;
        });
        open("GET", "/captcha", r -> {
            String t = null;
            for (String k : r.tokens()) if (Store.sessions.containsKey(k)) t = k;
            if (t == null) {
                Store.sessions.put(t = UUID.randomUUID().toString(), "");
                r.setCookie(t);
            }
            String text = String.valueOf(1000 + RANDOM.nextInt(9000));
            Store.captchas.put(t, text);
            Store.lastCaptcha = text;
            r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
            return new Raw(FileRoutes.png(text), "image/png");
        });
        open("POST", "/verifications/send", r -> {
            String phone = r.p("phone"), type = r.p("sendType"), text = null, t = null;
            for (String k : r.tokens()) if (Store.captchas.containsKey(k)) text = Store.captchas.get(t = k);
            if (text == null || !text.equalsIgnoreCase(r.p("captchCode"))) throw fail("图形验证码错误");
            if (phone == null || !phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            boolean known = Store.userByPhone(phone) != null;
            if ("REGISTER".equals(type) && known) throw fail("该手机号已注册");
            if ("FORGET_PASSWORD".equals(type) && !known) throw fail("该手机号未注册");
            Store.captchas.remove(t);
            Store.sms.put(phone, new String[]{String.valueOf(100000 + RANDOM.nextInt(900000)), type});
            r.msg = "验证码已发送";
            return null;
        });
        open("POST", "/users/updatePassword", r -> {
            JsonObject u = Store.userByPhone(r.p("phone"));
            if (u == null) throw fail("该手机号未注册");
            checkCode(r.p("phone"), r.p("msgCode"), "FORGET_PASSWORD");
            if (r.p("password") == null || r.p("password").isEmpty()) throw fail("请输入新密码");
            u.addProperty("password", r.p("password"));
            r.msg = "密码重置成功";
            return null;
        });
        open("POST", "/users/register", r -> {
            JsonObject b = r.json();
            String phone = s(b, "mobile");
            if (Store.userByPhone(phone) != null) throw fail("该手机号已注册");
            checkCode(phone, s(b, "msgCode"), "REGISTER");
            if (s(b, "companyName") == null || s(b, "password") == null) throw fail("请输入完整的信息");
            JsonObject c = Store.company(Store.id("c"), s(b, "companyName"), null, "NEW");
            c.addProperty("companyId", s(b, "companyId"));
            Store.user(Store.id("u"), c, s(b, "userName") == null ? phone : s(b, "userName"), phone, s(b, "password"), "r1");
            r.msg = "注册成功";
            return null;
        });
        on("GET", "/companyInfos/getLoginCompany", r -> r.company());
        on("PUT", "/companyInfos/{id}", r -> {
            JsonObject c = r.company(), b = r.json();
            if (c == null || !s(c, "id").equals(r.p("id"))) throw fail("只能修改本企业的信息");
            for (String k : PLAIN) if (b.has(k)) c.add(k, b.get(k));
            if (s(b, "companyType") != null) Store.setType(c, s(b, "companyType"));
            if (s(b, "mainBusiness") != null) c.add("mainBusiness", Store.en("CompanyMainBusinessEnum", s(b, "mainBusiness")));
            for (String k : new String[]{"isSolidWaste", "isSelfUse", "isSelfHandle"})
                if (s(b, k) != null) c.add(k, "Y".equals(s(b, k)) ? nv("Y", "是") : nv("N", "否"));
            for (String k : new String[]{"provinceArea", "cityArea", "countyArea"})
                if (obj(b, k) != null) c.add(k, Store.area(s(obj(b, k), "id")));
            if (b.has("businessCategoryId")) c.add("businessCategoryValue", Store.dict(s(b, "businessCategoryId")));
            if (b.has("businessBranchId")) c.add("businessBranchValue", Store.dict(s(b, "businessBranchId")));
            Store.verify(c, "APPLY", null);
            r.msg = "提交成功，请等待审核";
            return null;
        });
        on("GET", "/userNotifications/getNotReadNum", r -> {
            int n = 0;
            for (JsonObject m : Store.notices)
                if (s(r.user, "id").equals(s(m, "userId")) && "N".equals(s(obj(m, "isReaded"), "name"))) n++;
            return String.valueOf(n);
        });
    }

    /** Checks and uses up the SMS code last sent to this phone for this purpose. */
    static void checkCode(String phone, String code, String type) {
        String[] c = Store.sms.get(phone);
        if (c == null || !c[0].equals(code) || !type.equals(c[1])) throw fail("短信验证码错误");
        c[1] = "USED";
    }
}
