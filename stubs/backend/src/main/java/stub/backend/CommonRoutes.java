// In-memory stand-in of the app's backend (for tests and the start command): version record, banners, pages, dictionaries.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class CommonRoutes {
    static void register() {
        open("GET", "/appVersions/{id}", r -> {
            if (!r.p("id").equals(s(Store.appVersion, "id"))) throw fail("没有该应用的版本信息");
            return Store.appVersion;
        });
        on("GET", "/banners/{id}", r -> found(Store.banners.get(r.p("id"))));
        open("GET", "/nodes/{key}", r -> found(Store.nodes.get(r.p("key"))));
        on("GET", "/enums/listRest/{module}/{name}", r -> found(Store.enums.get(r.p("name"))));
        on("GET", "/dicts/parentNull/{key}", r -> dicts(r.p("key"), null));
        on("POST", "/dicts/sub", r -> dicts(r.p("key"), r.p("key").equals(r.p("parentId")) ? null : r.p("parentId")));
        on("GET", "/areas/sub/{id}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : Store.areas) if (r.p("id").equals(s(a, "parentId"))) l.add(o("id", s(a, "id"), "name", s(a, "name")));
            return l;
        });
    }

    static <T> T found(T t) {
        if (t == null) throw fail("数据不存在");
        return t;
    }

    /** The items of a dictionary under a parent (its roots when parentId is null). */
    static List<JsonObject> dicts(String key, String parentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : Store.dicts)
            if (s(d, "key").equals(key) && (parentId == null ? s(d, "parentId") == null : parentId.equals(s(d, "parentId")))) l.add(d);
        return l;
    }
}
