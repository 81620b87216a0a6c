package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery programs from the dealers' open SAP orders: GetSAPOpenOrder lists a dealer's open order lines of table
 * "sap_orders" (so_no, so_row, bp_no = dealer code, item_no, so_qty = quantity still open, so_date, so_stat),
 * PlantStockCheck the stock of an item at a plant of table "plant_stock" (plant_code, item_code, Stock_Qty), and
 * RetailProgSubmit stores a program for a retailer in table "programs" (ProgramDetailsResponse keys, one row a
 * line), taking its quantities off the orders' open quantity and the plants' stock.
 */
final class ProgramApi {
    private ProgramApi() {}

    static void register(Backend backend) {
        backend.on("GetSAPOpenOrder", request -> {
            JsonArray lines = new JsonArray();
            for (JsonElement row : backend.table("sap_orders")) {
                JsonObject order = row.getAsJsonObject();
                if (Rows.text(order, "bp_no").equals(request.get("dealer_id")) && Rows.text(order, "so_stat").equals("Open")) {
                    lines.add(order);
                }
            }
            return lines.size() == 0 ? Backend.reply("404", "No open order of this dealer", null)
                    : Backend.reply("200", "Success Message", lines);
        });
        backend.on("PlantStockCheck", request -> {
            JsonObject stock = new JsonObject();
            JsonObject found = stock(backend, request.get("plant_code"), request.get("item_code"));
            stock.addProperty("Stock_Qty", found == null ? 0.0 : found.get("Stock_Qty").getAsDouble());
            JsonArray rows = new JsonArray();
            rows.add(stock);
            return Backend.reply("200", "Success Message", rows);
        });
        backend.on("RetailProgSubmit", request -> {
            JsonArray sent;
            try {
                sent = JsonParser.parseString(request.get("profile_info")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Backend.reply("400", "No program lines received", null);
            }
            if (sent.size() == 0 || backend.find("retailers", "party_code", request.get("retail_id")) == null) {
                return Backend.reply("400", sent.size() == 0 ? "No program lines received" : "No retailer " + request.get("retail_id"), null);
            }
            List<JsonObject[]> lines = new ArrayList<>();
            for (JsonElement element : sent) {
                JsonObject line = element.getAsJsonObject();
                JsonObject order = order(backend, request.get("dealer_id"), Rows.text(line, "do_no"), Rows.text(line, "do_row"));
                int quantity = line.get("itm_qty").getAsInt();
                if (order == null || !Rows.text(order, "so_stat").equals("Open")) {
                    return Backend.reply("404", "No open order " + Rows.text(line, "do_no") + " row " + Rows.text(line, "do_row"), null);
                }
                JsonObject stock = stock(backend, Rows.text(line, "del_ghat"), Rows.text(order, "item_no"));
                if (quantity <= 0 || quantity > order.get("so_qty").getAsInt()) {
                    return Backend.reply("400", "Only " + order.get("so_qty").getAsInt() + " bags open on " + Rows.text(order, "so_no"), null);
                }
                if (stock == null || quantity > stock.get("Stock_Qty").getAsDouble()) {
                    return Backend.reply("400", "Not enough " + Rows.text(order, "item_no") + " in stock at " + Rows.text(line, "del_ghat"), null);
                }
                lines.add(new JsonObject[] {line, order, stock});
            }
            JsonArray table = backend.table("programs");
            String trn = Rows.next(table, "DP");
            int row = 0;
            for (JsonObject[] line : lines) {
                int quantity = line[0].get("itm_qty").getAsInt();
                JsonObject program = new JsonObject();
                program.addProperty("trn_no", trn);
                program.addProperty("order_no", Rows.text(line[1], "so_no"));
                program.addProperty("party_code", request.get("retail_id"));
                program.addProperty("item_code", Rows.text(line[1], "item_no"));
                program.addProperty("del_doc", "");
                program.addProperty("trn_status", "Pending");
                program.addProperty("dealer_code", request.get("dealer_id"));
                program.addProperty("ship_add", Rows.text(line[0], "del_add"));
                program.addProperty("del_from", Rows.text(line[0], "del_ghat"));
                program.addProperty("remarks", "");
                program.addProperty("del_row_status", "Open");
                program.addProperty("trn_row", ++row);
                program.addProperty("order_row", line[1].get("so_row").getAsInt());
                program.addProperty("order_qty", line[1].get("so_qty").getAsInt());
                program.addProperty("del_qty", quantity);
                program.addProperty("complete_date", "");
                program.addProperty("entry_date", Rows.today());
                program.addProperty("entry_time", Rows.now());
                program.addProperty("entry_user", request.get("user_id"));
                table.add(program);
                int open = line[1].get("so_qty").getAsInt() - quantity;
                line[1].addProperty("so_qty", open);
                line[1].addProperty("so_stat", open == 0 ? "Closed" : "Open");
                line[2].addProperty("Stock_Qty", line[2].get("Stock_Qty").getAsDouble() - quantity);
            }
            return Backend.reply("200", "Program " + trn + " saved", null);
        });
    }

    private static JsonObject order(Backend backend, String dealer, String number, String row) {
        for (JsonElement element : backend.table("sap_orders")) {
            JsonObject order = element.getAsJsonObject();
            if (Rows.text(order, "bp_no").equals(dealer) && Rows.text(order, "so_no").equals(number)
                    && Rows.text(order, "so_row").equals(row)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject stock(Backend backend, String plant, String item) {
        for (JsonElement element : backend.table("plant_stock")) {
            JsonObject stock = element.getAsJsonObject();
            if (Rows.text(stock, "plant_code").equals(plant) && Rows.text(stock, "item_code").equals(item)) {
                return stock;
            }
        }
        return null;
    }
}
