// In-memory stand-in of the app's backend (for tests and the start command): user management, roles, companies and departments to assign.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class UserRoutes {
    static void register() {
        on("POST", "/roles/list", r -> page(r, Store.roles));
        on("GET", "/companyInfos/comCompany", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : companies(r)) l.add(o("id", s(c, "id"), "companyId", s(c, "companyId"), "name", s(c, "name")));
            return l;
        });
        on("POST", "/departments/byCompanyId", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : Store.departments) if (s(d, "companyId").equals(r.p("companyId"))) l.add(d);
            return l;
        });
        on("POST", "/users", r -> {
            JsonObject b = r.json();
            if (empty(s(b, "realname")) || empty(s(b, "mobileNumber")) || empty(s(b, "password"))) throw fail("请输入完整的信息");
            JsonObject u = o("id", Store.id("u"), "email", "", "photo", "", "status", nv("ENABLE", "启用"), "registerTime", Store.now());
            merge(r, u, b);
            if (!u.has("roles")) throw fail("请选择角色");
            Store.users.put(s(u, "id"), u);
            r.msg = "新增成功";
            return null;
        });
        on("PUT", "/users/{id}", r -> {
            JsonObject u = Store.users.get(r.p("id")), b = r.json();
            if (u == null || !companies(r).contains(Store.companies.get(s(u, "companyId")))) throw fail("用户不存在");
            if (s(b, "status") != null) u.add("status", "ENABLE".equals(s(b, "status")) ? nv("ENABLE", "启用") : nv("DISABLE", "禁用"));
            merge(r, u, b);
            r.msg = "修改成功";
            return null;
        });
    }

    private static boolean empty(String v) { return v == null || v.isEmpty(); }

    /** The caller's company and the companies under it: those a user may be assigned to. */
    private static List<JsonObject> companies(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Store.companies.values())
            if (s(c, "id").equals(s(r.user, "companyId")) || s(r.user, "companyId").equals(s(c, "parentId"))) l.add(c);
        return l;
    }

    /** Puts the AddUserRequest fields the body holds on the user, checking phone, company, department and roles. */
    private static void merge(Req r, JsonObject u, JsonObject b) {
        String phone = s(b, "mobileNumber");
        if (phone != null && !phone.equals(s(u, "mobileNumber"))) {
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (Store.userByPhone(phone) != null) throw fail("该手机号已注册");
        }
        if (obj(b, "company") != null) {
            JsonObject c = Store.companies.get(s(obj(b, "company"), "id"));
            if (c == null || !companies(r).contains(c)) throw fail("请选择归属公司");
            u.addProperty("companyId", s(c, "id"));
        }
        if (s(u, "companyId") == null) throw fail("请选择归属公司");
        if (obj(b, "department") != null) {
            JsonObject d = Store.find(Store.departments, "id", s(obj(b, "department"), "id"));
            if (d != null && !s(d, "companyId").equals(s(u, "companyId"))) throw fail("部门不属于该公司");
            u.add("department", d == null ? null : o("id", s(d, "id"), "name", s(d, "name")));
        }
        if (b.has("roles")) {
            JsonArray roles = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("roles")) {
                JsonObject role = Store.find(Store.roles, "id", s(e.getAsJsonObject(), "id"));
                if (role == null) throw fail("角色不存在");
                roles.add(o("id", s(role, "id"), "name", s(role, "name"), "description", s(role, "description")));
            }
            if (roles.size() == 0) throw fail("请选择角色");
            u.add("roles", roles);
        }
        for (String k : new String[]{"realname", "mobileNumber", "email", "password", "generateAccount", "generatePassword",
                "icCardNo", "icCardStatus", "userIcCards"})
            if (b.has(k) && !b.get(k).isJsonNull()) u.add(k, b.get(k));
    }

    static void seed() {
        JsonArray types = new JsonArray();
        types.add(nv("IDENTITY", "身份识别卡"));
        types.add(nv("TRANSFER", "转移交接卡"));
        Store.enums.put("IcCardTypeEnum", types);
    }
}
