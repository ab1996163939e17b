// In-memory stand-in of the app's backend (for tests and the start command): self use and self disposal (scan out,
// return, manual reports), general solid waste reports, and the data statistics page.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

public final class ReportRoutes {
    /** Private-use reports (ManagmentEntity shape, weight in KG) and general solid waste reports (WasteReportEntity shape). */
    public static final List<JsonObject> privateUse = new ArrayList<>(), solidWaste = new ArrayList<>();

    static void register() {
        on("GET", "/hazardousWasteGenerates/getGeneratesSelfById/{sn}", r -> {
            JsonObject p = Store.pkg(r.p("sn"), s(r.user, "companyId"));
            if (p == null) return null;
            JsonObject w = Store.wasteInfo(s(p, "hwInfoId")), op = Store.users.get(s(p, "inUserId"));
            return o("id", s(p, "id"), "hazardousWasteInfo", w, "hazardousWasteName", s(w, "name"), "weight", Store.kg(p),
                    "linkman", op == null ? s(r.user, "realname") : s(op, "realname"),
                    "createTime", s(p, s(p, "outTime") == null ? "inTime" : "outTime"));
        });
        on("POST", "/hazardousWasteRepertorys/outRepertorySelf", r -> {
            JsonObject p = Store.pkg(s(r.json(), "sn"), s(r.user, "companyId"));
            if (p == null || !"IN_STORE".equals(s(p, "state"))) throw fail("该危废不在库，无法自行利用处置");
            JsonObject w = Store.wasteInfo(s(p, "hwInfoId"));
            p.addProperty("state", "SELF_USED");
            p.addProperty("outTime", Store.now());
            p.addProperty("outUserId", s(r.user, "id"));
            JsonObject rep = report(r, w, Store.kg(p), Store.now(), s(r.json(), "outPurpose"), "SCAN");
            for (String k : new String[]{"sn", "latitude", "longitude"}) rep.addProperty(k, s(r.json(), k));
            privateUse.add(0, rep);
            StockRoutes.log(r.user, p, "SELF_OUT", null, Store.now());
            r.msg = "出库成功";
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/returnScanCodeSelf", r -> {
            JsonObject p = Store.pkg(r.p("sn"), s(r.user, "companyId"));
            if (p == null || !"SELF_USED".equals(s(p, "state"))) throw fail("该危废未自行利用处置，无法退回");
            p.addProperty("state", "IN_STORE");
            p.add("outTime", null);
            privateUse.removeIf(x -> s(p, "sn").equals(s(x, "sn")) && s(p, "companyId").equals(s(x, "companyId")));
            StockRoutes.log(r.user, p, "SELF_RETURN", null, Store.now());
            r.msg = "退回成功";
            return null;
        });
        on("POST", "/privateUseReports", r -> {
            JsonObject b = r.json();
            JsonObject rep = report(r, Store.wasteInfo(s(b, "hazardousWasteInfo")), 0, s(b, "reportTime"), s(b, "outPurpose"), "HAND");
            setPrivateUse(rep, b);
            privateUse.add(0, rep);
            r.msg = "上报成功";
            return null;
        });
        on("PUT", "/privateUseReports/selective/{id}", r -> {
            setPrivateUse(own(r, privateUse, r.p("id")), r.json());
            r.msg = "更新成功";
            return null;
        });
        on("POST", "/privateUseReports/listLoggedCompanySelf", r -> page(r, selfRows(r)));
        on("POST", "/privateUseReports/listLoggedCompanySelfSum", r -> sum(selfRows(r), "weight", 1000));
        on("POST", "/privateUseReports/listLoggedCompany", r -> page(r, rangeRows(r, r.json())));
        on("GET", "/privateUseReports/getSumNumAndSumWeight", r -> {
            JsonObject q = new JsonObject();
            for (String k : new String[]{"startTime", "endTime", "hazardousWasteCategoryId", "hazardousWasteCodeId"}) q.addProperty(k, r.p(k));
            return sum(rangeRows(r, q), "weight", 1000);
        });
        on("POST", "/generalSolidWasteReports/getSumNumAndSumWeight", r -> sum(solidRows(r), "monthOutput", 1));
        on("POST", "/generalSolidWasteReports/listLoggedCompany", r -> page(r, solidRows(r)));
        on("POST", "/generalSolidWasteReports", r -> {
            JsonObject g = o("id", Store.id("rp"), "companyId", s(r.user, "companyId"), "reportCompanyId", s(r.user, "companyId"),
                    "reportUserId", o("id", s(r.user, "id"), "realname", s(r.user, "realname")), "createTime", Store.now());
            setSolidWaste(g, r.json());
            solidWaste.add(0, g);
            r.msg = "上报成功";
            return null;
        });
        on("PUT", "/generalSolidWasteReports/selective/{id}", r -> {
            setSolidWaste(own(r, solidWaste, r.p("id")), r.json());
            r.msg = "更新成功";
            return null;
        });
        for (String module : new String[]{"produce", "handle", "collect"})
            on("GET", "/" + module + "-app-data-statistics.html", r -> new Raw(statistics(r, module).getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8"));
    }

    static void seed() {
        privateUse.clear();
        solidWaste.clear();
        Store.enums.put("HazardousWasteTypeEnum", arr(nv("FLY_ASH", "粉煤灰"), nv("SLAG", "炉渣"), nv("SLUDGE", "污泥"), nv("OTHER", "其他")));
        String[] a = "use 用作燃料 use 清洗回用 handle 焚烧 handle 填埋".split(" ");
        for (int i = 0; i < a.length; i += 2)
            Store.dicts.add(o("id", "rp" + a[i] + i, "key", a[i], "parentId", null, "value", a[i + 1], "description", a[i + 1], "keywords", a[i]));
        // 废机油 of c1 may be used or disposed of by the company itself, 废包装桶 only used.
        Store.wasteInfo("w11").add("isSelfUse", nv("Y", "是"));
        Store.wasteInfo("w11").add("isSelfHandle", nv("Y", "是"));
        Store.wasteInfo("w11").addProperty("useType", "用作燃料");
        Store.wasteInfo("w11").addProperty("handleType", "焚烧");
        Store.wasteInfo("w12").add("isSelfUse", nv("Y", "是"));
        Store.wasteInfo("w12").addProperty("useType", "清洗回用");
        a = "rp1001 w11 50 rp1002 w11 20 rp1003 w12 10".split(" ");
        for (int i = 0; i < a.length; i += 3)
            Store.packages.add(o("id", "rpp" + a[i].substring(2), "sn", a[i], "hwInfoId", a[i + 1], "weight", Double.parseDouble(a[i + 2]),
                    "operatorId", "u1", "produceTime", Store.now(), "companyId", "c1", "state", "IN_STORE", "storageId", "s1",
                    "regionId", "sr1a", "inTime", Store.now(), "inUserId", "u1", "outTime", null, "isSeparate", "N"));
    }

    /** A record of the caller's company by id; fails when there is none. */
    private static JsonObject own(Req r, List<JsonObject> l, String id) {
        JsonObject x = Store.find(l, "id", id);
        if (x == null || !s(r.user, "companyId").equals(s(x, "companyId"))) throw fail("数据不存在");
        return x;
    }

    private static JsonObject report(Req r, JsonObject w, double kg, String time, String purpose, String type) {
        if (w == null) throw fail("请先选择危废！");
        JsonObject rep = o("id", Store.id("rp"), "companyId", s(r.user, "companyId"), "reportUser", o("id", s(r.user, "id"),
                "realname", s(r.user, "realname")), "reportTime", time, "hazardousWasteInfo", w, "hazardousWasteName", s(w, "name"),
                "weight", kg, "reportType", nv(type, type.equals("SCAN") ? "扫码出库" : "人工上报"), "linkman", s(r.user, "realname"),
                "outPurpose", purpose, "createTime", Store.now(), "selfType", purpose != null && purpose.equals(s(w, "useType")) ? "USE" : "HANDLE");
        return rep;
    }

    /** Merges the set fields of a manual report; the form gives the weight in tonnes. */
    private static void setPrivateUse(JsonObject rep, JsonObject b) {
        if (b.has("hazardousWasteInfo")) {
            JsonObject w = Store.wasteInfo(s(b, "hazardousWasteInfo"));
            if (w == null) throw fail("请先选择危废！");
            rep.add("hazardousWasteInfo", w);
            rep.addProperty("hazardousWasteName", s(w, "name"));
        }
        try {
            if (b.has("weight")) rep.addProperty("weight", Double.parseDouble(s(b, "weight")) * 1000);
        } catch (NumberFormatException e) {
            throw fail("请填写正确的重量！");
        }
        for (String k : new String[]{"reportTime", "outPurpose"}) if (b.has(k)) rep.addProperty(k, s(b, k));
    }

    private static void setSolidWaste(JsonObject g, JsonObject b) {
        if (b.has("hazardousWasteType")) g.add("hazardousWasteType", Store.en("HazardousWasteTypeEnum", s(b, "hazardousWasteType")));
        for (String k : new String[]{"reportYearMonth", "monthOutput", "dispositionAndDisposition"}) if (b.has(k)) g.addProperty(k, s(b, k));
        g.addProperty("modifyTime", Store.now());
    }

    /** Whether time (yyyy-MM-dd ...) falls on the date of a filter such as 2026-03%, 2026-03-7 or 2026%. */
    private static boolean onDate(String time, String filter) {
        if (filter == null || filter.replace("%", "").isEmpty()) return true;
        if (time == null) return false;
        String[] f = filter.replace("%", "").split("-"), t = time.split("[- ]");
        for (int i = 0; i < f.length; i++) if (i >= t.length || Integer.parseInt(f[i]) != Integer.parseInt(t[i])) return false;
        return true;
    }

    /** The caller's company's self-use records, filtered as the self-use screen asks. */
    private static List<JsonObject> selfRows(Req r) {
        JsonObject b = r.json();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : privateUse)
            if (s(r.user, "companyId").equals(s(x, "companyId")) && eq(s(obj(x, "reportType"), "name"), s(b, "reportType"))
                    && onDate(s(x, "reportTime"), s(b, "outTimeStr")) && eq(s(x, "outPurpose"), s(b, "outPurpose"))
                    && eq(s(obj(x, "reportUser"), "id"), s(b, "outUserId"))) l.add(x);
        return l;
    }

    /** The caller's company's self-use records within start/end dates (yyyy-MM-dd or yyyy/MM/dd) and of a category/code. */
    private static List<JsonObject> rangeRows(Req r, JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        String from = s(q, "startTime"), to = s(q, "endTime");
        for (JsonObject x : privateUse) {
            String day = s(x, "reportTime") == null ? "" : s(x, "reportTime").substring(0, 10);
            if (s(r.user, "companyId").equals(s(x, "companyId"))
                    && (from == null || from.isEmpty() || day.compareTo(from.replace('/', '-')) >= 0)
                    && (to == null || to.isEmpty() || day.compareTo(to.replace('/', '-')) <= 0)
                    && eq(s(obj(x, "hazardousWasteInfo"), "hazardousWasteCategoryId"), s(q, "hazardousWasteCategoryId"))
                    && eq(s(obj(x, "hazardousWasteInfo"), "hazardousWasteCodeId"), s(q, "hazardousWasteCodeId"))) l.add(x);
        }
        return l;
    }

    private static List<JsonObject> solidRows(Req r) {
        JsonObject b = r.json();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : solidWaste)
            if (s(r.user, "companyId").equals(s(x, "companyId")) && eq(s(x, "reportYearMonth"), s(b, "reportYearMonth"))
                    && eq(s(obj(x, "hazardousWasteType"), "name"), s(b, "hazardousWasteType"))) l.add(x);
        return l;
    }

    /** {sumNum, sumWeight}: the count and the sum of the weight field, divided to give tonnes. */
    private static JsonObject sum(List<JsonObject> l, String weight, double perTonne) {
        double t = 0;
        for (JsonObject x : l) t += x.get(weight).getAsDouble();
        return o("sumNum", l.size(), "sumWeight", Math.round(t / perTonne * 10000) / 10000.0);
    }

    /** A plain page of the caller's company's figures: stock, ledger, transfer tickets and reports. */
    private static String statistics(Req r, String module) {
        String c = s(r.user, "companyId");
        int inStore = 0, selfUsed = 0, moves = 0, tickets = 0;
        double inKg = 0, selfKg = 0;
        for (JsonObject p : Store.packages) {
            if (!c.equals(s(p, "companyId"))) continue;
            if ("IN_STORE".equals(s(p, "state"))) { inStore++; inKg += Store.kg(p); }
            if ("SELF_USED".equals(s(p, "state"))) { selfUsed++; selfKg += Store.kg(p); }
        }
        for (JsonObject x : Store.ledger) if (c.equals(s(x, "companyId"))) moves++;
        for (JsonObject t : Store.tickets) if (c.equals(s(t, "applyCompanyId")) || c.equals(s(t, "receiveCompanyId"))) tickets++;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : privateUse) if (c.equals(s(x, "companyId"))) mine.add(x);
        JsonObject reports = sum(mine, "weight", 1000), solid = sum(solidRows(r), "monthOutput", 1);
        JsonArray rows = arr(arr("在库危废", inStore + "件", inKg / 1000 + "吨"), arr("自行利用处置出库", selfUsed + "件", selfKg / 1000 + "吨"),
                arr("出入库记录", moves + "条", ""), arr("转移联单", tickets + "条", ""),
                arr("自行利用处置上报", s(reports, "sumNum") + "条", s(reports, "sumWeight") + "吨"),
                arr("一般固废上报", s(solid, "sumNum") + "条", s(solid, "sumWeight") + "吨"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>数据统计</title></head><body><h3>")
                .append(s(r.company(), "name")).append(" · ").append(module.equals("produce") ? "产废" : module.equals("handle") ? "处置" : "收集")
                .append("数据统计</h3><table>");
        for (JsonElement row : rows) {
            h.append("<tr>");
            for (JsonElement cell : row.getAsJsonArray()) h.append("<td>").append(cell.getAsString()).append("</td>");
            h.append("</tr>");
        }
        return h.append("</table></body></html>").toString();
    }
}
