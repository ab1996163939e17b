// In-memory stand-in of the app's backend (for tests and the start command): the "mine" tab's own account and feedback.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

public final class MineRoutes {
    private static final Random RANDOM = new Random();
    /** Feedback as posted: id, content, user (id), picture (comma-separated paths), createTime. */
    public static final List<JsonObject> feedbacks = new ArrayList<>();

    static void register() {
        on("POST", "/verifications/sendSms", r -> {
            String phone = r.p("phone");
            if (phone == null || !phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if ("UPDATE_PHONE".equals(r.p("sendType")) && Store.userByPhone(phone) != null) throw fail("该手机号已注册");
            Store.sms.put(phone, new String[]{String.valueOf(100000 + RANDOM.nextInt(900000)), r.p("sendType")});
            r.msg = "验证码已发送";
            return null;
        });
        on("POST", "/users/updatePhone", r -> {
            String phone = r.p("newPhone");
            if (!s(r.user, "mobileNumber").equals(r.p("oldPhone"))) throw fail("原手机号不正确");
            if (Store.userByPhone(phone) != null) throw fail("该手机号已注册");
            AuthRoutes.checkCode(phone, r.p("msgCode"), "UPDATE_PHONE");
            r.user.addProperty("mobileNumber", phone);
            r.msg = "修改成功";
            return null;
        });
        on("POST", "/users/modifyPassword", r -> {
            if (!s(r.user, "password").equals(r.p("oldPassword"))) throw fail("原密码错误");
            if (r.p("newPassword") == null || r.p("newPassword").isEmpty()) throw fail("请输入新密码");
            r.user.addProperty("password", r.p("newPassword"));
            r.msg = "修改成功";
            return null;
        });
        on("PUT", "/users/selective/{id}", r -> {
            JsonObject u = Store.users.get(r.p("id"));
            if (u == null || !s(u, "companyId").equals(s(r.user, "companyId"))) throw fail("用户不存在");
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                if (!e.getKey().matches("id|password|companyId|roles|status")) u.add(e.getKey(), e.getValue());
            return null;
        });
        on("POST", "/feedbacks", r -> {
            JsonObject b = r.json();
            if (s(b, "content") == null || s(b, "content").trim().isEmpty()) throw fail("请输入建议内容");
            feedbacks.add(o("id", Store.id("mi"), "content", s(b, "content"), "user", s(b, "user"),
                    "picture", s(b, "picture") == null ? "" : s(b, "picture"), "createTime", Store.now()));
            r.msg = "提交成功";
            return null;
        });
    }

    static void seed() {
        feedbacks.clear();
    }
}
