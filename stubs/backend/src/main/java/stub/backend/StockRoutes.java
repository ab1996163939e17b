// In-memory stand-in of the app's backend (for tests and the start command): the producer's stock, scan in, scan out
// on a transfer ticket, scan a return back in, and the stock ledger (台账).
package stub.backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

/**
 * Packages (Store.packages) move GENERATED/new → IN_STORE → OUT_SCANNED (on a ticket) → OUT, and back IN_STORE on a
 * return; every move into or out of stock appends a ledger row (Store.ledger) of RepertoryTypeEnum IN, OUT or RETURN.
 * Weights are kept in KG; ticket and ledger totals are given in tons.
 */
final class StockRoutes {
    /** Ticket states in which the producer may load packages onto the ticket. */
    static final List<String> READY = Arrays.asList("AGREE_TRANSFER_TASK", "TRANSFER_TASK", "TRANSPORT_DISPATCHING", "TRANSPORT_START");

    static void register() {
        on("GET", "/hazardousWasteRepertorys/validateProduceScanIn", r -> {
            newPackage(r, r.p("sn"), r.p("hwInfoId"));
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/createHwRepertory", r -> storeIn(r, null));
        on("POST", "/hazardousWasteRepertorys/createHwSplitRepertory", r -> storeIn(r, null));
        on("POST", "/hazardousWasteRepertorys/createHwHistoryRepertory", r -> {
            Date t;
            try {
                t = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(r.p("historyTime"));
            } catch (ParseException | NullPointerException e) {
                throw fail("请先选择补录时间！");
            }
            return storeIn(r, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t));
        });
        on("POST", "/transferTickets/listScanOut", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Store.tickets) if (readyToShip(r, t)) l.add(0, view(t, false));
            return page(r, l);
        });
        on("GET", "/hazardousWasteRepertorys/isInOutScanList", r -> {
            JsonObject t = ticket(r, true), p = Store.pkg(r.p("sn"));
            r.msg = p != null && onTicket(p, t, "OUT_SCANNED") ? "Y" : "N";
            return null;
        });
        on("GET", "/hazardousWasteRepertorys/validateProduceScanOut", r -> {
            scanOutPackage(r, ticket(r, true));
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/outScanCode", r -> {
            JsonObject t = ticket(r, true), p = scanOutPackage(r, t);
            if (onTicket(p, t, "OUT_SCANNED")) {
                p.addProperty("state", "IN_STORE");
                p.add("transferTicketId", null);
                r.msg = "已退回仓库";
            } else {
                p.addProperty("state", "OUT_SCANNED");
                p.addProperty("transferTicketId", s(t, "id"));
                p.addProperty("outLongitude", r.p("longitude"));
                p.addProperty("outLatitude", r.p("latitude"));
                r.msg = "扫码装车成功";
            }
            return null;
        });
        on("GET", "/hazardousWasteRepertorys/getOutHwList", r -> {
            JsonObject t = ticket(r, false);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.packages) if (onTicket(p, t, "OUT_SCANNED") || onTicket(p, t, "OUT")) l.add(moved(p, s(p, "outTime")));
            return l;
        });
        on("POST", "/hazardousWasteRepertorys/outRepertory", r -> {
            JsonObject t = ticket(r, true);
            int n = 0;
            for (JsonObject p : Store.packages)
                if (onTicket(p, t, "OUT_SCANNED")) {
                    p.addProperty("state", "OUT");
                    p.addProperty("outTime", Store.now());
                    log(r.user, p, "OUT", t, Store.now());
                    n++;
                }
            if (n == 0) throw fail("还没有危废物品出库！");
            t.add("status", nv("LOADING", "已装车"));
            t.addProperty("outTime", Store.now());
            t.addProperty("outLongitude", r.p("longitude"));
            t.addProperty("outLatitude", r.p("latitude"));
            r.msg = "出库成功";
            return null;
        });
        on("POST", "/transferTickets/listScanReturn", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Store.tickets) if (returned(r, t)) l.add(0, view(t, true));
            return page(r, l);
        });
        on("GET", "/hazardousWasteRepertorys/getReturnHwList", r -> {
            JsonObject t = ticket(r, false);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : Store.packages) if (s(t, "id").equals(s(p, "returnTicketId"))) l.add(moved(p, s(p, "returnTime")));
            return l;
        });
        on("POST", "/hazardousWasteRepertorys/returnScanCode", r -> {
            JsonObject t = returnTicket(r), p = Store.pkg(r.p("sn"));
            if (p == null || !s(t, "id").equals(s(p, "transferTicketId")) && !s(t, "id").equals(s(p, "returnTicketId")))
                throw fail("该危废不属于该联单");
            if (!"OUT".equals(s(p, "state"))) throw fail("该危废已退回");
            JsonObject region = region(r.p("storageId"), r.p("storageRegionId"), s(r.user, "companyId"));
            backIn(r, p, t, r.p("storageId"), s(region, "id"));
            r.msg = "退回成功";
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/returnHwRepertory", r -> {
            JsonObject t = returnTicket(r);
            for (JsonObject p : Store.packages) if (onTicket(p, t, "OUT")) backIn(r, p, t, s(p, "storageId"), s(p, "regionId"));
            t.add("status", nv("RETURN", "已退回"));
            t.addProperty("returnTime", Store.now());
            r.msg = "退回成功";
            return null;
        });
        on("POST", "/hazardousWasteRepertorys/listLoggedRepertoryVO", r -> page(r, ledger(r)));
        on("POST", "/hazardousWasteRepertorys/getSumNumAndSumWeight", r -> {
            double kg = 0;
            List<JsonObject> l = ledger(r);
            for (JsonObject row : l) kg += Store.kg(row);
            return o("sumNum", l.size(), "sumWeight", kg / 1000);
        });
    }

    /** The caller's catalogue item hwInfoId, for a package sn that has not been stored before. */
    private static JsonObject newPackage(Req r, String sn, String hwInfoId) {
        JsonObject w = Store.wasteInfo(hwInfoId), p = Store.pkg(sn);
        if (sn == null || sn.isEmpty() || w == null || !s(w, "createCompanyId").equals(s(r.user, "companyId")))
            throw fail("该危废信息不存在");
        if (p != null && !"GENERATED".equals(s(p, "state"))) throw fail("该危废已入库，请勿重复扫码");
        return w;
    }

    /** Stores the scanned package in the chosen storage and region (at inTime, else now) and returns its catalogue item. */
    private static JsonObject storeIn(Req r, String inTime) {
        JsonObject body = r.json();
        String sn = s(body, "hazardousWasteGenerate");
        JsonObject w = newPackage(r, sn, r.p("hwInfoId"));
        JsonObject region = region(s(body, "storage"), s(body, "storageRegion"), s(r.user, "companyId"));
        double kg;
        try {
            kg = Double.parseDouble(r.p("weight"));
        } catch (Exception e) {
            throw fail("危废重量不正确");
        }
        JsonObject p = Store.pkg(sn);
        if (p == null) Store.packages.add(p = o("id", sn, "sn", sn));
        String time = inTime != null ? inTime : Store.now();
        for (Object[] kv : new Object[][]{{"hwInfoId", s(w, "id")}, {"weight", kg}, {"operatorId", r.p("operatorId")},
                {"produceTime", r.p("time")}, {"companyId", s(r.user, "companyId")}, {"state", "IN_STORE"},
                {"storageId", s(body, "storage")}, {"regionId", s(region, "id")}, {"inTime", time}, {"inUserId", s(r.user, "id")},
                {"isSeparate", r.p("isSeparate") == null ? "N" : r.p("isSeparate")}, {"historyTime", inTime},
                {"inLongitude", r.p("longitude")}, {"inLatitude", r.p("latitude")}})
            p.add((String) kv[0], el(kv[1]));
        log(r.user, p, "IN", null, time);
        r.msg = "入库成功";
        return w;
    }

    /** The region of one of the company's storages. */
    private static JsonObject region(String storageId, String regionId, String company) {
        JsonObject st = Store.find(Store.storages, "id", storageId);
        if (st == null || !company.equals(s(st, "companyId"))) throw fail("请先选择仓库！");
        JsonObject rg = Store.region(st, regionId);
        if (rg == null) throw fail("请先选择分区！");
        return rg;
    }

    /** The ticket named by transferTicketId; with mine, one of the caller's own tickets that is ready to ship. */
    private static JsonObject ticket(Req r, boolean mine) {
        JsonObject t = Store.find(Store.tickets, "id", r.p("transferTicketId"));
        if (t == null) throw fail("联单不存在");
        if (mine && !readyToShip(r, t)) throw fail("该联单不能出库");
        return t;
    }

    private static boolean readyToShip(Req r, JsonObject t) {
        return s(r.user, "companyId").equals(s(t, "applyCompanyId")) && READY.contains(s(obj(t, "status"), "name"))
                && s(t, "outTime") == null && !returned(r, t);
    }

    /** A ticket of the caller's that the receiver refused (rejectionInfo set) and whose return is not yet confirmed. */
    private static boolean returned(Req r, JsonObject t) {
        String why = s(t, "rejectionInfo");
        return s(r.user, "companyId").equals(s(t, "applyCompanyId")) && why != null && !why.isEmpty() && s(t, "returnTime") == null;
    }

    private static JsonObject returnTicket(Req r) {
        JsonObject t = ticket(r, false);
        if (!returned(r, t)) throw fail("该联单不能退回");
        return t;
    }

    private static boolean onTicket(JsonObject p, JsonObject t, String state) {
        return s(t, "id").equals(s(p, "transferTicketId")) && state.equals(s(p, "state"));
    }

    /** The caller's package sn, in stock (or already scanned onto this ticket) and of the ticket's waste. */
    private static JsonObject scanOutPackage(Req r, JsonObject t) {
        JsonObject p = Store.pkg(r.p("sn"), s(r.user, "companyId"));
        if (p == null) throw fail("该危废未入库");
        if (!"IN_STORE".equals(s(p, "state")) && !onTicket(p, t, "OUT_SCANNED")) throw fail("该危废不在库中");
        if (!s(p, "hwInfoId").equals(s(t, "hazardousWasteInfoId"))) throw fail("该危废与联单危废不符");
        return p;
    }

    /** Puts an OUT package of ticket t back in stock in storage/region. */
    private static void backIn(Req r, JsonObject p, JsonObject t, String storageId, String regionId) {
        String now = Store.now();
        p.addProperty("state", "IN_STORE");
        p.addProperty("storageId", storageId);
        p.addProperty("regionId", regionId);
        p.addProperty("returnTicketId", s(t, "id"));
        p.addProperty("returnTime", now);
        p.add("transferTicketId", null);
        log(r.user, p, "RETURN", t, now);
    }

    /** A ticket as the scan work-lists show it, with the packages scanned so far (out, or back in) in temporaryNum/Weight. */
    private static JsonObject view(JsonObject t, boolean back) {
        JsonObject v = t.deepCopy();
        int n = 0;
        double kg = 0;
        for (JsonObject p : Store.packages)
            if (back ? s(t, "id").equals(s(p, "returnTicketId")) : onTicket(p, t, "OUT_SCANNED")) {
                n++;
                kg += Store.kg(p);
            }
        v.addProperty("temporaryNum", n);
        v.addProperty("temporaryWeight", kg / 1000);
        if (back && s(v, "remark") == null) v.addProperty("remark", s(t, "rejectionInfo"));
        return v;
    }

    /** A package as the out/return lists show it (TransferWasteEntity around a ProductWasteEntity). */
    private static JsonObject moved(JsonObject p, String time) {
        JsonObject w = Store.wasteInfo(s(p, "hwInfoId")), c = Store.companies.get(s(p, "companyId")), u = Store.users.get(s(p, "inUserId"));
        return o("id", s(p, "sn"), "outTime", time, "hazardousWasteGenerate", o("id", s(p, "sn"), "hazardousWasteName", s(w, "name"),
                "hazardousWasteCategory", o("id", s(w, "hazardousWasteCategoryId")), "linkman", s(u, "realname"),
                "weight", p.get("weight"), "createCompany", o("id", s(c, "id"), "name", s(c, "name")),
                "hazardousWasteInfo", o("id", s(w, "id"), "name", s(w, "name"), "hazardousWasteCategoryId", s(w, "hazardousWasteCategoryId"),
                        "hazardousWasteCodeId", s(w, "hazardousWasteCodeId"))));
    }

    /**
     * Appends a ledger row (StockWasteEntity) for a move of package p by the user, of a RepertoryTypeEnum type; the
     * receiver's scan-in and outbound by plan, and the producer's self use and its return write their rows here too.
     */
    static void log(JsonObject user, JsonObject p, String type, JsonObject ticket, String time) {
        JsonObject w = Store.wasteInfo(s(p, "hwInfoId")), st = Store.find(Store.storages, "id", s(p, "storageId"));
        JsonObject rg = Store.region(st, s(p, "regionId"));
        Store.ledger.add(o("id", Store.id("st"), "companyId", s(p, "companyId"), "sn", s(p, "sn"), "hwId", s(w, "id"), "hwName", s(w, "name"),
                "hwCategory", s(w, "hazardousWasteCategoryId"), "hwCode", s(w, "hazardousWasteCodeId"), "userId", s(user, "id"),
                "departmentId", s(obj(user, "department"), "id"), "realname", s(user, "realname"), "storageName", s(st, "name"),
                "storageRegionName", s(rg, "name"), "time", time, "type", Store.en("RepertoryTypeEnum", type),
                "transferTicketCode", s(ticket, "transfeTicketId"), "weight", p.get("weight")));
    }

    /** The caller's company's ledger rows that match the StockQueryRequest filter, newest first. */
    private static List<JsonObject> ledger(Req r) {
        JsonObject q = r.json();
        String from = s(q, "startTime"), to = s(q, "endTime");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject row : Store.ledger) {
            String day = String.valueOf(s(row, "time"));
            day = day.substring(0, Math.min(10, day.length()));
            if (s(r.user, "companyId").equals(s(row, "companyId")) && (from == null || day.compareTo(from) >= 0)
                    && (to == null || day.compareTo(to) <= 0) && eq(s(obj(row, "type"), "name"), s(q, "type"))
                    && eq(s(row, "hwId"), s(q, "hw_id")) && eq(s(row, "userId"), s(q, "user_id"))
                    && eq(s(row, "departmentId"), s(q, "department_id")))
                l.add(row);
        }
        l.sort((a, b) -> String.valueOf(s(b, "time")).compareTo(String.valueOf(s(a, "time"))));
        return l;
    }

    /**
     * c1's seed: a ticket ready to ship and one the receiver refused, with a package in stock and two shipped on it; and a
     * package of c1's that c2 received into its stock.
     */
    static void seed() {
        Store.enums.put("RepertoryTypeEnum", arr(nv("IN", "入库"), nv("OUT", "出库"), nv("RETURN", "退回"),
                nv("SELF_OUT", "自行利用处置"), nv("SELF_RETURN", "自行利用退回")));
        JsonObject c = Store.companies.get("c1");
        String[] ids = {"st1", "st2"};
        for (int i = 0; i < 2; i++)
            Store.tickets.add(o("id", ids[i], "transfeTicketId", "ST2026000" + (i + 1), "status", i == 0 ? nv("TRANSFER_TASK", "待转移") : nv("REJECTION", "已拒收"),
                    "applyCompanyId", "c1", "applyCompanyName", s(c, "name"), "receiveCompanyId", "c2", "receiveCompanyName", "处置测试企业",
                    "transportCompanyId", "c4", "transportCompanyName", "运输测试企业", "hazardousWasteInfoId", "w11", "hazardousWasteName", "废机油",
                    "hazardousWasteCategoryId", "cat08", "hazardousWasteCodeId", "900-214-08", "hazardousWasteWeight", "2",
                    "hazardousWasteAmount", "10", "createTime", Store.now(), "applyDate", Store.now(),
                    "rejectionInfo", i == 0 ? null : "包装破损", "outTime", i == 0 ? null : Store.now()));
        String[][] pk = {{"st-sn-1", "IN_STORE", null}, {"st-sn-2", "OUT", "st2"}, {"st-sn-3", "OUT", "st2"}};
        for (String[] a : pk)
            Store.packages.add(o("id", a[0], "sn", a[0], "hwInfoId", "w11", "weight", 100.0, "operatorId", "u1", "produceTime", "2026-01-05 09:00:00",
                    "companyId", "c1", "state", a[1], "storageId", "s1", "regionId", "sr1a", "inTime", "2026-01-05 10:00:00", "inUserId", "u1",
                    "isSeparate", "N", "transferTicketId", a[2], "outTime", a[2] == null ? null : "2026-01-06 10:00:00"));
        JsonObject received = o("id", "st-sn-4", "sn", "st-sn-4", "hwInfoId", "w11", "weight", 100.0, "companyId", "c2", "state", "IN_STORE",
                "storageId", "s2", "regionId", "sr2a", "inTime", "2026-01-08 10:00:00", "inUserId", "u2");
        Store.packages.add(received);
        log(Store.users.get("u2"), received, "IN", null, s(received, "inTime"));
        for (JsonObject p : Store.packages) {
            if (!s(p, "sn").startsWith("st-") || p == received) continue;
            log(Store.users.get("u1"), p, "IN", null, s(p, "inTime"));
            if (s(p, "outTime") != null) log(Store.users.get("u1"), p, "OUT", Store.find(Store.tickets, "id", "st2"), s(p, "outTime"));
        }
    }
}
