package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Collection records and their authorisation: CollectionRecord4SV lists the subordinates' collections to a
 * supervisor, AppCollection4SV approves or discards one of them, CollectionRecord lists a customer's
 * collections. The collections are the rows of table "collections" (PaymentCollectionResponse keys,
 * cus_code "<dealer code>-<dealer name>", emp_code = the collecting employee).
 */
final class CollectionApi {
    private CollectionApi() {}

    static void register(Backend backend) {
        backend.on("CollectionRecord4SV", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : backend.table("collections")) {
                JsonObject collection = row.getAsJsonObject();
                if (reportsTo(backend, Rows.text(collection, "emp_code"), request.get("user_id"))
                        && Rows.within(Rows.text(collection, "depo_date"), request.get("dep_fdate"), request.get("dep_tdate"))) {
                    rows.add(collection);
                }
            }
            return Backend.reply("200", "Success Message", rows);
        });
        backend.on("AppCollection4SV", request -> {
            JsonObject collection = backend.find("collections", "trn_no", request.get("trn_no"));
            if (collection == null || !reportsTo(backend, Rows.text(collection, "emp_code"), request.get("user_id"))) {
                return Backend.reply("404", "No collection of your subordinates with this number", null);
            }
            collection.addProperty("dep_status", request.get("trn_status"));
            collection.addProperty("last_update", Rows.now());
            return Backend.reply("200", "Collection " + request.get("trn_status"), null);
        });
        backend.on("CollectionRecord", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : backend.table("collections")) {
                JsonObject collection = row.getAsJsonObject();
                if (Rows.text(collection, "cus_code").split("-")[0].equals(request.get("cus_code").split("-")[0])
                        && Rows.within(Rows.text(collection, "depo_date"), request.get("dep_fdate"), request.get("dep_tdate"))) {
                    JsonObject record = collection.deepCopy();
                    record.addProperty("depo_amt", Math.round(collection.get("depo_amt").getAsDouble()));
                    rows.add(record);
                }
            }
            return Backend.reply("200", "Success Message", rows);
        });
    }

    private static boolean reportsTo(Backend backend, String employee, String supervisor) {
        JsonObject record = AuthApi.employee(backend, employee);
        return record != null && Rows.text(record, "supervisor").equals(supervisor);
    }
}
