// In-memory stand-in of the app's backend (for tests and the start command): storages, regions, waste catalogue, operators.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.BackendStandIn.*;
import static stub.backend.Json.*;

final class CatalogueRoutes {
    static void register() {
        on("POST", "/storages/list", r -> {
            String company = r.json().has("companyId") ? s(r.json(), "companyId") : s(r.user, "companyId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject st : Store.storages) {
                if (!s(st, "companyId").equals(company)) continue;
                JsonObject row = o("id", s(st, "id"), "name", s(st, "name"), "storageRegions", arr());
                for (JsonElement rg : st.getAsJsonArray("storageRegions")) row.getAsJsonArray("storageRegions").add(s(rg.getAsJsonObject(), "name"));
                l.add(row);
            }
            return page(r, l);
        });
        on("POST", "/storageRegions/listRegoinDetails", r -> {
            for (JsonObject st : Store.storages) if (s(st, "id").equals(s(r.json(), "storageId"))) return st.get("storageRegions");
            return arr();
        });
        on("GET", "/hazardousWasteInfos/getHwName", r -> wasteInfos(r, false));
        on("GET", "/hazardousWasteInfos/getHwNameSelf", r -> wasteInfos(r, true));
        on("GET", "/hazardousWasteInfos/{id}", r -> CommonRoutes.found(Store.wasteInfo(r.p("id"))));
        on("POST", "/hazardousWasteCategorys/list", r -> page(r, Store.wasteCategories));
        on("GET", "/hazardousWasteCategorys/getHwCodeByCode/{id}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : wasteInfos(r, false)) if (r.p("id").equals(s(w, "hazardousWasteCategoryId"))) l.add(w);
            return l;
        });
        on("POST", "/users/list", r -> {
            String name = s(r.json(), "realname");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : Store.users.values())
                if (s(u, "companyId").equals(s(r.user, "companyId")) && (name == null || s(u, "realname").contains(name))) {
                    JsonObject row = u.deepCopy(), c = r.company();
                    row.remove("password");
                    row.add("company", o("id", s(c, "id"), "companyId", s(c, "companyId"), "name", s(c, "name")));
                    l.add(0, row);
                }
            return page(r, l);
        });
    }

    /** The caller's company's catalogue; only the self-use or self-handle items when self is set. */
    static List<JsonObject> wasteInfos(Req r, boolean self) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : Store.wasteInfos)
            if (s(w, "createCompanyId").equals(s(r.user, "companyId"))
                    && (!self || "Y".equals(s(obj(w, "isSelfUse"), "name")) || "Y".equals(s(obj(w, "isSelfHandle"), "name")))) l.add(w);
        return l;
    }
}
