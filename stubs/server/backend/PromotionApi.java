package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Promotion report, dashboard ads and offer documents: GetSalesPromotion lists the user's promotional offers
 * of table "promotions" (PromotionalReportResponse keys), PickAdImage the ad images of table "ads" (app_proj,
 * image_path), PickDocRandom the documents of table "offer_docs" (app_proj, doctype, file_path) in random order.
 */
final class PromotionApi {
    private PromotionApi() {}

    static void register(Backend backend) {
        backend.on("GetSalesPromotion", request -> {
            JsonArray offers = new JsonArray();
            for (JsonElement row : backend.table("promotions")) {
                JsonObject offer = row.getAsJsonObject();
                if (Rows.text(offer, "emp_code").equals(request.get("user_id"))
                        && Rows.within(Rows.text(offer, "ent_date"), request.get("from_date"), request.get("to_date"))) {
                    offers.add(offer);
                }
            }
            return Backend.reply("200", "Success Message", offers);
        });
        backend.on("PickAdImage", request -> Backend.reply("200", "Success Message",
                matching(backend.table("ads"), "app_proj", request.get("app_proj"))));
        backend.on("PickDocRandom", request -> {
            JsonArray documents = matching(matching(backend.table("offer_docs"), "app_proj", request.get("app_proj")),
                    "doctype", request.get("doctype"));
            List<JsonElement> shuffled = new ArrayList<>();
            documents.forEach(shuffled::add);
            Collections.shuffle(shuffled);
            JsonArray picked = new JsonArray();
            shuffled.forEach(picked::add);
            return Backend.reply("200", "Success Message", picked);
        });
    }

    /** The rows whose field has the value; all rows when none has it. */
    private static JsonArray matching(JsonArray rows, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (Rows.text(row.getAsJsonObject(), field).equals(value)) {
                found.add(row);
            }
        }
        return found.size() == 0 ? rows : found;
    }
}
