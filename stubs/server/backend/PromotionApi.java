package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Promotional offers, dashboard ads and offer documents: SalesPromotionEntry stores an offer the user saw in the
 * market, GetSalesPromotion lists the user's promotional offers of table "promotions" (PromotionalReportResponse
 * keys; the offer's route number is hrc5_code and its route's market the mark_point), PickAdImage the ad images of
 * table "ads" (app_proj, image_path), PickDocRandom the documents of table "offer_docs" (app_proj, doctype,
 * file_path) in random order.
 */
final class PromotionApi {
    private PromotionApi() {}

    static void register(Backend backend) {
        backend.on("SalesPromotionEntry", request -> {
            JsonObject sent = Rows.object(request.get("call_info"));
            if (AuthApi.employee(backend, request.get("user_id")) == null) {
                return Backend.reply("404", "No employee " + request.get("user_id"), null);
            }
            JsonArray table = backend.table("promotions");
            JsonObject offer = new JsonObject();
            offer.addProperty("trn_no", Rows.next(table, "PRM"));
            offer.addProperty("ent_date", Rows.today());
            for (int level = 1; level <= 5; level++) {
                offer.addProperty("hrc" + level + "_code", Rows.text(sent, "geo_hrc" + level));
            }
            JsonObject route = backend.find("routes", "route_no", Rows.text(sent, "geo_hrc5"));
            offer.addProperty("mark_point", route == null ? "" : Rows.text(route, "route_market"));
            offer.addProperty("zone_code", "");
            offer.addProperty("brand_code", Rows.text(sent, "cem_brand"));
            offer.addProperty("emp_code", request.get("user_id"));
            for (String field : new String[] {"cash_disc", "tour_schem", "gift_off", "scrat_card", "meet_prog", "spec_del",
                    "trans_facil", "brand_act", "remarks", "extra1", "extra2", "extra3"}) {
                offer.addProperty(field, Rows.text(sent, field));
            }
            table.add(offer);
            JsonObject answer = Backend.reply("200", "Success Message", null);
            answer.add("trn_id", offer.get("trn_no"));
            return answer;
        });
        backend.on("GetSalesPromotion", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("promotions"),
                "emp_code", request.get("user_id"), "ent_date", request.get("from_date"), request.get("to_date"))));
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

    /** The rows whose field has the value. */
    private static JsonArray matching(JsonArray rows, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (Rows.text(row.getAsJsonObject(), field).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }
}
