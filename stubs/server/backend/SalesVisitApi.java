package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Visit tags and call records: SalesCallMoveTag tags a visit to a party, SalesCallRecordSave records a call
 * with its visit, SalesCallMove4Tag records the call of a tagged visit, GetSalesCallTag lists a day's visits.
 * The tags are the rows of table "visit_tags" (SalesVisitSummaryResponse keys plus the call record under
 * call_info); move_stat "Done" once a call is recorded, and the call's SAP code, brands and outlet category go
 * to the retailer. GetCallRecordDT and GetCallRecordRNA list the discussion topics ("call_topics") and the
 * reasons for no or less achievement ("no_achievement_reasons").
 */
final class SalesVisitApi {
    private SalesVisitApi() {}

    static void register(Backend backend) {
        backend.on("SalesCallMoveTag", request -> {
            tag(backend, request, Rows.object(request.get("profile_info")), "");
            return Backend.reply("200", "Visit tagged successfully", null);
        });
        backend.on("SalesCallRecordSave", request -> {
            JsonObject call = Rows.object(request.get("call_info"));
            tag(backend, request, call, "Done").add("call_info", call);
            return Backend.reply("200", "Call record information saved successfully", null);
        });
        backend.on("SalesCallMove4Tag", request -> {
            JsonObject visit = null;
            for (JsonElement row : backend.table("visit_tags")) {
                JsonObject tag = row.getAsJsonObject();
                if (Rows.text(tag, "move_doc").equals(request.get("mov_doc")) && Rows.text(tag, "move_row").equals(request.get("mov_row"))
                        && Rows.text(tag, "entry_user").equals(request.get("user_id"))) {
                    visit = tag;
                }
            }
            if (visit == null) {
                return Backend.reply("404", "No visit of yours with this document and row", null);
            }
            JsonObject call = Rows.object(request.get("call_info"));
            visit.add("call_info", call);
            visit.addProperty("move_stat", "Done");
            visit.addProperty("last_user", request.get("user_id"));
            JsonObject retailer = backend.find("retailers", "party_code", Rows.text(visit, "party_code"));
            if (retailer != null) {
                for (String field : new String[] {"party_sap_code_exist", "party_sap_code", "party_sell_1", "party_sell_2",
                        "party_sell_3", "party_sell_4", "party_sell_5", "outlet_cat"}) {
                    retailer.addProperty(field, Rows.text(call, field));
                }
            }
            return Backend.reply("200", "Call record information saved successfully", null);
        });
        backend.on("GetCallRecordDT", request -> Backend.reply("200", "Success Message", backend.table("call_topics")));
        backend.on("GetCallRecordRNA", request -> Backend.reply("200", "Success Message", backend.table("no_achievement_reasons")));
        backend.on("GetSalesCallTag", request -> {
            JsonArray visits = new JsonArray();
            for (JsonElement row : backend.table("visit_tags")) {
                JsonObject visit = row.getAsJsonObject();
                if (Rows.text(visit, "entry_user").equals(request.get("user_id"))
                        && Rows.day(Rows.text(visit, "party_move_date")).equals(Rows.day(request.get("move_date")))) {
                    visits.add(visit);
                }
            }
            return Backend.reply("200", "Success Message", visits);
        });
    }

    /** A new visit of the user to the party: the party's record, then what the app sent; one document a user and day. */
    private static JsonObject tag(Backend backend, Backend.Request request, JsonObject sent, String status) {
        String user = request.get("user_id");
        JsonArray table = backend.table("visit_tags");
        JsonObject party = backend.find("retailers", "party_code", request.get("retail_id"));
        party = party != null ? party : backend.find("partners", "party_code", request.get("retail_id"));
        JsonObject visit = party != null ? party.deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            visit.add(field.getKey(), field.getValue());
        }
        // The fields the app reads of a visit, empty where the party's record has none (a partner has no outlet_cat).
        for (String field : new String[] {"party_name", "party_add1", "party_contact", "party_type", "party_mobile", "outlet_cat", "party_sell_1",
                "party_sell_2", "party_sell_3", "party_sell_4", "party_sell_5", "party_sap_code_exist", "party_sap_code"}) {
            visit.addProperty(field, Rows.text(visit, field));
        }
        String doc = Rows.next(table, "MV");
        int row = 1;
        for (JsonElement element : table) {
            JsonObject other = element.getAsJsonObject();
            if (Rows.text(other, "entry_user").equals(user) && Rows.text(other, "party_move_date").equals(Rows.today())) {
                doc = Rows.text(other, "move_doc");
                row = Math.max(row, other.get("move_row").getAsInt() + 1);
            }
        }
        visit.addProperty("party_code", request.get("retail_id"));
        visit.addProperty("party_move_date", Rows.today());
        visit.addProperty("party_move_time", Rows.now());
        visit.addProperty("entry_user", user);
        visit.addProperty("last_user", user);
        visit.addProperty("move_stat", status);
        visit.addProperty("move_doc", doc);
        visit.addProperty("move_row", row);
        table.add(visit);
        return visit;
    }
}
