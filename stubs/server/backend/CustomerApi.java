package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Customers, the areas they are listed by, their photos and documents, and their delivery programs.
 * GetSalesDivision, GetSalesDistrict, GetSalesThana and GetSalesRoute list the rows of tables "divisions",
 * "districts", "thanas" and "routes" under the names sent (xhrc1 country, xhrc2 division, xhrc3 district, xhrc4
 * thana); GetSalesDealer, GetSalesRetailer and GetSalesOthPartner list the dealers, retailers and other partners
 * stored in the area sent (geo_hrc1.., a retailer's geo_hrc5 its route number, a partner's party_type the type
 * sent as xtype); GetDealerInfo gives one dealer. SaleDealerUpdate, SaleRetailUpdate and SalePartnerUpdate merge
 * the profile sent into the stored dealer, retailer or partner. SaleRetailAdd and SaleOthBPAdd add to tables
 * "retailers" and "partners" (RetailerResponse / OtherCustomerResponse keys; dealers are in "dealers"),
 * SaleBPImageUpload, UploadImgDoc and PartyDocUpload keep files for a party (documents in "party_docs"),
 * ProgDelList lists a party's delivery programs of table "programs" (ProgramDetailsResponse keys), GetCementBrand
 * the brands of table "cement_brands".
 */
final class CustomerApi {
    private CustomerApi() {}

    static void register(Backend backend) {
        backend.on("GetSalesDivision", request -> list(backend, "divisions", request, "div_hrc1", "xhrc1"));
        backend.on("GetSalesDistrict", request -> list(backend, "districts", request, "dis_hrc1", "xhrc1", "dis_hrc2", "xhrc2"));
        backend.on("GetSalesThana", request -> list(backend, "thanas", request,
                "thn_hrc1", "xhrc1", "thn_hrc2", "xhrc2", "thn_hrc3", "xhrc3"));
        backend.on("GetSalesRoute", request -> list(backend, "routes", request,
                "route_hrc1", "xhrc1", "route_hrc2", "xhrc2", "route_hrc3", "xhrc3", "route_hrc4", "xhrc4"));
        backend.on("GetSalesDealer", request -> list(backend, "dealers", request,
                "geo_hrc1", "xhrc1", "geo_hrc2", "xhrc2", "geo_hrc3", "xhrc3"));
        backend.on("GetDealerInfo", request -> list(backend, "dealers", request, "dealer_code", "dealer_id"));
        backend.on("GetSalesRetailer", request -> list(backend, "retailers", request,
                "geo_hrc1", "xhrc1", "geo_hrc2", "xhrc2", "geo_hrc3", "xhrc3", "geo_hrc4", "xhrc4", "geo_hrc5", "xhrc5"));
        backend.on("GetSalesOthPartner", request -> list(backend, "partners", request,
                "geo_hrc1", "xhrc1", "geo_hrc2", "xhrc2", "geo_hrc3", "xhrc3", "geo_hrc4", "xhrc4", "party_type", "xtype"));
        backend.on("GetCementBrand", request -> Backend.reply("200", "Success Message", backend.table("cement_brands")));
        backend.on("SaleDealerUpdate", request ->
                updated(request, backend.find("dealers", "dealer_code", request.get("dealer_id")), "Dealer"));
        backend.on("SaleRetailUpdate", request ->
                updated(request, backend.find("retailers", "party_code", request.get("retail_id")), "Retailer"));
        backend.on("SalePartnerUpdate", request ->
                updated(request, backend.find("partners", "party_code", request.get("partner_id")), "Partner"));
        backend.on("SaleRetailAdd", request -> {
            JsonArray table = backend.table("retailers");
            JsonObject retailer = added(request, table, "RT");
            // Number columns, as the retailer lists give them: one sent empty is stored as 0.
            for (String number : new String[] {"shop_front_len", "shop_area"}) {
                String value = Rows.text(retailer, number);
                retailer.addProperty(number, value.isEmpty() ? 0 : Double.parseDouble(value));
            }
            JsonObject answer = Backend.reply("200", "Retailer added successfully", null);
            answer.addProperty("retaild_id", Rows.text(retailer, "party_code"));
            return answer;
        });
        backend.on("SaleOthBPAdd", request -> {
            JsonObject partner = added(request, backend.table("partners"), "BP");
            partner.addProperty("party_type", request.get("bp_type"));
            JsonObject answer = Backend.reply("200", "Partner added successfully", null);
            answer.addProperty("bp_id", Rows.text(partner, "party_code"));
            return answer;
        });
        backend.on("SaleBPImageUpload", request -> {
            JsonObject party = party(backend, request.get("party_code"));
            Backend.Upload image = request.uploads.get("party_image");
            if (party == null || image == null) {
                return Backend.reply("404", party == null ? "Party not found" : "No image received", null);
            }
            String prefix = party == backend.find("dealers", "dealer_code", request.get("party_code")) ? "dealer" : "party";
            String path = backend.keep(image);
            party.addProperty(prefix + "_image", path);
            party.addProperty(prefix + "_lat", Double.parseDouble(request.get("party_lat")));
            party.addProperty(prefix + "_lon", Double.parseDouble(request.get("party_lon")));
            JsonObject answer = Backend.reply("200", "Image uploaded successfully", null);
            answer.addProperty("party_image", path);
            return answer;
        });
        backend.on("UploadImgDoc", request -> document(backend, request, "Image"));
        backend.on("PartyDocUpload", request -> document(backend, request, request.get("doc_type")));
        backend.on("ProgDelList", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("programs"),
                "party_code", request.get("party_code"), "entry_date", request.get("from_date"), request.get("to_date"))));
    }

    /** The rows of a table whose fields (even arguments) have the values of the parts named (odd arguments). */
    private static Object list(Backend backend, String table, Backend.Request request, String... fieldsAndParts) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : backend.table(table)) {
            boolean matches = true;
            for (int i = 0; i < fieldsAndParts.length; i += 2) {
                matches &= Rows.text(row.getAsJsonObject(), fieldsAndParts[i]).equals(request.get(fieldsAndParts[i + 1]));
            }
            if (matches) {
                rows.add(row);
            }
        }
        return Backend.reply("200", "Success Message", rows);
    }

    /** Merges the profile sent into a stored party and stamps the updating user. */
    private static Object updated(Backend.Request request, JsonObject party, String kind) {
        if (party == null) {
            return Backend.reply("404", kind + " not found", null);
        }
        for (Map.Entry<String, JsonElement> field : Rows.object(request.get("profile_info")).entrySet()) {
            party.add(field.getKey(), field.getValue());
        }
        party.addProperty("last_user", request.get("user_id"));
        return Backend.reply("200", kind + " information updated successfully", null);
    }

    /** A new party from the profile sent, with its new code, the adding user and the opening date. */
    private static JsonObject added(Backend.Request request, JsonArray table, String prefix) {
        JsonObject party = Rows.object(request.get("profile_info"));
        party.addProperty("party_code", Rows.next(table, prefix));
        party.addProperty("entry_user", request.get("user_id"));
        party.addProperty("party_open_date", Rows.today());
        table.add(party);
        return party;
    }

    /** Keeps a party's document; an NID or business card also becomes the party's nid_img / bus_card_img. */
    private static Object document(Backend backend, Backend.Request request, String type) {
        JsonObject party = party(backend, request.get("party_code"));
        Backend.Upload file = request.uploads.get("all_images");
        if (party == null || file == null) {
            return Backend.reply("404", party == null ? "Party not found" : "No document received", null);
        }
        JsonObject document = new JsonObject();
        document.addProperty("party_code", request.get("party_code"));
        document.addProperty("doc_type", type);
        document.addProperty("doc_ext", request.get("doc_ext"));
        document.addProperty("file_path", backend.keep(file));
        document.addProperty("entry_user", request.get("user_id"));
        backend.table("party_docs").add(document);
        if (type.contains("NID")) {
            party.add("nid_img", document.get("file_path"));
        } else if (type.contains("Business Card")) {
            party.add("bus_card_img", document.get("file_path"));
        }
        return Backend.reply("200", "Document uploaded successfully", null);
    }

    /** A retailer, other partner or dealer by its code, or null. */
    private static JsonObject party(Backend backend, String code) {
        JsonObject party = backend.find("retailers", "party_code", code);
        party = party != null ? party : backend.find("partners", "party_code", code);
        return party != null ? party : backend.find("dealers", "dealer_code", code);
    }
}
