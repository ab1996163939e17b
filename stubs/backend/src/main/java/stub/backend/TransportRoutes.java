// In-memory stand-in of the app's backend (for tests and the start command): the transport company's cars, personnel,
// replies to transport requests, transport tasks and their tracks, and a company's GPS position.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

public final class TransportRoutes {
    /** Transport tasks {id, transferTicketId, executeUserId, carNo, mobileNo, userId, startTime, endTime, status}. */
    public static final List<JsonObject> tasks = new ArrayList<>();
    /** Track points {transferTicketId (null outside a transport task), userId, longitude, latitude, time}, in upload order. */
    public static final List<JsonObject> tracks = new ArrayList<>();
    private static final List<String> TASK_STATES = Arrays.asList("TRANSPORT_DISPATCHING", "TRANSPORT_START", "LOADING", "TRANSPORT_END");
    private static final String[] LABELS = ("TRANSFER_TASK 转移任务 NOAGREE_TRANSFER_TASK 运输拒绝 TRANSPORT_DISPATCHING 运输派车"
            + " TRANSPORT_START 运输开始任务 TRANSPORT_END 运输结束任务").split(" ");

    static void register() {
        on("POST", "/cars/list", r -> {
            JsonObject b = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : mine(r, Store.cars))
                if (has(c, "carNo", s(b, "carNo")) && eq(s(c, "type"), s(b, "type")) && eq(s(obj(c, "carStatus"), "name"), s(b, "carStatus")))
                    l.add(0, c);
            return page(r, l);
        });
        on("POST", "/cars", r -> {
            JsonObject c = o("id", Store.id("car"), "companyId", s(r.user, "companyId"), "carStatus", Store.en("DriverEnum", "NORMAL"),
                    "taskStatus", nv("FREE", "空闲"), "createTime", Store.now());
            Store.cars.add(merge(c, r.json(), null));
            return null;
        });
        on("PUT", "/cars/selective/{id}", r -> merge(own(r, Store.cars, "车辆不存在"), r.json(), null));
        on("POST", "/carDrivers/list", r -> {
            JsonObject b = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : mine(r, Store.drivers))
                if (!"Y".equals(s(d, "isDelete")) && has(d, "name", s(b, "name")) && eq(s(obj(d, "type"), "name"), s(b, "type"))) l.add(0, d);
            return page(r, l);
        });
        on("POST", "/carDrivers/getUserListNotUsed", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : Store.users.values()) {
                boolean used = false;
                for (JsonObject d : Store.drivers) used |= !"Y".equals(s(d, "isDelete")) && s(u, "id").equals(s(d, "userId"));
                if (!used && s(u, "companyId").equals(s(r.user, "companyId"))) {
                    JsonObject c = u.deepCopy();
                    c.remove("password");
                    l.add(c);
                }
            }
            return l.subList(0, Math.min(l.size(), r.i("pageSize", l.size())));
        });
        on("POST", "/carDrivers", r -> {
            Store.drivers.add(merge(o("id", Store.id("dr"), "companyId", s(r.user, "companyId"), "isDelete", "N", "createTime", Store.now()), r.json(), "DriveEnum"));
            return null;
        });
        on("PUT", "/carDrivers/selective/{id}", r -> merge(own(r, Store.drivers, "人员不存在"), r.json(), "DriveEnum"));

        on("POST", "/transferTickets/listTransport", r -> tickets(r, "TRANSFER_TASK"));
        on("POST", "/transferTickets/transportAudit", r -> {
            JsonObject b = r.json(), t = Store.find(Store.tickets, "id", s(b, "id"));
            if (t == null || !s(r.user, "companyId").equals(s(t, "transportCompanyId"))) throw fail("联单不存在");
            if (!"TRANSFER_TASK".equals(s(obj(t, "status"), "name"))) throw fail("该联单已回复");
            if ("AGREE_TRANSFER_TASK".equals(s(b, "status"))) {
                JsonObject car = Store.find(mine(r, Store.cars), "id", s(b, "transportCompanyCarId")),
                        driver = Store.find(mine(r, Store.drivers), "id", s(b, "transportCompanyDriver"));
                if (car == null || driver == null) throw fail("车辆或司机不存在");
                t.add("status", status("TRANSPORT_DISPATCHING"));
                t.add("transportCompanyCarId", el(s(car, "id")));
                t.add("transportCompanyCarNumber", el(s(car, "carNo")));
                t.add("transportCompanyCarType", el(s(car, "type")));
                t.add("transportCompanyDriverId", el(s(driver, "id")));
                t.add("transportCompanyDriver", el(s(driver, "name")));
                t.add("transportCompanyDriverPhone", el(s(driver, "phoneNo")));
                t.add("transportCompanySupercargo", el(s(b, "transportCompanySupercargo")));
            } else if ("NOAGREE_TRANSFER_TASK".equals(s(b, "status"))) {
                t.add("status", status("NOAGREE_TRANSFER_TASK"));
            } else throw fail("回复状态不正确");
            t.add("replyMessage", el(s(b, "replyMessage")));
            return null;
        });
        on("POST", "/transferTickets/listTransportTask", r -> tickets(r, null));
        on("POST", "/transportTasks", r -> {
            JsonObject b = r.json(), t = Store.find(Store.tickets, "id", s(b, "id"));
            if (t == null || !s(r.user, "companyId").equals(s(t, "transportCompanyId"))) throw fail("联单不存在");
            if (!"TRANSPORT_DISPATCHING".equals(s(obj(t, "status"), "name"))) throw fail("该任务已开始");
            tasks.add(o("id", Store.id("tt"), "transferTicketId", s(t, "id"), "executeUserId", s(b, "executeUserId"), "carNo", s(b, "carNo"),
                    "mobileNo", s(b, "mobileNo"), "userId", s(r.user, "id"), "startTime", Store.now(), "status", "TRANSPORT_START"));
            t.add("status", status("TRANSPORT_START"));
            carTask(t, nv("TASK", "任务中"));
            r.msg = "任务已开始";
            return null;
        });
        on("PUT", "/transportTasks/selective/{id}", r -> {
            JsonObject task = null;
            for (JsonObject k : tasks)
                if ("TRANSPORT_START".equals(s(k, "status")) && (r.p("id").equals(s(k, "id")) || r.p("id").equals(s(k, "transferTicketId")))) task = k;
            if (task == null) throw fail("任务不存在或已结束");
            task.addProperty("endTime", Store.now());
            task.addProperty("status", "TRANSPORT_END");
            JsonObject t = Store.find(Store.tickets, "id", s(task, "transferTicketId"));
            t.add("status", status("TRANSPORT_END"));
            carTask(t, nv("FREE", "空闲"));
            r.msg = "任务已结束";
            return null;
        });
        on("GET", "/carTracks/createMobileTrack", r -> {
            if (r.p("longitude") == null || r.p("latitude") == null) throw fail("定位信息不完整");
            JsonObject task = Store.find(active(), "userId", s(r.user, "id"));
            tracks.add(o("transferTicketId", s(task, "transferTicketId"), "userId", s(r.user, "id"), "longitude", r.p("longitude"),
                    "latitude", r.p("latitude"), "time", Store.now()));
            return null;
        });
        on("GET", "/carTracks/listCarTracks", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : tracks) if (r.p("transferTicketId") != null && r.p("transferTicketId").equals(s(p, "transferTicketId"))) l.add(p);
            return l;
        });
        on("POST", "/transportTasks/listTransferTicketTrack", r -> {
            JsonObject b = r.json();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject task : tasks) {
                JsonObject t = Store.find(Store.tickets, "id", s(task, "transferTicketId"));
                if (t == null || !s(r.user, "companyId").equals(s(t, "transportCompanyId")) || Store.find(tracks, "transferTicketId", s(t, "id")) == null
                        || !has(t, "transfeTicketId", s(b, "transferTicketId")) || !has(t, "applyCompanyName", s(b, "applyCompanyName"))) continue;
                JsonObject row = o("id", s(t, "id"), "startTime", s(task, "startTime"), "endTime", s(task, "endTime"));
                for (String k : new String[]{"transfeTicketId", "applyCompanyName", "receiveCompanyName", "hazardousWasteWeight", "applyDate",
                        "outwardTransportPurpose"}) row.add(k, t.get(k));
                l.add(0, row);
            }
            return page(r, l);
        });
        on("GET", "/companyInfos/getCompanyGps/{id}", r -> {
            JsonObject c = CommonRoutes.found(Store.companies.get(r.p("id")));
            return o("lat", s(c, "latitude"), "lon", s(c, "longitude"), "companyName", s(c, "name"), "companyAddress", s(c, "companyAddress"));
        });
    }

    /** Car statuses and personnel posts (the app reads each under the other's name, see endpoints.md §5), a system user for the seeded
     * driver, and transport requests of c4: one awaiting its reply, one dispatched, one done with a recorded track. */
    static void seed() {
        tasks.clear();
        tracks.clear();
        Store.enums.put("DriverEnum", arr(nv("NORMAL", "正常"), nv("INREPAIR", "维修中")));
        Store.enums.put("DriveEnum", arr(nv("DRIVER", "驾驶员"), nv("ESCORT", "押运员")));
        Store.user("tr5", Store.companies.get("c4"), "王师傅", "13800000044", Store.PASSWORD, "r2");
        merge(Store.find(Store.drivers, "id", "dr1"), o("user", "tr5"), null);
        String[] a = "tr1 TRANSFER_TASK 1.5 tr2 TRANSPORT_DISPATCHING 2 tr3 TRANSPORT_END 3".split(" ");
        for (int i = 0; i < a.length; i += 3) {
            JsonObject p = Store.companies.get("c1"), h = Store.companies.get("c2"), t = Store.companies.get("c4");
            Store.tickets.add(o("id", a[i], "transfeTicketId", "LD2020120" + (i / 3 + 1), "status", status(a[i + 1]), "applyCompanyId", "c1",
                    "applyCompanyName", s(p, "name"), "applyCompanyAddress", s(p, "companyAddress"), "receiveCompanyId", "c2",
                    "receiveCompanyName", s(h, "name"), "receiveCompanyAddress", s(h, "companyAddress"), "transportCompanyId", "c4",
                    "transportCompanyName", s(t, "name"), "hazardousWasteInfoId", "w11", "hazardousWasteName", "废机油",
                    "hazardousWasteWeight", a[i + 2], "outwardTransportPurpose", nv("HANDLE", "处置"), "isApplyTransfer", nv("Y", "是"),
                    "applyDate", "2020-12-0" + (i / 3 + 1) + " 09:00:00", "createTime", Store.now()));
        }
        JsonObject t2 = Store.find(Store.tickets, "id", "tr2"), t3 = Store.find(Store.tickets, "id", "tr3");
        for (JsonObject t : Arrays.asList(t2, t3)) {
            t.add("transportCompanyCarId", el("car1"));
            t.add("transportCompanyCarNumber", el("京A12345"));
            t.add("transportCompanyDriverId", el("dr1"));
            t.add("transportCompanyDriver", el("王师傅"));
            t.add("transportCompanyDriverPhone", el("13711110000"));
            t.add("transportCompanySupercargo", el("赵押运"));
        }
        tasks.add(o("id", "tr4", "transferTicketId", "tr3", "executeUserId", "王师傅", "carNo", "京A12345", "mobileNo", "13711110000",
                "userId", "u4", "startTime", "2020-12-03 10:00:00", "endTime", "2020-12-03 11:30:00", "status", "TRANSPORT_END"));
        a = "116.4074 39.9042 116.4174 39.9142 116.4274 39.9042".split(" ");
        for (int i = 0; i < a.length; i += 2)
            tracks.add(o("transferTicketId", "tr3", "userId", "u4", "longitude", a[i], "latitude", a[i + 1], "time", "2020-12-03 10:0" + i + ":00"));
    }

    private static JsonObject status(String name) {
        return nv(name, LABELS[Arrays.asList(LABELS).indexOf(name) + 1]);
    }

    /** The tickets that name the caller's company as transport company, in this status (else in a task's), newest first. */
    private static JsonObject tickets(Req r, String state) {
        JsonObject b = r.json();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Store.tickets) {
            String st = s(obj(t, "status"), "name");
            if (s(r.user, "companyId").equals(s(t, "transportCompanyId")) && (state == null ? TASK_STATES.contains(st) : state.equals(st))
                    && eq(st, s(b, "status")) && has(t, "transfeTicketId", s(b, "transfeTicketId")) && has(t, "applyCompanyName", s(b, "applyCompanyName")))
                l.add(t);
        }
        l.sort((x, y) -> String.valueOf(s(y, "applyDate")).compareTo(String.valueOf(s(x, "applyDate"))));
        return page(r, l);
    }

    private static List<JsonObject> active() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject k : tasks) if ("TRANSPORT_START".equals(s(k, "status"))) l.add(k);
        return l;
    }

    private static void carTask(JsonObject ticket, JsonObject taskStatus) {
        JsonObject car = Store.find(Store.cars, "id", s(ticket, "transportCompanyCarId"));
        if (car != null) car.add("taskStatus", taskStatus);
    }

    /** The rows of the caller's company. */
    private static List<JsonObject> mine(Req r, List<JsonObject> all) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : all) if (s(r.user, "companyId").equals(s(x, "companyId"))) l.add(x);
        return l;
    }

    /** The row of the caller's company with the path's id. */
    private static JsonObject own(Req r, List<JsonObject> all, String missing) {
        JsonObject x = Store.find(mine(r, all), "id", r.p("id"));
        if (x == null) throw fail(missing);
        return x;
    }

    /** Puts the body's set fields into the row: enum names become {name, value} (type in typeEnum when given), a user id becomes userId and {id, realname}. */
    private static JsonObject merge(JsonObject row, JsonObject body, String typeEnum) {
        for (String k : body.keySet()) {
            String v = s(body, k);
            if (k.equals("id") || v == null) continue;
            if (k.equals("carStatus")) row.add(k, Store.en("DriverEnum", v));
            else if (k.equals("type") && typeEnum != null) row.add(k, Store.en(typeEnum, v));
            else if (k.equals("user")) {
                JsonObject u = CommonRoutes.found(Store.users.get(v));
                row.addProperty("userId", v);
                row.add("user", o("id", v, "realname", s(u, "realname")));
            } else row.addProperty(k, v);
        }
        return row;
    }
}
