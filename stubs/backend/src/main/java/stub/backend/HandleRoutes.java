// In-memory stand-in of the app's backend (for tests and the start command): the receiver's scan-in of transfer
// tickets in batches, outbound by disposal (compatibility) plan, and the collector's offline paper tickets.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class HandleRoutes {
    /** Scan-in batches {batchNo, transferTicketId, companyId, sns[], saved, storageId, regionId}. */
    static final List<JsonObject> batches = new ArrayList<>();
    /** Disposal plans {id, companyId, disposeNo, planDisposeTime, weight, disposeType, compatibilityType, createUserId,
     *  createTime, passed, batches[{id, batchNo, hazardousWasteName, hazardousWasteCode, hazardousWasteCategory, weight, sns[]}]}. */
    static final List<JsonObject> plans = new ArrayList<>();

    static void register() {
        on("POST", "/transferTickets/listHandleScanIn", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Store.tickets) if (waiting(r, t)) l.add(0, ticketView(t));
            return page(r, l);
        });
        on("PUT", "/transferTickets/rejection/{id}", r -> {
            JsonObject t = waitingTicket(r, r.p("id"));
            t.add("status", nv("REJECTION", "已拒收"));
            t.addProperty("rejectionInfo", r.p("rejectionInfo"));
            return null;
        });
        on("POST", "/transferTicketHazardousWastes/handleInStorageScan", r -> {
            JsonObject t = waitingTicket(r, r.p("transferTicketId"));
            JsonObject p = Store.pkg(r.p("sn"));
            if (p == null || !s(t, "id").equals(s(p, "transferTicketId"))) throw fail("该危废不属于此联单");
            return scanIn(r, t, p, openBatch(t, r.p("batchNo")));
        });
        on("POST", "/transferTicketHazardousWastes/handleFastInStorageScan", r -> {
            JsonObject p = Store.pkg(r.p("sn"));
            JsonObject t = p == null ? null : Store.find(Store.tickets, "id", s(p, "transferTicketId"));
            if (t == null || !waiting(r, t)) throw fail("该危废不在待入库的联单中");
            return scanIn(r, t, p, null);
        });
        on("POST", "/transferTicketHazardousWastes/handleInStorageScanList", r -> {
            JsonObject b = CommonRoutes.found(Store.find(batches, "batchNo", r.p("batchNo")));
            JsonObject t = Store.find(Store.tickets, "id", s(b, "transferTicketId"));
            return o("batchNo", s(b, "batchNo"), "transferTicketId", s(t, "id"), "transferTicketCode", s(t, "transfeTicketId"),
                    "hazardousWasteGenerateList", views(b.getAsJsonArray("sns"), 1));
        });
        on("POST", "/transferTicketHazardousWastes/removeFromInStorageList", r -> {
            JsonObject p = pkg(r.p("sn"));
            JsonObject b = p == null ? null : Store.find(batches, "batchNo", s(p, "inBatchNo"));
            if (b == null || b.get("saved").getAsBoolean() || !s(b, "transferTicketId").equals(r.p("transferTicketId")))
                throw fail("该危废不在待入库的批次中");
            b.getAsJsonArray("sns").remove(el(s(p, "sn")));
            p.remove("inBatchNo");
            return null;
        });
        on("POST", "/transferTicketHazardousWastes/removeBatchNo", r -> {
            JsonObject b = Store.find(batches, "batchNo", r.p("batchNo"));
            if (b == null || b.get("saved").getAsBoolean() || !s(b, "transferTicketId").equals(r.p("transferTicketId")))
                throw fail("批次不存在");
            for (JsonElement sn : b.getAsJsonArray("sns")) Store.pkg(sn.getAsString()).remove("inBatchNo");
            batches.remove(b);
            return null;
        });
        on("POST", "/transferTicketHazardousWastes/handleInStorageSave", r -> {
            JsonObject b = Store.find(batches, "batchNo", r.p("batchNo"));
            if (b == null || b.get("saved").getAsBoolean() || !s(b, "companyId").equals(s(r.user, "companyId"))) throw fail("批次不存在");
            if (b.getAsJsonArray("sns").size() == 0) throw fail("该批次还没有扫码的危废");
            JsonObject st = Store.find(Store.storages, "id", r.p("storageId"));
            if (st == null || !s(st, "companyId").equals(s(r.user, "companyId")) || Store.region(st, r.p("storageRegionId")) == null)
                throw fail("仓库或分区不存在");
            JsonObject t = Store.find(Store.tickets, "id", s(b, "transferTicketId"));
            for (JsonElement sn : b.getAsJsonArray("sns")) {
                JsonObject p = Store.pkg(sn.getAsString());
                if (!p.has("produceCompanyId")) p.addProperty("produceCompanyId", s(p, "companyId"));
                for (Object[] kv : new Object[][]{{"state", "IN_STORE"}, {"companyId", s(r.user, "companyId")}, {"storageId", s(st, "id")},
                        {"regionId", r.p("storageRegionId")}, {"inTime", Store.now()}, {"inUserId", s(r.user, "id")}})
                    p.addProperty((String) kv[0], (String) kv[1]);
                StockRoutes.log(r.user, p, "IN", t, Store.now());
            }
            b.addProperty("saved", true);
            boolean all = true;
            for (JsonObject p : Store.packages)
                if (s(t, "id").equals(s(p, "transferTicketId")) && !"IN_STORE".equals(s(p, "state"))) all = false;
            if (all) t.add("status", nv("DISPOSAL_AND_WAREHOUSE", "已入库"));
            return null;
        });
        on("POST", "/transferTicketHazardousWastes/countTransferTicketNotScan", r -> {
            int n = 0;
            for (JsonObject p : Store.packages) if (r.p("transferTicketId") != null && r.p("transferTicketId").equals(s(p, "transferTicketId"))
                    && s(p, "inBatchNo") == null) n++;
            return String.valueOf(n);
        });
        on("POST", "/transferTicketHazardousWastes/handleInStorage", r -> {
            JsonObject t = waitingTicket(r, r.p("transferTicketId"));
            try {
                if (new BigDecimal(r.p("weight")).signum() <= 0) throw new NumberFormatException();
            } catch (RuntimeException e) {
                throw fail("复核重量不正确");
            }
            t.addProperty("reviewWeight", r.p("weight"));
            t.addProperty("receiveTime", Store.now());
            t.add("status", nv("DISPOSAL_AND_WAREHOUSE", "已入库"));
            return null;
        });
        on("GET", "/hazardousWasteRepertorys/getHandleHwList", r -> {
            JsonObject t = Store.find(Store.tickets, "id", r.p("transferTicketId"));
            if (t == null || !s(r.user, "companyId").equals(s(t, "receiveCompanyId"))) throw fail("联单不存在");
            JsonArray sns = new JsonArray();
            for (JsonObject p : Store.packages)
                if (s(t, "id").equals(s(p, "transferTicketId")) && s(p, "inBatchNo") != null) sns.add(s(p, "sn"));
            return views(sns, 1);
        });

        on("POST", "/compatibilityPlanOuts/list", r -> {
            String no = s(r.json(), "disposeNo"), from = s(r.json(), "startTime"), to = s(r.json(), "endTime");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject pl : plans) {
                String time = s(pl, "planDisposeTime");
                if (!s(pl, "companyId").equals(s(r.user, "companyId")) || pl.get("passed").getAsBoolean()
                        || no != null && !s(pl, "disposeNo").contains(no) || from != null && time.compareTo(from) < 0
                        || to != null && time.compareTo(to) > 0) continue;
                JsonObject u = Store.users.get(s(pl, "createUserId"));
                JsonArray bl = new JsonArray();
                for (JsonElement b : pl.getAsJsonArray("batches")) bl.add(batchView(pl, b.getAsJsonObject()));
                l.add(0, o("id", s(pl, "id"), "disposeNo", s(pl, "disposeNo"), "planDisposeTime", time, "weight", s(pl, "weight"),
                        "batchList", bl, "disposeType", pl.get("disposeType"), "compatibilityType", pl.get("compatibilityType"),
                        "createUser", o("id", s(u, "id"), "realname", s(u, "realname")), "createTime", s(pl, "createTime")));
            }
            return page(r, l);
        });
        on("POST", "/compatibilityPlanOuts/listBatchByPlanId", r -> {
            JsonObject pl = plan(r, s(r.json(), "id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement b : pl.getAsJsonArray("batches")) l.add(batchView(pl, b.getAsJsonObject()));
            return page(r, l);
        });
        on("POST", "/compatibilityPlanOuts/addBatchInfo", r -> {
            JsonObject pl = plan(r, r.p("planId")), p = Store.pkg(r.p("sn"));
            if (p != null && s(p, "planBatchNo") != null) throw fail("该危废已扫码出库");
            if (p == null || !"IN_STORE".equals(s(p, "state")) || !s(r.user, "companyId").equals(s(p, "companyId")))
                throw fail("该危废不在库存中");
            JsonObject w = Store.wasteInfo(s(p, "hwInfoId"));
            for (JsonElement e : pl.getAsJsonArray("batches")) {
                JsonObject b = e.getAsJsonObject();
                if (w == null || !s(w, "hazardousWasteCodeId").equals(s(b, "hazardousWasteCode"))) continue;
                b.getAsJsonArray("sns").add(s(p, "sn"));
                p.addProperty("planBatchNo", s(b, "batchNo"));
                p.addProperty("state", "OUT_SCANNED");
                r.msg = "扫码成功";
                return null;
            }
            throw fail("该危废不在处置计划中");
        });
        on("POST", "/compatibilityPlanOuts/listHwInfoByBatchNo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject pl : plans) {
                JsonObject b = planBatch(pl, s(r.json(), "batchNo"));
                if (b == null || !s(pl, "companyId").equals(s(r.user, "companyId"))) continue;
                for (JsonElement sn : b.getAsJsonArray("sns")) {
                    JsonObject p = Store.pkg(sn.getAsString()), v = view(p, 1), u = Store.users.get(s(p, "inUserId"));
                    v.remove("inUser");
                    l.add(o("id", s(p, "id"), "hazardousWasteGenerate", v, "hazardousWasteCategory", v.get("hazardousWasteCategory"),
                            "inUser", o("id", s(u, "id"), "realname", s(u, "realname")), "inTime", s(p, "inTime"),
                            "storage", v.get("storage"), "storageRegion", v.get("storageRegion")));
                }
            }
            return o("rows", l, "size", l.size(), "totalRecords", l.size());
        });
        on("DELETE", "/compatibilityPlanOuts/deleteOutHwInfoByArraySn", r -> {
            JsonObject b = planBatch(plan(r, r.p("planId")), r.p("batchNo"));
            if (b == null) throw fail("批次不存在");
            List<JsonObject> l = new ArrayList<>();
            for (String id : (r.p("arraySn") == null ? "" : r.p("arraySn")).split(",")) {
                JsonObject p = pkg(id);
                if (p == null || !b.getAsJsonArray("sns").contains(el(s(p, "sn")))) throw fail("危废不在该批次中");
                l.add(p);
            }
            for (JsonObject p : l) unscan(b, p);
            r.msg = "删除成功";
            return null;
        });
        on("DELETE", "/compatibilityPlanOuts/deleteOutHwInfoByBatchNo", r -> {
            JsonObject b = planBatch(plan(r, r.p("planId")), r.p("batchNo"));
            if (b == null) throw fail("批次不存在");
            for (JsonElement sn : b.getAsJsonArray("sns").deepCopy()) unscan(b, Store.pkg(sn.getAsString()));
            return null;
        });
        on("PUT", "/compatibilityPlanOuts/outPass/{id}", r -> {
            JsonObject pl = plan(r, r.p("id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement b : pl.getAsJsonArray("batches"))
                for (JsonElement sn : b.getAsJsonObject().getAsJsonArray("sns")) l.add(Store.pkg(sn.getAsString()));
            if (l.isEmpty()) throw fail("该处置单还没有扫码出库的危废");
            for (JsonObject p : l) {
                p.addProperty("state", "OUT");
                p.addProperty("outTime", Store.now());
                StockRoutes.log(r.user, p, "OUT", null, Store.now());
            }
            pl.addProperty("passed", true);
            r.msg = "出库成功";
            return null;
        });

        on("POST", "/transferTickets/listCollectCompany", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Store.tickets)
                if ("Y".equals(s(t, "offline")) && s(r.user, "companyId").equals(s(t, "receiveCompanyId"))) l.add(0, t);
            return page(r, l);
        });
        on("POST", "/transferTickets/createCollectCompany", r -> {
            JsonObject b = r.json(), c = r.company();
            String code = s(b, "transfeTicketId");
            if (code == null || code.trim().isEmpty()) throw fail("请填写联单编号");
            if (Store.find(Store.tickets, "transfeTicketId", code) != null) throw fail("联单编号已存在");
            JsonObject apply = partner(s(b, "applyCompanyId")), transport = partner(s(b, "transportCompanyId"));
            if (apply == null || transport == null) throw fail("产废单位或运输单位不存在");
            List<JsonObject> ps = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray items = b.has("hazardousWasteGenerates") && b.get("hazardousWasteGenerates").isJsonArray()
                    ? b.getAsJsonArray("hazardousWasteGenerates") : new JsonArray();
            for (JsonElement e : items) {
                JsonObject p = Store.find(Store.packages, "id", s(e.getAsJsonObject(), "id"));
                if (p == null || !inStock(c, p)) throw fail("危废不在库存中");
                ps.add(p);
                sum = sum.add(tons(s(p, "weight")));
            }
            JsonObject w = Store.wasteInfo(s(b, "hazardousWasteInfoId"));
            JsonObject cat = w == null ? null : Store.find(Store.wasteCategories, "id", s(w, "hazardousWasteCategoryId"));
            JsonObject t = o("id", Store.id("hdt"), "transfeTicketId", code, "offline", "Y", "isSystem", nv("N", "否"),
                    "status", nv("TRANSPORT_END", "运输结束"), "createTime", Store.now(), "applyDate", Store.now(),
                    "applyCompanyId", s(apply, "id"), "applyCompanyName", s(apply, "name"),
                    "applyCompanyInitiator", s(b, "applyCompanyInitiator"), "applyCompanyPhone", s(b, "applyCompanyPhone"),
                    "receiveCompanyId", s(c, "id"), "receiveCompanyName", s(c, "name"), "receiveCompanyAddress", s(c, "companyAddress"),
                    "receiveCompanyPerson", s(b, "receiveCompanyPerson"), "receiveCompanyPhone", s(b, "receiveCompanyPhone"),
                    "transportCompanyId", s(transport, "id"), "transportCompanyName", s(transport, "name"),
                    "transportCompanyCarNumber", s(b, "transportCompanyCarNumber"), "transportCompanyDriver", s(b, "transportCompanyDriver"),
                    "transportCompanySupercargo", s(b, "transportCompanySupercargo"), "hazardousWasteInfoId", s(b, "hazardousWasteInfoId"),
                    "hazardousWasteName", w == null ? s(b, "hazardousWasteName") : s(w, "name"),
                    "hazardousWasteCategoryId", cat == null ? null : s(cat, "code"), "hazardousWasteCodeId", s(w, "hazardousWasteCodeId"),
                    "hazardousWasteWeight", sum.stripTrailingZeros().toPlainString(), "hazardousWasteAmount", String.valueOf(ps.size()));
            for (JsonObject p : ps) p.addProperty("collectTicketId", s(t, "id"));
            Store.tickets.add(t);
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/listTransferInStorage", r -> {
            JsonObject q = r.json();
            String hw = s(q, "hazardous_waste_info_id"), st = s(q, "storage_id"), from = s(q, "in_time_start"), to = s(q, "in_time_end");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.packages) {
                String day = s(p, "inTime") == null ? "" : s(p, "inTime").substring(0, 10);
                if (!inStock(r.company(), p) || s(p, "collectTicketId") != null || hw != null && !hw.equals(s(p, "hwInfoId"))
                        || st != null && !st.equals(s(p, "storageId")) || from != null && day.compareTo(from) < 0
                        || to != null && day.compareTo(to) > 0) continue;
                JsonObject v = view(p, 1000), u = Store.users.get(s(p, "inUserId")), t = Store.find(Store.tickets, "id", s(p, "transferTicketId"));
                l.add(o("id", s(p, "id"), "inTime", s(p, "inTime"), "inUser", s(u, "realname"), "hazardousWasteGenerate", v,
                        "transfeTicketId", s(t, "transfeTicketId"), "storage", v.get("storage"), "storageRegion", v.get("storageRegion")));
            }
            return o("rows", l, "size", l.size(), "totalRecords", l.size());
        });
    }

    /** A ticket addressed to the caller's company that waits for receipt. */
    static boolean waiting(Req r, JsonObject t) {
        String st = s(obj(t, "status"), "name");
        return s(r.user, "companyId").equals(s(t, "receiveCompanyId")) && !"Y".equals(s(t, "offline"))
                && ("TRANSPORT_START".equals(st) || "TRANSPORT_END".equals(st));
    }

    static JsonObject waitingTicket(Req r, String id) {
        JsonObject t = Store.find(Store.tickets, "id", id);
        if (t == null || !waiting(r, t)) throw fail("联单不存在或已入库");
        return t;
    }

    /** The ticket with the number and weight (t) of its packages scanned in so far. */
    static JsonObject ticketView(JsonObject t) {
        int n = 0;
        BigDecimal w = BigDecimal.ZERO;
        for (JsonObject p : Store.packages)
            if (s(t, "id").equals(s(p, "transferTicketId")) && s(p, "inBatchNo") != null) { n++; w = w.add(tons(s(p, "weight"))); }
        JsonObject v = t.deepCopy();
        v.addProperty("temporaryNum", n);
        v.addProperty("temporaryWeight", w);
        return v;
    }

    /** The caller's open batch of the ticket with this number, else a new one. */
    static JsonObject openBatch(JsonObject t, String batchNo) {
        JsonObject b = Store.find(batches, "batchNo", batchNo);
        return b != null && !b.get("saved").getAsBoolean() && s(t, "id").equals(s(b, "transferTicketId")) ? b : null;
    }

    static String scanIn(Req r, JsonObject t, JsonObject p, JsonObject b) {
        if (s(p, "inBatchNo") != null) throw fail("该危废已扫码");
        if (b == null) {
            b = o("batchNo", Store.id("PC"), "transferTicketId", s(t, "id"), "companyId", s(r.user, "companyId"), "sns", arr(), "saved", false);
            batches.add(b);
        }
        b.getAsJsonArray("sns").add(s(p, "sn"));
        p.addProperty("inBatchNo", s(b, "batchNo"));
        r.msg = "扫码成功";
        return s(b, "batchNo");
    }

    /** A package by its sn or its id. */
    static JsonObject pkg(String key) {
        JsonObject p = Store.pkg(key);
        return p != null ? p : Store.find(Store.packages, "id", key);
    }

    static boolean inStock(JsonObject company, JsonObject p) {
        return "IN_STORE".equals(s(p, "state")) && s(company, "id").equals(s(p, "companyId"));
    }

    static BigDecimal tons(String kg) {
        return new BigDecimal(kg == null ? "0" : kg).divide(BigDecimal.valueOf(1000), 6, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    static JsonArray views(JsonArray sns, int unit) {
        JsonArray a = new JsonArray();
        for (JsonElement sn : sns) a.add(view(Store.pkg(sn.getAsString()), unit));
        return a;
    }

    /** A package as the app's ProductWasteEntity reads it; weight in kg (unit 1) or t (unit 1000). */
    static JsonObject view(JsonObject p, int unit) {
        JsonObject w = Store.wasteInfo(s(p, "hwInfoId")), u = Store.users.get(s(p, "inUserId"));
        JsonObject cat = w == null ? null : Store.find(Store.wasteCategories, "id", s(w, "hazardousWasteCategoryId"));
        JsonObject made = Store.companies.get(p.has("produceCompanyId") ? s(p, "produceCompanyId") : s(p, "companyId"));
        JsonObject st = Store.find(Store.storages, "id", s(p, "storageId")), t = Store.find(Store.tickets, "id", s(p, "transferTicketId"));
        JsonObject rg = Store.region(st, s(p, "regionId"));
        return o("id", s(p, "id"), "sn", s(p, "sn"), "hazardousWasteName", s(w, "name"),
                "hazardousWasteCategory", cat == null ? null : o("id", s(cat, "id"), "name", s(cat, "name")),
                "hazardousWasteInfo", w == null ? null : o("id", s(w, "id"), "name", s(w, "name"),
                        "hazardousWasteCategoryId", s(w, "hazardousWasteCategoryId"), "hazardousWasteCodeId", s(w, "hazardousWasteCodeId")),
                "hazardousWasteCodeId", s(w, "hazardousWasteCodeId"), "hazardousWasteCode", s(w, "hazardousWasteCodeId"),
                "weight", unit == 1 ? new BigDecimal(s(p, "weight")) : tons(s(p, "weight")),
                "createCompany", made == null ? null : o("id", s(made, "id"), "name", s(made, "name")),
                "transfeTicketId", s(t, "transfeTicketId"), "transferTicketCode", s(t, "transfeTicketId"),
                "inTime", s(p, "inTime"), "inUser", s(u, "realname"),
                "storage", st == null ? null : o("id", s(st, "id"), "name", s(st, "name")), "storageRegion", rg);
    }

    static JsonObject plan(Req r, String id) {
        JsonObject pl = Store.find(plans, "id", id);
        if (pl == null || !s(pl, "companyId").equals(s(r.user, "companyId")) || pl.get("passed").getAsBoolean()) throw fail("处置单不存在");
        return pl;
    }

    static JsonObject planBatch(JsonObject pl, String batchNo) {
        for (JsonElement b : pl.getAsJsonArray("batches")) if (s(b.getAsJsonObject(), "batchNo").equals(batchNo)) return b.getAsJsonObject();
        return null;
    }

    /** A plan batch with the number and weight (t) scanned out so far and what is left of its weight. */
    static JsonObject batchView(JsonObject pl, JsonObject b) {
        BigDecimal out = BigDecimal.ZERO;
        for (JsonElement sn : b.getAsJsonArray("sns")) out = out.add(tons(s(Store.pkg(sn.getAsString()), "weight")));
        JsonObject v = b.deepCopy();
        v.remove("sns");
        v.addProperty("planId", s(pl, "id"));
        v.addProperty("compatibilityPlanId", s(pl, "id"));
        v.addProperty("outNum", String.valueOf(b.getAsJsonArray("sns").size()));
        v.addProperty("outWeight", out.toPlainString());
        v.addProperty("surplusWeight", new BigDecimal(s(b, "weight")).subtract(out).stripTrailingZeros().toPlainString());
        return v;
    }

    static void unscan(JsonObject b, JsonObject p) {
        b.getAsJsonArray("sns").remove(el(s(p, "sn")));
        p.remove("planBatchNo");
        p.addProperty("state", "IN_STORE");
    }

    /** The partner company a contract names (the app sends the contract's id), or the company of this id. */
    static JsonObject partner(String id) {
        JsonObject k = Store.find(Store.contracts, "id", id);
        return Store.companies.get(k == null ? id : s(k, "cooperationCompanyId"));
    }

    static JsonObject pack(String id, String sn, String hw, String kg, String company, String state, String ticket, String storage) {
        JsonObject p = o("id", id, "sn", sn, "hwInfoId", hw, "weight", kg, "operatorId", "u1", "produceTime", Store.now(),
                "companyId", company, "state", state, "transferTicketId", ticket, "isSeparate", "N");
        if (storage != null) for (String[] kv : new String[][]{{"storageId", "s" + storage}, {"regionId", "sr" + storage + "a"},
                {"inTime", Store.now()}, {"inUserId", "u" + storage}, {"produceCompanyId", "c1"}}) p.addProperty(kv[0], kv[1]);
        Store.packages.add(p);
        return p;
    }

    static void seed() {
        batches.clear();
        plans.clear();
        String[] a = "hdt1 HD20260001 TRANSPORT_START 运输中 w11 hdt2 HD20260002 TRANSPORT_END 运输结束 w12".split(" ");
        for (int i = 0; i < a.length; i += 5) {
            JsonObject w = Store.wasteInfo(a[i + 4]);
            Store.tickets.add(o("id", a[i], "transfeTicketId", a[i + 1], "status", nv(a[i + 2], a[i + 3]), "isSystem", nv("Y", "是"),
                    "applyCompanyId", "c1", "applyCompanyName", s(Store.companies.get("c1"), "name"), "applyCompanyInitiator", "李1",
                    "applyCompanyPhone", "13900000001", "receiveCompanyId", "c2", "receiveCompanyName", s(Store.companies.get("c2"), "name"),
                    "transportCompanyId", "c4", "transportCompanyName", s(Store.companies.get("c4"), "name"),
                    "transportCompanyCarNumber", "京A12345", "transportCompanyDriver", "王师傅", "transportCompanySupercargo", "赵押运",
                    "hazardousWasteInfoId", a[i + 4], "hazardousWasteName", s(w, "name"), "hazardousWasteCodeId", s(w, "hazardousWasteCodeId"),
                    "hazardousWasteCategoryId", s(w, "hazardousWasteCategoryId"), "createTime", Store.now(), "applyDate", Store.now()));
        }
        a = "hdp1 HD-SN-0001 w11 100 hdt1 hdp2 HD-SN-0002 w11 120 hdt1 hdp3 HD-SN-0003 w11 80 hdt1 hdp4 HD-SN-0004 w12 50 hdt2".split(" ");
        for (int i = 0; i < a.length; i += 5) pack(a[i], a[i + 1], a[i + 2], a[i + 3], "c1", "OUT", a[i + 4], null);
        for (JsonObject t : Store.tickets) if (s(t, "id").startsWith("hdt")) {
            BigDecimal w = BigDecimal.ZERO;
            int n = 0;
            for (JsonObject p : Store.packages) if (s(t, "id").equals(s(p, "transferTicketId"))) { n++; w = w.add(tons(s(p, "weight"))); }
            t.addProperty("hazardousWasteWeight", w.toPlainString());
            t.addProperty("hazardousWasteAmount", String.valueOf(n));
        }
        a = "hdp5 HD-SN-0005 w11 200 c2 2 hdp6 HD-SN-0006 w11 150 c2 2 hdp7 HD-SN-0007 w12 30 c2 2 hdp8 HD-SN-0008 w11 60 c3 3 hdp9 HD-SN-0009 w11 40 c3 3".split(" ");
        for (int i = 0; i < a.length; i += 6) pack(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], "IN_STORE", null, a[i + 5]);
        JsonObject w = Store.wasteInfo("w11");
        plans.add(o("id", "hdplan1", "companyId", "c2", "disposeNo", "CZ20260001", "planDisposeTime", "2026-12-31 10:00:00", "weight", "1",
                "disposeType", nv("INCINERATION", "焚烧"), "compatibilityType", nv("SINGLE", "单一配伍"), "createUserId", "u2",
                "createTime", Store.now(), "passed", false, "batches", arr(o("id", "hdb1", "batchNo", "PC20260001",
                        "hazardousWasteName", s(w, "name"), "hazardousWasteCode", s(w, "hazardousWasteCodeId"),
                        "hazardousWasteCategory", "HW08", "weight", "1", "sns", arr()))));
    }

}
