// In-memory stand-in of the app's backend (for tests and the start command): medical-waste tasks (car choice, loading
// scans, one-key clean-out, end of task into storage, in-storage confirmation) and emergency disposal companies.
package stub.backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

/**
 * A medical task is a transfer ticket in Store.tickets with ticketType MEDICAL, collected from a hospital; its packages
 * (Store.packages, weight in KG) go GENERATED → LOADED (on a car task) → IN_STORE (at the task's end). A car task
 * binds a user of a medical company to one of its cars from confirmCar until endTaskConfirm.
 */
final class MedicalRoutes {
    /** Car tasks {id, userId, carNumber, status startTask|endTask, startTime, endTime, storageId, ...}; emergency companies. */
    static final List<JsonObject> tasks = new ArrayList<>(), emergencyCompanies = new ArrayList<>();

    static void register() {
        on("GET", "/medicalTasks/getTaskCarStatus", r -> {
            String no = r.p("carNumber");
            if (no != null && !no.isEmpty()) return carState(r, car(r, no));
            JsonObject t = active(r);
            if (t == null) for (JsonObject x : tasks) if (s(x, "userId").equals(s(r.user, "id"))) t = x;
            return t == null ? o("status", "noCar", "carNumber", null, "tip", "暂无车辆") : carState(r, car(r, s(t, "carNumber")));
        });
        on("POST", "/medicalTasks/confirmCar", r -> {
            JsonObject car = car(r, s(r.json(), "carNumber"));
            JsonObject t = active(r), busy = onCar(s(car, "carNo"));
            if (t != null) throw fail("任务进行中，请先结束当前任务");
            if (busy != null) throw fail("该车辆正在执行任务");
            tasks.add(o("id", Store.id("md"), "userId", s(r.user, "id"), "companyId", s(r.user, "companyId"),
                    "carNumber", s(car, "carNo"), "status", "startTask", "startTime", Store.now()));
            car.add("taskStatus", nv("TASKING", "任务中"));
            return carState(r, car);
        });
        on("POST", "/medicalTasks/listSum", r -> {
            JsonObject t = task(r);
            Set<String> tickets = new LinkedHashSet<>();
            List<JsonObject> loaded = loaded(s(t, "id"));
            for (JsonObject p : loaded) tickets.add(s(p, "transferTicketId"));
            return o("transferTicketNum", String.valueOf(tickets.size()), "hazardousWasteNum", String.valueOf(loaded.size()),
                    "weightSum", kg(loaded).toPlainString());
        });
        on("POST", "/medicalTasks/list", r -> {
            JsonObject t = active(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : Store.tickets) if (t != null && s(t, "id").equals(s(k, "medicalTaskId"))) l.add(0, k);
            return page(r, l);
        });
        on("POST", "/medicalTasks/singleScanCode", r -> {
            JsonObject t = task(r), p = pkg(r.json()), k = Store.find(Store.tickets, "id", s(p, "transferTicketId"));
            String status;
            if ("GENERATED".equals(s(p, "state"))) status = "loading";
            else if ("LOADED".equals(s(p, "state")) && s(t, "id").equals(s(p, "medicalTaskId"))) status = "unload";
            else throw fail("LOADED".equals(s(p, "state")) ? "该医废已由其他车辆装车" : "该医废已入库");
            JsonObject info = Store.wasteInfo(s(p, "hwInfoId"));
            return o("companyName", s(k, "applyCompanyName"), "transfeTicketId", s(k, "transfeTicketId"), "date", s(p, "produceTime"),
                    "status", status, "weight", s(p, "weight"), "medicalType", s(info, "name"), "source", s(p, "source"));
        });
        on("POST", "/medicalTasks/singleScanCodeConfirm", r -> {
            JsonObject t = task(r), p = pkg(r.json()), k = Store.find(Store.tickets, "id", s(p, "transferTicketId"));
            if (!s(k, "transfeTicketId").equals(r.p("transfeTicketId"))) throw fail("医废与联单不符");
            if ("loading".equals(r.p("status")) && "GENERATED".equals(s(p, "state"))) {
                load(r, t, p);
                r.msg = "装车成功";
            } else if ("unload".equals(r.p("status")) && s(t, "id").equals(s(p, "medicalTaskId"))) {
                p.addProperty("state", "GENERATED");
                for (String f : new String[]{"medicalTaskId", "loadTime", "loadUserId", "loadLongitude", "loadLatitude"}) p.remove(f);
                r.msg = "卸车成功";
            } else throw fail("医废状态已变更，请重新扫码");
            sum(t, k, s(r.user, "realname"));
            return null;
        });
        on("POST", "/medicalTasks/oneClickCleanConfirm", r -> {
            task(r);
            JsonObject p = pkg(r.json());
            List<JsonObject> l = waiting(s(p, "companyId"));
            if (l.isEmpty()) throw fail("该医院暂无待收运的医废");
            return o("hisName", s(Store.find(Store.tickets, "id", s(p, "transferTicketId")), "applyCompanyName"),
                    "hazardousWasteNum", String.valueOf(l.size()), "hazardousWasteWeight", kg(l).toPlainString());
        });
        on("POST", "/medicalTasks/confirmClean", r -> {
            JsonObject t = task(r), p = pkg(r.json());
            List<JsonObject> l = waiting(s(p, "companyId"));
            if (l.isEmpty()) throw fail("该医院暂无待收运的医废");
            Set<String> tickets = new LinkedHashSet<>();
            for (JsonObject x : l) { load(r, t, x); tickets.add(s(x, "transferTicketId")); }
            for (String id : tickets) sum(t, Store.find(Store.tickets, "id", id), s(r.user, "realname"));
            r.msg = "清库成功，共装车" + l.size() + "包";
            return null;
        });
        on("POST", "/medicalTasks/endTaskConfirm", r -> {
            JsonObject t = task(r), st = Store.find(Store.storages, "id", r.p("storageId"));
            if (st == null) throw fail("仓库不存在");
            JsonObject region = Store.region(st, r.p("storageRegionId"));
            if (region == null) throw fail("分区不存在");
            String ec = r.p("emergencyCompanyId");
            boolean emergency = ec != null && !ec.isEmpty();
            if (emergency && Store.find(emergencyCompanies, "companyId", ec) == null) throw fail("应急处置企业不存在");
            if (!s(st, "companyId").equals(emergency ? ec : s(r.user, "companyId"))) throw fail("仓库不属于该企业");
            JsonObject receiver = Store.companies.get(s(st, "companyId"));
            for (JsonObject p : loaded(s(t, "id"))) {
                for (String[] kv : new String[][]{{"state", "IN_STORE"}, {"storageId", s(st, "id")}, {"regionId", s(region, "id")},
                        {"inTime", Store.now()}, {"inUserId", s(r.user, "id")}}) p.addProperty(kv[0], kv[1]);
            }
            for (JsonObject k : Store.tickets)
                if (s(t, "id").equals(s(k, "medicalTaskId"))) {
                    k.add("status", nv("TRANSPORT_END", "运输结束"));
                    k.addProperty("receiveCompanyId", s(receiver, "id"));
                    k.addProperty("receiveCompanyName", s(receiver, "name"));
                    k.addProperty("confirmedInStorage", "N");
                }
            for (Object[] kv : new Object[][]{{"status", "endTask"}, {"endTime", Store.now()}, {"storageId", s(st, "id")},
                    {"storageRegionId", s(region, "id")}, {"emergencyCompanyId", emergency ? ec : null}, {"reWeight", r.p("reWeight")}})
                t.add((String) kv[0], el(kv[1]));
            car(r, s(t, "carNumber")).add("taskStatus", nv("FREE", "空闲"));
            r.msg = "任务已结束";
            return null;
        });
        on("POST", "/medicalTasks/listMyConfirm", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : Store.tickets)
                if ("MEDICAL".equals(s(k, "ticketType")) && s(r.user, "companyId").equals(s(k, "receiveCompanyId"))
                        && "N".equals(s(k, "confirmedInStorage"))) l.add(0, k);
            return page(r, l);
        });
        on("POST", "/medicalTasks/confirmInStorage", r -> {
            JsonObject k = Store.find(Store.tickets, "id", r.p("transferTicketId"));
            if (k == null || !"MEDICAL".equals(s(k, "ticketType")) || !s(r.user, "companyId").equals(s(k, "receiveCompanyId")))
                throw fail("任务不存在");
            if (!"N".equals(s(k, "confirmedInStorage"))) throw fail("该任务已确认入库");
            k.addProperty("confirmedInStorage", "Y");
            k.addProperty("inStorageConfirmTime", Store.now());
            k.addProperty("inStorageConfirmUserId", s(r.user, "id"));
            r.msg = "入库确认成功";
            return null;
        });
        on("POST", "/emergencyCompanys/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : emergencyCompanies) if (!r.json().has("status") || s(e, "status").equals(s(r.json(), "status"))) l.add(e);
            return page(r, l);
        });
    }

    /** The caller's started car task, or null. */
    private static JsonObject active(Req r) {
        for (JsonObject t : tasks) if (s(t, "userId").equals(s(r.user, "id")) && "startTask".equals(s(t, "status"))) return t;
        return null;
    }

    private static JsonObject task(Req r) {
        JsonObject t = active(r);
        if (t == null) throw fail("请先选择车辆开始任务");
        return t;
    }

    private static JsonObject onCar(String carNo) {
        for (JsonObject t : tasks) if (carNo.equals(s(t, "carNumber")) && "startTask".equals(s(t, "status"))) return t;
        return null;
    }

    /** A car of the caller's company by its number. */
    private static JsonObject car(Req r, String carNo) {
        for (JsonObject c : Store.cars) if (s(c, "carNo").equals(carNo) && s(c, "companyId").equals(s(r.user, "companyId"))) return c;
        throw fail("车辆不存在");
    }

    /** startTask when the caller drives it, busy when another user does, else free; tip is the text the app shows. */
    private static JsonObject carState(Req r, JsonObject car) {
        JsonObject t = onCar(s(car, "carNo"));
        String status = t == null ? "free" : s(t, "userId").equals(s(r.user, "id")) ? "startTask" : "busy";
        String tip = t == null ? "车辆空闲，可以开始任务" : t == active(r) ? "任务进行中" : "车辆正在执行其他任务";
        return o("status", status, "carNumber", s(car, "carNo"), "tip", tip);
    }

    /** The medical package a scanned label (QREntity {id, op, sn, time, wei}) names. */
    private static JsonObject pkg(JsonObject qr) {
        JsonObject p = Store.pkg(s(qr, "sn"));
        if (p == null || Store.find(Store.tickets, "id", s(p, "transferTicketId")) == null || !"MEDICAL".equals(s(p, "packageType")))
            throw fail("未找到该医废信息");
        return p;
    }

    private static List<JsonObject> loaded(String taskId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : Store.packages) if (taskId.equals(s(p, "medicalTaskId")) && "LOADED".equals(s(p, "state"))) l.add(p);
        return l;
    }

    /** The hospital's packages not yet collected. */
    private static List<JsonObject> waiting(String hospitalId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : Store.packages)
            if ("MEDICAL".equals(s(p, "packageType")) && hospitalId.equals(s(p, "companyId")) && "GENERATED".equals(s(p, "state"))) l.add(p);
        return l;
    }

    private static BigDecimal kg(List<JsonObject> l) {
        BigDecimal w = BigDecimal.ZERO;
        for (JsonObject p : l) w = w.add(new BigDecimal(s(p, "weight")));
        return w;
    }

    private static void load(Req r, JsonObject t, JsonObject p) {
        if (r.p("longitude") == null || r.p("latitude") == null) throw fail("缺少定位信息");
        load(t, p, s(r.user, "id"), r.p("longitude"), r.p("latitude"));
    }

    private static void load(JsonObject t, JsonObject p, String userId, String lon, String lat) {
        for (String[] kv : new String[][]{{"state", "LOADED"}, {"medicalTaskId", s(t, "id")}, {"loadTime", Store.now()},
                {"loadUserId", userId}, {"loadLongitude", lon}, {"loadLatitude", lat}})
            p.addProperty(kv[0], kv[1]);
    }

    /** Puts the ticket on the task, held by the task's company, while it has packages loaded there, with their count and weight (tonnes). */
    private static void sum(JsonObject t, JsonObject k, String driver) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : loaded(s(t, "id"))) if (s(k, "id").equals(s(p, "transferTicketId"))) l.add(p);
        if (l.isEmpty()) {
            for (String f : new String[]{"medicalTaskId", "receiveCompanyId", "transportCompanyCarNumber", "transportCompanyDriver", "produceOutStorageTime"}) k.remove(f);
            k.add("status", nv("TRANSFER_TASK", "待收运"));
        } else if (!k.has("medicalTaskId")) {
            for (String[] kv : new String[][]{{"medicalTaskId", s(t, "id")}, {"receiveCompanyId", s(t, "companyId")}, {"transportCompanyCarNumber", s(t, "carNumber")},
                    {"transportCompanyDriver", driver}, {"produceOutStorageTime", Store.now()}}) k.addProperty(kv[0], kv[1]);
            k.add("status", nv("TRANSPORT_START", "运输中"));
        }
        String tonnes = kg(l).divide(new BigDecimal(1000)).toPlainString();
        for (String[] kv : new String[][]{{"hazardousWasteAmount", String.valueOf(l.size())}, {"temporaryNum", String.valueOf(l.size())},
                {"hazardousWasteWeight", tonnes}, {"temporaryWeight", tonnes}}) k.addProperty(kv[0], kv[1]);
    }

    private static JsonObject ticket(String hospitalId, String hospital, String code) {
        JsonObject k = o("id", Store.id("md"), "transfeTicketId", code, "ticketType", "MEDICAL", "status", nv("TRANSFER_TASK", "待收运"),
                "applyCompanyId", hospitalId, "applyCompanyName", hospital, "hazardousWasteInfoId", "w63",
                "hazardousWasteName", "感染性废物", "hazardousWasteWeight", "0", "hazardousWasteAmount", "0", "createTime", Store.now());
        Store.tickets.add(k);
        return k;
    }

    private static JsonObject pkg(JsonObject ticket, String sn, String weight, String source) {
        JsonObject p = o("id", Store.id("md"), "sn", sn, "packageType", "MEDICAL", "hwInfoId", "w63", "weight", weight,
                "operatorId", null, "produceTime", Store.now(), "companyId", s(ticket, "applyCompanyId"), "source", source,
                "state", "GENERATED", "transferTicketId", s(ticket, "id"));
        Store.packages.add(p);
        return p;
    }

    static void seed() {
        tasks.clear();
        emergencyCompanies.clear();
        String[] a = "京B10001 c6 京B10002 c6 京B20001 c5".split(" ");
        for (int i = 0; i < a.length; i += 2)
            Store.cars.add(o("id", Store.id("md"), "companyId", a[i + 1], "carNo", a[i], "brand", "江铃", "type", "医废转运车",
                    "loadingCapacity", "2", "registerTime", "2021-01-01", "gpsNo", "MDGPS" + i / 2, "carStatus", nv("FREE", "空闲"),
                    "taskStatus", nv("FREE", "空闲"), "createTime", Store.now()));
        JsonObject t = o("id", Store.id("md"), "userId", "u5", "companyId", "c5", "carNumber", "京B20001", "status", "startTask", "startTime", Store.now());
        tasks.add(t);
        Store.find(Store.cars, "carNo", "京B20001").add("taskStatus", nv("TASKING", "任务中"));
        JsonObject k = ticket("mdh1", "市第一人民医院", "YF202600001");
        pkg(k, "md0001", "2.5", "内科");
        load(t, pkg(k, "md0002", "1.5", "外科"), "u5", "116.39", "39.91");
        load(t, pkg(k, "md0003", "3", "检验科"), "u5", "116.39", "39.91");
        sum(t, k, "医废处置管理员");
        k = ticket("mdh2", "市中医院", "YF202600002");
        pkg(k, "md0004", "4", "急诊科");
        pkg(k, "md0005", "2", "儿科");
        for (String[] h : new String[][]{{"mdh3", "区妇幼保健院", "YF202500011", "md0006 md0007"}, {"mdh4", "社区卫生服务中心", "YF202500012", "md0008"}}) {
            k = ticket(h[0], h[1], h[2]);
            int n = 0;
            for (String sn : h[3].split(" ")) {
                JsonObject p = pkg(k, sn, "5", "门诊");
                for (String[] kv : new String[][]{{"state", "IN_STORE"}, {"storageId", "s2"}, {"regionId", "sr2a"}, {"inTime", Store.now()}})
                    p.addProperty(kv[0], kv[1]);
                n++;
            }
            for (String[] kv : new String[][]{{"receiveCompanyId", "c2"}, {"receiveCompanyName", s(Store.companies.get("c2"), "name")},
                    {"confirmedInStorage", "N"}, {"transportCompanyCarNumber", "京B10002"}, {"transportCompanyDriver", "医废收集管理员"},
                    {"produceOutStorageTime", Store.now()}, {"hazardousWasteAmount", String.valueOf(n)},
                    {"hazardousWasteWeight", String.valueOf(n * 5 / 1000.0)}}) k.add(kv[0], el(kv[1]));
            k.add("status", nv("TRANSPORT_END", "运输结束"));
        }
        for (String[] e : new String[][]{{"c2", "Y"}, {"c10", "N"}})
            emergencyCompanies.add(o("id", Store.id("md"), "companyId", e[0], "status", e[1],
                    "emergencyCompany", o("id", e[0], "name", s(Store.companies.get(e[0]), "name"))));
    }
}
