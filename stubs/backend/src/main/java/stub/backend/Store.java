// In-memory stand-in of the app's backend (for tests and the start command): the data it keeps, and its seed.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Json.*;

/** Every store; callers hold the Store.class lock (the server does so around each handler). */
public final class Store {
    public static final String[] PERMISSIONS = ("app_produce_scan_in app_produce_scan_out app_produce_scan_return"
            + " app_produce_handle_apply app_produce_private_use app_produce_general_solid_waste_report app_produce_separate_in"
            + " app_produce_history_scan_in app_handle_scan_in app_handle_scan_out app_handle_reply app_collect_scan_in"
            + " app_collect_scan_out app_collect_scan_return app_collect_handle_apply app_collect_reply"
            + " app_collect_offline_transfer_ticket app_collect_offline_scan app_transport_car_mgr app_transport_car_driver_mgr"
            + " app_transport_reply app_transport_car_track_replay app_company_info app_user_mgr").split(" ");
    public static final String PASSWORD = "123456";

    public static final Map<String, JsonObject> companies = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            banners = new HashMap<>(), nodes = new HashMap<>();
    public static final Map<String, JsonArray> enums = new HashMap<>();
    public static final List<JsonObject> roles = new ArrayList<>(), departments = new ArrayList<>(), notices = new ArrayList<>(),
            dicts = new ArrayList<>(), areas = new ArrayList<>(), wasteCategories = new ArrayList<>(),
            wasteInfos = new ArrayList<>(), storages = new ArrayList<>();
    /**
     * Shared by the job domains (fields as in ../shared/reference/endpoints.md §4): waste packages keyed by their QR sn
     * (state GENERATED, IN_STORE, OUT_SCANNED, OUT, RETURNED, SELF_USED), transfer tickets (联单), stock ledger rows,
     * contracts between companies, cars and drivers of transport companies.
     */
    public static final List<JsonObject> packages = new ArrayList<>(), tickets = new ArrayList<>(), ledger = new ArrayList<>(),
            contracts = new ArrayList<>(), cars = new ArrayList<>(), drivers = new ArrayList<>();
    /** token → user id ("" for an anonymous caller); token → captcha text; phone → {code, sendType}; path → bytes. */
    public static final Map<String, String> sessions = new HashMap<>(), captchas = new HashMap<>();
    public static final Map<String, String[]> sms = new HashMap<>();
    public static final Map<String, byte[]> files = new HashMap<>();
    public static JsonObject appVersion;
    static volatile String lastCaptcha;
    private static int seq;

    public static String id(String prefix) { return prefix + (++seq); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone != null && phone.equals(s(u, "mobileNumber"))) return u;
        return null;
    }

    /** The {name, value} item of a seeded enum. */
    public static JsonObject en(String enumName, String name) {
        for (JsonElement e : enums.get(enumName)) if (name.equals(s(e.getAsJsonObject(), "name"))) return e.getAsJsonObject().deepCopy();
        return nv(name, name);
    }

    /** The row of this list whose field key equals value, or null. */
    public static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject x : l) if (value != null && value.equals(s(x, key))) return x;
        return null;
    }

    public static JsonObject wasteInfo(String id) { return find(wasteInfos, "id", id); }

    /** The waste package with this QR sn, or null. */
    public static JsonObject pkg(String sn) { return find(packages, "sn", sn); }

    /** The package with this QR sn if this company holds it, else null. */
    public static JsonObject pkg(String sn, String companyId) {
        JsonObject p = pkg(sn);
        return p != null && companyId.equals(s(p, "companyId")) ? p : null;
    }

    /** The region of a storage (null when either is missing). */
    public static JsonObject region(JsonObject storage, String id) {
        if (storage != null)
            for (JsonElement rg : storage.getAsJsonArray("storageRegions")) if (s(rg.getAsJsonObject(), "id").equals(id)) return rg.getAsJsonObject();
        return null;
    }

    /** A weight as a number (0 when it is missing or unreadable). */
    public static double weight(String w) {
        try {
            return Double.parseDouble(w);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The weight in KG of a package or ledger row (0 when it has none). */
    public static double kg(JsonObject o) { return weight(s(o, "weight")); }

    /** The {id, name} of an area, or null. */
    public static JsonObject area(String id) {
        for (JsonObject a : areas) if (a.get("id").getAsString().equals(id)) return o("id", id, "name", s(a, "name"));
        return null;
    }

    /** The {id, value} of a dictionary item, or null. */
    public static JsonObject dict(String id) {
        for (JsonObject d : dicts) if (d.get("id").getAsString().equals(id)) return o("id", id, "value", s(d, "value"));
        return null;
    }

    /** Sets the company type and its companyTypeList (a compound type such as PRODUCE_HANDLE gives two entries). */
    public static void setType(JsonObject c, String type) {
        c.add("companyType", en("CompanyTypeEnum", type));
        JsonArray l = new JsonArray();
        for (String t : type.split("_")) l.add(o("id", id("ct"), "companyType", en("CompanyTypeEnum", t)));
        c.add("companyTypeList", l);
    }

    /** Sets verifyStatus (NEW, APPLY, FAIL, EPB_SUCCESS) and the platform/EPB states that go with it. */
    public static void verify(JsonObject c, String status, String errMsg) {
        boolean done = status.equals("EPB_SUCCESS") || status.equals("FAIL");
        JsonObject v = status.equals("EPB_SUCCESS") ? nv("SUCCESS", "认证通过") : status.equals("FAIL") ? nv("FAIL", "认证失败")
                : status.equals("APPLY") ? nv("ACCREDIT", "待审核") : null;
        c.addProperty("verifyStatus", status);
        c.addProperty("errMsg", errMsg);
        c.add("platformVerifyStatus", el(v));
        c.add("epbVerifyStatus", el(v));
        c.addProperty("platformVerifyMessage", errMsg);
        c.addProperty("platformVerifyTime", done ? now() : null);
        c.addProperty("epbVerifyTime", done ? now() : null);
    }

    public static JsonObject company(String id, String name, String type, String status) {
        JsonObject c = o("id", id, "name", name, "createTime", now(), "companyTypeList", new JsonArray());
        companies.put(id, c);
        departments.add(o("id", "d" + id, "companyId", id, "name", "管理部", "description", "企业管理"));
        verify(c, status, null);
        if (type == null) return c;
        setType(c, type);
        int n = companies.size();
        for (Object[] kv : new Object[][]{{"companyId", String.format("91110105MA%07dX", n)}, {"legalPerson", "张" + n},
                {"contactPerson", "李" + n}, {"contactNo", "1390000000" + n % 10}, {"postcode", "100020"},
                {"companyAddress", "北京市朝阳区建国路" + n + "号"}, {"provinceArea", area("110000")}, {"cityArea", area("110100")},
                {"countyArea", area("110105")}, {"businessCategoryId", "C"}, {"businessCategoryValue", dict("C")},
                {"businessBranchId", "26"}, {"businessBranchValue", dict("26")}, {"annualOutput", "100"},
                {"annualCollection", "100"}, {"annualDisposition", "100"}, {"businessLicenseImg", "/upload/seed/license.png"},
                {"authorizationLetterImg", "/upload/seed/authorization.png"}, {"otherCertificateFiles", ""},
                {"mainBusiness", en("CompanyMainBusinessEnum", "COMPANY")}, {"isSolidWaste", nv("N", "否")},
                {"isSelfUse", nv("N", "否")}, {"isSelfHandle", nv("N", "否")}, {"longitude", "116.4674"}, {"latitude", "39.9087"}})
            c.add((String) kv[0], el(kv[1]));
        return c;
    }

    public static JsonObject user(String id, JsonObject c, String realname, String phone, String password, String roleId) {
        JsonObject role = null;
        for (JsonObject r : roles) if (s(r, "id").equals(roleId)) role = r;
        JsonObject u = o("id", id, "companyId", s(c, "id"), "realname", realname, "mobileNumber", phone, "password", password,
                "email", "", "photo", "", "status", nv("ENABLE", "启用"), "registerTime", now(),
                "department", o("id", "d" + s(c, "id"), "name", "管理部"),
                "roles", arr(o("id", roleId, "name", s(role, "name"), "description", s(role, "description"))));
        users.put(id, u);
        notices.add(o("id", id("n"), "userId", id, "publishTime", now(), "isReaded", nv("N", "未读"), "message", o("id", id("m"),
                "title", "库存预警", "content", "危废贮存即将超期，请及时处置。", "type", en("NotificationTypeEnum", "EARLYWARNINGNOTICE"),
                "company", o("id", s(c, "id"), "name", s(c, "name")))));
        notices.add(o("id", id("n"), "userId", id, "publishTime", now(), "isReaded", nv("Y", "已读"), "message", o("id", id("m"),
                "title", "系统通知", "content", "欢迎使用本系统。", "type", en("NotificationTypeEnum", "SYSTEMNOTICE"),
                "company", o("id", s(c, "id"), "name", s(c, "name")))));
        return u;
    }

    private static void seedEnum(String name, String pairs) {
        String[] a = pairs.split(" ");
        JsonArray l = new JsonArray();
        for (int i = 0; i < a.length; i += 2) l.add(nv(a[i], a[i + 1]));
        enums.put(name, l);
    }

    static void reset() {
        for (Map<?, ?> m : Arrays.asList(companies, users, banners, nodes, enums, sessions, captchas, sms, files)) m.clear();
        for (Collection<?> l : Arrays.asList(roles, departments, notices, dicts, areas, wasteCategories, wasteInfos, storages,
                packages, tickets, ledger, contracts, cars, drivers)) l.clear();
        seq = 100;
        lastCaptcha = null;
        seedEnum("CompanyTypeEnum", "PRODUCE 产废企业 HANDLE 处置企业 PRODUCE_HANDLE 产废+处置企业 COLLECT 收集企业"
                + " COLLECT_PRODUCE 收集+产废企业 TRANSPORT 运输企业 MEDICALHANDLE 医废处置企业 MEDICALCOLLECT 医废收集企业");
        seedEnum("CompanyMainBusinessEnum", "COMPANY 经营企业 EPB 环保部门 PLAT 平台 OTHER 其他");
        seedEnum("NotificationTypeEnum", "EARLYWARNINGNOTICE 预警通知 SYSTEMNOTICE 系统通知");
        String[] a = ("A1560000 110000 北京市 110000 110100 北京市 110100 110105 朝阳区 110100 110108 海淀区"
                + " A1560000 320000 江苏省 320000 320100 南京市 320100 320102 玄武区").split(" ");
        for (int i = 0; i < a.length; i += 3) areas.add(o("parentId", a[i], "id", a[i + 1], "name", a[i + 2]));
        a = ("- C 制造业 C 26 化学原料和化学制品制造业 C 27 医药制造业 C 33 金属制品业 - Q 卫生和社会工作 Q 84 卫生"
                + " - N 水利、环境和公共设施管理业 N 77 生态保护和环境治理业").split(" ");
        for (int i = 0; i < a.length; i += 3)
            dicts.add(o("id", a[i + 1], "key", "businessCategory", "parentId", a[i].equals("-") ? null : a[i], "value", a[i + 2],
                    "description", a[i + 2], "keywords", a[i + 1]));
        a = "HW01 医疗废物 HW08 废矿物油与含矿物油废物 HW49 其他废物".split(" ");
        for (int i = 0; i < a.length; i += 2) wasteCategories.add(o("id", "cat" + a[i].substring(2), "code", a[i], "name", a[i + 1]));
        roles.add(o("id", "r1", "name", "管理员", "description", "全部权限", "permissions", el(PERMISSIONS)));
        roles.add(o("id", "r2", "name", "操作员", "description", "扫码与申请", "permissions", el(Arrays.copyOf(PERMISSIONS, PERMISSIONS.length - 2))));
        String[] types = "PRODUCE 产废 HANDLE 处置 COLLECT 收集 TRANSPORT 运输 MEDICALHANDLE 医废处置 MEDICALCOLLECT 医废收集".split(" ");
        for (int i = 0; i < types.length; i += 2) {
            String n = String.valueOf(i / 2 + 1);
            JsonObject c = company("c" + n, types[i + 1] + "测试企业", types[i], "EPB_SUCCESS");
            user("u" + n, c, types[i + 1] + "管理员", "1380000000" + n, PASSWORD, "r1");
            storages.add(o("id", "s" + n, "companyId", "c" + n, "name", "1号仓库", "storageRegions",
                    arr(o("id", "sr" + n + "a", "name", "A区"), o("id", "sr" + n + "b", "name", "B区"))));
            a = "废机油 900-214-08 cat08 废包装桶 900-041-49 cat49 感染性废物 841-001-01 cat01".split(" ");
            for (int j = 0; j < a.length; j += 3)
                wasteInfos.add(o("id", "w" + n + (j / 3 + 1), "name", a[j], "code", a[j + 1], "hazardousWasteCategoryId", a[j + 2],
                        "hazardousWasteCodeId", a[j + 1], "createCompanyId", "c" + n, "createCompany", o("name", s(c, "name")),
                        "isSelfUse", nv("N", "否"), "isSelfHandle", nv("N", "否"), "createTime", now()));
        }
        user("u7", company("c7", "新注册企业", null, "NEW"), "新企业管理员", "13800000007", PASSWORD, "r1");
        JsonObject c = company("c8", "认证失败企业", "PRODUCE", "FAIL");
        verify(c, "FAIL", "营业执照副本不清晰，请重新上传");
        user("u8", c, "失败企业管理员", "13800000008", PASSWORD, "r1");
        user("u9", company("c9", "审核中企业", "PRODUCE", "APPLY"), "审核企业管理员", "13800000009", PASSWORD, "r1");
        user("u10", company("c10", "产废处置测试企业", "PRODUCE_HANDLE", "EPB_SUCCESS"), "产废处置管理员", "13800000010", PASSWORD, "r1");
        a = "京A12345 东风 NORMAL 正常 京A67890 解放 INREPAIR 维修中".split(" ");
        for (int i = 0; i < a.length; i += 4)
            cars.add(o("id", "car" + (i / 4 + 1), "companyId", "c4", "carNo", a[i], "brand", a[i + 1], "type", "厢式货车",
                    "loadingCapacity", "10", "registerTime", "2020-01-01", "gpsNo", "GPS00" + (i / 4 + 1), "carStatus", nv(a[i + 2], a[i + 3]),
                    "taskStatus", nv("FREE", "空闲"), "createTime", now()));
        a = "王师傅 DRIVER 驾驶员 赵押运 ESCORT 押运员".split(" ");
        for (int i = 0; i < a.length; i += 3)
            drivers.add(o("id", "dr" + (i / 3 + 1), "companyId", "c4", "name", a[i], "idCardNo", "11010519800101001" + i / 3,
                    "certificateNo", "C00" + (i / 3 + 1), "drivingLevel", "A2", "phoneNo", "1371111000" + i / 3, "type", nv(a[i + 1], a[i + 2]),
                    "isDelete", "N", "createTime", now()));
        banners.put("app_index", o("id", "app_index", "title", "首页轮播", "description", "", "pictures", arr(
                o("id", "p1", "seqNum", "1", "title", "危废规范化管理", "pictureUrl", "/upload/banner/1.png", "url", ""),
                o("id", "p2", "seqNum", "2", "title", "医废安全处置", "pictureUrl", "/upload/banner/2.png", "url", ""))));
        nodes.put("about", o("title", "关于我们", "body", "危险废物与医疗废物全过程管理平台。"));
        nodes.put("register_agreement", o("title", "用户注册协议", "body", "注册即表示同意遵守平台的各项管理规定。"));
        byte[] apk = new byte[256 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        files.put("/upload/apk/app-release.apk", apk);
        files.put("/upload/template/authorization.docx", "委托授权书模板".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        appVersion = o("id", "COMPANY_APP_ANDROID", "appName", "危废管理", "intVersion", 144, "updateType", nv("HINT_ONCE", "提示一次"),
                "content", "修复已知问题", "path", "/upload/apk/app-release.apk", "remark", "", "updateTime", now());
        MineRoutes.seed();
        MedicalRoutes.seed();
        NoticeRoutes.seed();
        UserRoutes.seed();
        TransportRoutes.seed();
        HandleRoutes.seed();
        StockRoutes.seed();
        TicketRoutes.seed();
        ReportRoutes.seed();
    }
}
