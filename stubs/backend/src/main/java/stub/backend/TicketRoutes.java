// In-memory stand-in of the app's backend (for tests and the start command): transfer applications (联单) and contracts.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class TicketRoutes {
    /** Request fields sent as a plain name that the app reads back as a {name, value} item ("" for a Y/N flag). */
    private static final String[][] ENUM_FIELDS = {{"status", "TransferEnum"}, {"outwardTransportPurpose", "OutwardTransportPurposeEnum"},
            {"isApplyTransfer", ""}, {"isTransferHandle", ""}, {"isSystem", ""}};

    static void register() {
        on("POST", "/transferTickets", r -> {
            JsonObject b = r.json(), c = r.company(), w = Store.wasteInfo(s(b, "hazardousWasteInfoId"));
            if (w == null || !s(c, "id").equals(s(w, "createCompanyId"))) throw fail("请选择危废！");
            if (Store.weight(s(b, "hazardousWasteWeight")) <= 0) throw fail("请填写正确的危废重量");
            String id = Store.id("tk");
            JsonObject t = o("id", id, "status", Store.en("TransferEnum", "APPLY"), "applyCompanyId", s(c, "id"),
                    "applyCompanyName", s(c, "name"), "applyCompanyAddress", s(c, "companyAddress"), "companyType", module(r),
                    "createTime", Store.now(), "applyDate", Store.now());
            merge(t, b);
            t.addProperty("applyCompanyId", s(c, "id"));
            if (Store.companies.get(s(t, "receiveCompanyId")) == null) throw fail("请选择企业名称！");
            if (s(t, "transfeTicketId") == null || s(t, "transfeTicketId").isEmpty())
                t.addProperty("transfeTicketId", "LD" + Store.now().substring(0, 10).replace("-", "") + id.substring(2));
            Store.tickets.add(t);
            return id;
        });
        on("PUT", "/transferTickets/selective", r -> merge(ticket(r, s(r.json(), "id")), r.json()));
        on("PUT", "/transferTickets/selective/{id}", r -> merge(ticket(r, r.p("id")), r.json()));
        on("PUT", "/transferTickets/updateSelectiveById/{id}", r -> {
            JsonObject t = ticket(r, r.p("id"));
            boolean refused = "NOAGREE_TRANSFER_TASK".equals(status(t));
            merge(t, r.json());
            // a transport company chosen again after the last one refused is asked anew
            if (refused && s(r.json(), "transportCompanyId") != null) t.add("status", Store.en("TransferEnum", "TRANSFER_TASK"));
            return null;
        });
        on("PUT", "/transferTickets/cancel/{id}", r -> {
            JsonObject t = ticket(r, r.p("id"));
            if (!s(r.user, "companyId").equals(s(t, "applyCompanyId"))) throw fail("只能撤销本单位的申请");
            if (!"APPLY".equals(status(t))) throw fail("联单已回复，不能撤销");
            t.add("status", Store.en("TransferEnum", "CANCEL"));
            return null;
        });
        on("GET", "/transferTickets/getSumNumAndSumWeight", r -> {
            int n = 0;
            double sum = 0;
            for (JsonObject t : applications(r, r.p("companyType"))) { n++; sum += Store.weight(s(t, "hazardousWasteWeight")); }
            return o("sumNum", n, "sumWeight", sum);
        });
        on("POST", "/transferTickets/list", r -> {
            JsonObject b = r.json();
            boolean apply = "APPLY".equals(s(b, "showType"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : apply ? applications(r, s(b, "companyType")) : received(r))
                if (has(t, "transfeTicketId", s(b, "transfeTicketId")) && has(t, "receiveCompanyName", s(b, "receiveCompanyName"))
                        && has(t, "applyCompanyName", s(b, "applyCompanyName")) && (s(b, "status") == null || s(b, "status").equals(status(t)))
                        && day(t).compareTo(s(b, "startTime") == null ? "" : s(b, "startTime")) >= 0
                        && (s(b, "endTime") == null || day(t).compareTo(s(b, "endTime")) <= 0)) l.add(0, t);
            return page(r, l);
        });
        on("POST", "/transferTickets/dispositionAudit", r -> {
            JsonObject b = r.json(), t = ticket(r, s(b, "id"));
            if (!s(r.user, "companyId").equals(s(t, "receiveCompanyId"))) throw fail("只能回复发给本单位的申请");
            if (!"APPLY".equals(status(t))) throw fail("该申请已回复");
            String to = s(b, "status");
            if (!Arrays.asList("TRANSFER_TASK", "TRANSPORT_DISPATCHING", "FAIL").contains(to)) throw fail("回复状态不正确");
            if ("TRANSFER_TASK".equals(to) && s(t, "transportCompanyId") == null && s(b, "transportCompanyId") == null) throw fail("请选择运输企业！");
            merge(t, b);
            t.addProperty("replyTime", Store.now());
            return null;
        });
        on("GET", "/transferTickets/{id}", r -> {
            JsonObject t = ticket(r, r.p("id")).deepCopy();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.packages)
                if (s(t, "id").equals(s(p, "transferTicketId")) && (!"MEDICAL".equals(s(t, "ticketType")) || !"GENERATED".equals(s(p, "state"))))
                    l.add(waste(p));
            t.add("hazardousWasteGenerates", el(l));
            return t;
        });

        on("GET", "/contracts/getCooperationName", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : contracts(r, o("cooperationPurpose", r.p("cooperationPurpose"), "companyType", r.p("companyType"),
                    "cooperationStatus", "NORMAL"))) l.add(k);
            return l;
        });
        on("POST", "/contracts/list", r -> page(r, contracts(r, r.json())));
        on("POST", "/contracts/hwInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement w : contract(r, r.p("id")).getAsJsonArray("hwInfoIds")) {
                JsonObject x = Store.wasteInfo(w.getAsString()).deepCopy();
                x.remove("createCompany");
                l.add(x);
            }
            return page(r, l);
        });
        on("POST", "/contracts/carInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject car : Store.cars)
                if (s(car, "companyId").equals(s(contract(r, s(r.json(), "contractId")), "cooperationCompanyId"))) l.add(o("id", s(car, "id"), "carNo", s(car, "carNo")));
            return page(r, l);
        });
        on("POST", "/contracts/driverInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : Store.drivers)
                if (s(d, "companyId").equals(s(contract(r, s(r.json(), "contractId")), "cooperationCompanyId")) && !"Y".equals(s(d, "isDelete"))
                        && (s(r.json(), "type") == null || s(r.json(), "type").equals(s(obj(d, "type"), "name")))) l.add(o("id", s(d, "id"), "name", s(d, "name")));
            return page(r, l);
        });
        on("GET", "/contracts/{id}", r -> {
            JsonObject k = contract(r, r.p("id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement w : k.getAsJsonArray("hwInfoIds")) {
                JsonObject x = Store.wasteInfo(w.getAsString());
                l.add(o("id", s(x, "id"), "hazardousWasteName", s(x, "name"), "hazardousWasteCodeId", s(x, "hazardousWasteCodeId"),
                        "hazardousWasteInfo", o("id", s(x, "id"), "name", s(x, "name"), "hazardousWasteCategoryId", s(x, "hazardousWasteCategoryId"),
                                "hazardousWasteCodeId", s(x, "hazardousWasteCodeId"))));
            }
            return o("id", s(k, "id"), "contractNo", s(k, "contractNo"), "hwInfo", l);
        });
    }

    /** The module the caller works in, from the companyType header the app sends. */
    private static String module(Req r) {
        return r.header("companyType") == null ? null : r.header("companyType").toUpperCase();
    }

    private static String status(JsonObject t) { return s(obj(t, "status"), "name"); }

    private static String day(JsonObject t) { return s(t, "createTime") == null ? "" : s(t, "createTime").substring(0, 10); }

    /** A transfer ticket that the caller's company applied for, received or transports; a medical task only to the company holding it. */
    private static JsonObject ticket(Req r, String id) {
        JsonObject t = Store.find(Store.tickets, "id", id);
        String c = s(r.user, "companyId");
        if (t == null || ("MEDICAL".equals(s(t, "ticketType")) ? !c.equals(s(t, "receiveCompanyId"))
                : !(c.equals(s(t, "applyCompanyId")) || c.equals(s(t, "receiveCompanyId")) || c.equals(s(t, "transportCompanyId")))))
            throw fail("联单不存在");
        return t;
    }

    /** The caller's company's applications in this module (all modules when it is not given). */
    private static List<JsonObject> applications(Req r, String module) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Store.tickets)
            if (!"MEDICAL".equals(s(t, "ticketType")) && s(r.user, "companyId").equals(s(t, "applyCompanyId"))
                    && (module == null || module.isEmpty() || s(t, "companyType") == null || module.equals(s(t, "companyType")))) l.add(t);
        return l;
    }

    /** The applications addressed to the caller's company that were not withdrawn. */
    private static List<JsonObject> received(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Store.tickets)
            if (!"MEDICAL".equals(s(t, "ticketType")) && s(r.user, "companyId").equals(s(t, "receiveCompanyId")) && !"CANCEL".equals(status(t))) l.add(t);
        return l;
    }

    /**
     * Copies the body's fields onto the ticket: enum names become {name, value} items, a contract id given as the
     * receiving or transport company becomes that contract's partner when it has one, and a car id brings its plate and type.
     */
    private static Object merge(JsonObject t, JsonObject b) {
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getKey().equals("id") || e.getValue().isJsonNull()) continue;
            JsonElement v = e.getValue();
            for (String[] f : ENUM_FIELDS)
                if (f[0].equals(e.getKey()) && v.isJsonPrimitive())
                    v = f[1].isEmpty() ? nv(v.getAsString(), "Y".equals(v.getAsString()) ? "是" : "否") : Store.en(f[1], v.getAsString());
            t.add(e.getKey(), v);
        }
        for (String side : new String[]{"receiveCompany", "transportCompany"}) {
            JsonObject k = Store.find(Store.contracts, "id", s(b, side + "Id"));
            if (k == null || s(k, "cooperationCompanyId") == null) continue;
            JsonObject c = Store.companies.get(s(k, "cooperationCompanyId"));
            t.addProperty(side + "Id", s(c, "id"));
            t.addProperty(side + "Name", s(c, "name"));
            if (!b.has(side + "Address")) t.addProperty(side + "Address", s(c, "companyAddress"));
        }
        if (s(b, "hazardousWasteDisposeWay") != null)
            t.addProperty("hazardousWasteDisposeWayDesc", s(Store.en("HazardousWasteDisposeWayEnum", s(b, "hazardousWasteDisposeWay")), "value"));
        JsonObject car = Store.find(Store.cars, "id", s(b, "transportCompanyCarId"));
        if (car != null) { t.addProperty("transportCompanyCarNumber", s(car, "carNo")); t.addProperty("transportCompanyCarType", s(car, "type")); }
        return null;
    }

    /** A package on a ticket as the detail screen lists it. */
    private static JsonObject waste(JsonObject p) {
        boolean in = p.has("inTime");
        JsonObject w = Store.wasteInfo(s(p, "hwInfoId")), c = Store.companies.get(s(p, "companyId")), u = Store.users.get(s(p, in ? "inUserId" : "loadUserId"));
        return o("id", s(p, "sn"), "hazardousWasteName", s(w, "name"), "weight", Store.kg(p), "createTime", s(p, in ? "inTime" : "loadTime"),
                "linkman", s(u, "realname"), "packingType", p.has("packingType") ? p.get("packingType") : nv("OTHER", "其他"),
                "createCompany", o("id", s(c, "id"), "companyId", s(c, "id"), "name", s(c, "name")),
                "hazardousWasteInfo", o("id", s(w, "id"), "name", s(w, "name"), "hazardousWasteCategoryId", s(w, "hazardousWasteCategoryId"),
                        "hazardousWasteCodeId", s(w, "hazardousWasteCodeId")));
    }

    /** One of the caller's company's contracts. */
    private static JsonObject contract(Req r, String id) {
        JsonObject k = Store.find(Store.contracts, "id", id);
        if (k == null || !s(r.user, "companyId").equals(s(k, "companyId"))) throw fail("合同不存在");
        return k;
    }

    /** The caller's company's contracts matching each filter the body gives. */
    private static List<JsonObject> contracts(Req r, JsonObject f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject k : Store.contracts) {
            boolean ok = s(r.user, "companyId").equals(s(k, "companyId"));
            for (String key : new String[]{"companyType", "cooperationPurpose", "cooperationStatus", "isLine"})
                ok &= s(f, key) == null || s(f, key).isEmpty() || s(f, key).equals(s(k, key));
            if (ok) l.add(k);
        }
        return l;
    }

    /** Contracts between the seeded companies, the catalogue items each covers, and the reference lists the jobs pick from. */
    static void seed() {
        Store.enums.put("TransferEnum", arr(nv("APPLY", "待回复"), nv("CANCEL", "已撤销"), nv("FAIL", "已拒绝"), nv("TRANSFER_TASK", "待转移"),
                nv("AGREE_TRANSFER_TASK", "运输单位已同意"), nv("NOAGREE_TRANSFER_TASK", "运输单位已拒绝"), nv("TRANSPORT_DISPATCHING", "已派车"),
                nv("LOADING", "已装车"), nv("TRANSPORT_START", "运输中"), nv("TRANSPORT_END", "运输结束"), nv("REJECTION", "已拒收"),
                nv("RETURN", "已退回"), nv("DISPOSAL_AND_WAREHOUSE", "已入库")));
        Store.enums.put("OutwardTransportPurposeEnum", arr(nv("HANDLE", "处置"), nv("UTILIZE", "利用"), nv("INTERIM_STORAGE", "暂存")));
        Store.enums.put("HazardousWasteDisposeWayEnum", arr(nv("INCINERATION", "焚烧"), nv("LANDFILL", "安全填埋"), nv("PHYSICOCHEMICAL", "物化处理")));
        String[] a = "handle D10 焚烧 handle D9 物理化学处理 use R2 溶剂回收 collect C1 收集贮存".split(" ");
        for (int i = 0; i < a.length; i += 3)
            Store.dicts.add(o("id", "tkd" + (i / 3 + 1), "key", a[i], "parentId", null, "value", a[i + 1], "description", a[i + 2], "keywords", a[i + 1]));
        a = ("c1 PRODUCE c2 ENTRUST_HANDLE c1 PRODUCE c3 ENTRUST_COLLECT c1 PRODUCE c4 ENTRUST_TRANSPORT c3 COLLECT c2 ENTRUST_HANDLE"
                + " c3 COLLECT c4 ENTRUST_TRANSPORT c2 HANDLE c4 ENTRUST_TRANSPORT c3 COLLECT c1 UNDERTAKE_COLLECT").split(" ");
        for (int i = 0; i < a.length; i += 4) {
            JsonObject c = Store.companies.get(a[i + 2]);
            String owner = a[i + 3].equals("UNDERTAKE_COLLECT") ? a[i + 2] : a[i];
            Store.contracts.add(o("id", "tkc" + (i / 4 + 1), "contractNo", "HT2026" + (i / 4 + 1), "companyId", a[i], "companyType", a[i + 1],
                    "cooperationCompanyId", a[i + 2], "cooperationCompanyName", s(c, "name"), "cooperationCompanyAddress", s(c, "companyAddress"),
                    "cooperationLicence", "HW" + a[i + 2].substring(1) + "0001", "cooperationPostcode", s(c, "postcode"),
                    "cooperationProvinceArea", c.get("provinceArea"), "cooperationCityArea", c.get("cityArea"), "cooperationCountyArea", c.get("countyArea"),
                    "cooperationPurpose", a[i + 3], "cooperationStatus", "NORMAL", "isLine", "N",
                    "hwInfoIds", a[i + 3].equals("ENTRUST_TRANSPORT") ? arr() : arr("w" + owner.substring(1) + "1", "w" + owner.substring(1) + "2", "w" + owner.substring(1) + "3")));
        }
        JsonObject c1 = Store.companies.get("c1");
        Store.contracts.add(o("id", "tkc8", "contractNo", "HT20268", "companyId", "c1", "companyType", "PRODUCE", "cooperationCompanyId", null,
                "cooperationCompanyName", "自联运输车队", "cooperationCompanyAddress", "北京市朝阳区运输路8号", "cooperationLicence", "YS1100008",
                "cooperationProvinceArea", c1.get("provinceArea"), "cooperationCityArea", c1.get("cityArea"), "cooperationCountyArea", c1.get("countyArea"),
                "cooperationPurpose", "ENTRUST_TRANSPORT", "cooperationStatus", "NORMAL", "isLine", "N", "hwInfoIds", arr()));
    }
}
