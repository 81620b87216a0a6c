package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank deposits of collections and their authorisation: GetBank, GetBankBr and GetBankDetails answer from the
 * banks of table "banks" and the company's account at each branch of table "bank_branches"; CollectionEntry
 * stores a deposit with its slip; GetCollectionSum lists an employee's deposits of a period; CollectionRecord4SV
 * lists the subordinates' collections to a supervisor (emp_code "<employee>|<name>"), AppCollection4SV approves or discards one of them,
 * CollectionRecord lists a customer's collections. The collections are the rows of table "collections"
 * (PaymentCollectionResponse keys, cus_code "<dealer code>-<dealer name>", emp_code = the collecting employee).
 */
final class CollectionApi {
    private CollectionApi() {}

    static void register(Backend backend) {
        backend.on("GetBank", request -> Backend.reply("200", "Success Message", backend.table("banks")));
        backend.on("GetBankBr", request -> {
            JsonArray branches = new JsonArray();
            for (JsonObject branch : branches(backend, request.get("bank_code"), null)) {
                JsonObject row = new JsonObject();
                row.add("Branch", branch.get("Branch"));
                branches.add(row);
            }
            return Backend.reply("200", "Success Message", branches);
        });
        backend.on("GetBankDetails", request -> {
            JsonArray details = new JsonArray();
            branches(backend, request.get("bank_code"), request.get("branch_code")).forEach(details::add);
            return Backend.reply("200", "Success Message", details);
        });
        backend.on("CollectionEntry", request -> {
            JsonObject dealer = backend.find("dealers", "dealer_code", request.get("cus_code"));
            if (dealer == null) {
                return Backend.reply("404", "No dealer with code " + request.get("cus_code"), null);
            }
            double amount;
            try {
                amount = Double.parseDouble(request.get("dp_amt"));
            } catch (NumberFormatException e) {
                return Backend.reply("400", "Invalid amount " + request.get("dp_amt"), null);
            }
            Backend.Upload slip = request.uploads.get("all_images");
            JsonArray table = backend.table("collections");
            JsonObject collection = new JsonObject();
            collection.addProperty("trn_no", Rows.next(table, "COL"));
            collection.addProperty("col_ent_dt", Rows.day(request.get("ent_date")).toString());
            collection.addProperty("bank_code", request.get("dp_bank"));
            collection.addProperty("br_code", request.get("dp_br"));
            collection.addProperty("acc_no", request.get("dp_acc"));
            collection.addProperty("routing_no", request.get("dp_brrt"));
            collection.addProperty("depo_date", Rows.day(request.get("dp_date")).toString());
            collection.addProperty("acc_name", request.get("dp_acc_nam"));
            collection.addProperty("cus_code", request.get("cus_code") + "-" + Rows.text(dealer, "dealer_name"));
            collection.addProperty("pay_type", request.get("pay_typ"));
            collection.addProperty("doc_no", request.get("doc_no"));
            collection.addProperty("emp_code", request.get("emp_code"));
            collection.addProperty("depo_amt", amount);
            collection.addProperty("user_entry", request.get("user_id"));
            collection.addProperty("last_update", Rows.now());
            collection.addProperty("dep_rem", request.get("dp_rem"));
            collection.addProperty("dep_img", slip == null || slip.bytes.length == 0 ? "" : backend.keep(slip));
            collection.addProperty("dep_status", "Pending");
            table.add(collection);
            return Backend.reply("200", "Collection " + Rows.text(collection, "trn_no") + " saved", null);
        });
        backend.on("GetCollectionSum", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("collections"),
                "emp_code", request.get("user_id"), "depo_date", request.get("dep_fdate"), request.get("dep_tdate"))));
        backend.on("CollectionRecord4SV", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : backend.table("collections")) {
                JsonObject collection = row.getAsJsonObject();
                if (reportsTo(backend, Rows.text(collection, "emp_code"), request.get("user_id"))
                        && Rows.within(Rows.text(collection, "depo_date"), request.get("dep_fdate"), request.get("dep_tdate"))) {
                    JsonObject record = collection.deepCopy();
                    String employee = Rows.text(collection, "emp_code");
                    record.addProperty("emp_code", employee + "|" + Rows.text(AuthApi.employee(backend, employee), "user_name"));
                    rows.add(record);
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

    /** The company's accounts at the bank's branches (or at the one branch named). */
    private static List<JsonObject> branches(Backend backend, String bank, String branch) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : backend.table("bank_branches")) {
            JsonObject account = row.getAsJsonObject();
            if (Rows.text(account, "Bank").equals(bank) && (branch == null || Rows.text(account, "Branch").equals(branch))) {
                found.add(account);
            }
        }
        return found;
    }

    private static boolean reportsTo(Backend backend, String employee, String supervisor) {
        JsonObject record = AuthApi.employee(backend, employee);
        return record != null && Rows.text(record, "supervisor").equals(supervisor);
    }
}
