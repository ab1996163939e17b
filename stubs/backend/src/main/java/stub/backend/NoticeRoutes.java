// In-memory stand-in of the app's backend (for tests and the start command): the caller's notices, their counts and reading.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class NoticeRoutes {
    static void register() {
        on("POST", "/userNotifications/getNotReadAndReadNum", r -> {
            int unread = 0, read = 0;
            for (JsonObject n : mine(r)) if (read(n)) read++; else unread++;
            return o("not_read_num", unread, "read_num", read);
        });
        on("POST", "/userNotifications/list", r -> page(r, mine(r)));
        on("PUT", "/userNotifications/readNotification/{id}", r -> {
            JsonObject n = Store.find(Store.notices, "id", r.p("id"));
            if (n == null || !s(n, "userId").equals(s(r.user, "id"))) throw fail("通知不存在");
            n.add("isReaded", nv("Y", "已读"));
            JsonObject m = obj(n, "message");
            return o("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "type", obj(m, "type"),
                    "company", obj(m, "company"), "createTime", s(n, "publishTime"));
        });
    }

    private static boolean read(JsonObject n) { return "Y".equals(s(obj(n, "isReaded"), "name")); }

    /** The caller's notices, newest first, filtered by the body's title, type and date range (whole days). */
    private static List<JsonObject> mine(Req r) {
        JsonObject b = r.json();
        String title = s(b, "title"), type = s(b, "type"), start = day(s(b, "startTime")), end = day(s(b, "endTime"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : Store.notices) {
            JsonObject m = obj(n, "message");
            String at = day(s(n, "publishTime"));
            if (s(r.user, "id").equals(s(n, "userId")) && (title == null || s(m, "title").contains(title))
                    && (type == null || type.equals(s(obj(m, "type"), "name")))
                    && (start == null || at.compareTo(start) >= 0) && (end == null || at.compareTo(end) <= 0)) l.add(n);
        }
        l.sort((x, y) -> s(y, "publishTime").compareTo(s(x, "publishTime")));
        return l;
    }

    private static String day(String time) { return time == null || time.length() < 10 ? null : time.substring(0, 10); }

    /** An older, read system notice for the first producing company's user, so date filters have something to leave out. */
    static void seed() {
        JsonObject c = Store.companies.get("c1");
        Store.notices.add(o("id", "nu1", "userId", "u1", "publishTime", "2020-01-05 09:00:00", "isReaded", nv("Y", "已读"),
                "message", o("id", "nu2", "title", "平台升级通知", "content", "<p>平台将于周末升级。</p>",
                        "type", Store.en("NotificationTypeEnum", "SYSTEMNOTICE"), "company", o("id", s(c, "id"), "name", s(c, "name")))));
    }
}
