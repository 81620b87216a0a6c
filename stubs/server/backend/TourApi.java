package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Tour bills and expense lines: TourExpSum, TourExpenseRecord, DeleteTourExp. Tours are the rows of table
 * "tours" (TourResponse keys), expense lines those of "tour_expenses" (ExpenseClaimResponse keys, user_entry
 * = employee), tracked positions those of "geo_points" (user_id, cap_time, cap_lat, cap_lon).
 */
final class TourApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TourApi() {}

    static void register(Backend backend) {
        backend.on("TourExpSum", request -> {
            String user = request.get("user_id");
            JsonArray bills = new JsonArray();
            for (JsonElement row : backend.table("tours")) {
                JsonObject tour = row.getAsJsonObject();
                String from = Rows.text(tour, "tr_fdate");
                String to = Rows.text(tour, "tr_tdate");
                if (!Rows.text(tour, "tr_emp").equals(user) || Rows.day(to).isBefore(Rows.day(request.get("tr_fdate")))
                        || Rows.day(from).isAfter(Rows.day(request.get("tr_tdate")))) {
                    continue;
                }
                double amount = 0;
                for (JsonElement line : backend.table("tour_expenses")) {
                    if (Rows.text(line.getAsJsonObject(), "tr_trn_no").equals(Rows.text(tour, "tr_trno"))) {
                        amount += line.getAsJsonObject().get("tr_exp_amt").getAsDouble();
                    }
                }
                JsonObject bill = new JsonObject();
                bill.addProperty("tour_no", Rows.text(tour, "tr_trno"));
                bill.addProperty("from_date", Rows.day(from).toString());
                bill.addProperty("to_date", Rows.day(to).toString());
                track(backend, user, from, to, bill);
                bill.addProperty("tot_amt", amount);
                bills.add(bill);
            }
            return Backend.reply("200", "Success Message", bills);
        });
        backend.on("TourExpenseRecord", request -> {
            JsonArray lines = new JsonArray();
            for (JsonElement row : backend.table("tour_expenses")) {
                JsonObject line = row.getAsJsonObject();
                if (Rows.text(line, "user_entry").equals(request.get("user_id")) && Rows.text(line, "tr_trn_no").equals(request.get("tr_trn_no"))
                        && Rows.day(Rows.text(line, "tr_date")).equals(Rows.day(request.get("tr_date")))) {
                    lines.add(line);
                }
            }
            return Backend.reply("200", "Success Message", lines);
        });
        backend.on("DeleteTourExp", request -> {
            JsonArray lines = backend.table("tour_expenses");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject line = lines.get(i).getAsJsonObject();
                if (Rows.text(line, "user_entry").equals(request.get("user_id")) && Rows.text(line, "tr_trn_no").equals(request.get("tr_trn_no"))
                        && Rows.text(line, "tr_doc_no").equals(request.get("docnum_no")) && Rows.text(line, "tr_row").equals(request.get("docnum_row"))) {
                    lines.remove(i);
                    return Backend.reply("200", "Expense deleted successfully", null);
                }
            }
            return Backend.reply("404", "Expense not found", null);
        });
    }

    /** Hours and metres the employee's tracked positions cover from the tour's first to its last day. */
    private static void track(Backend backend, String user, String from, String to, JsonObject bill) {
        double metres = 0;
        JsonObject first = null;
        JsonObject last = null;
        for (JsonElement row : backend.table("geo_points")) {
            JsonObject point = row.getAsJsonObject();
            if (Rows.text(point, "user_id").equals(user) && Rows.within(Rows.text(point, "cap_time"), from, to)) {
                if (last != null) {
                    metres += distance(last, point);
                }
                first = first == null ? point : first;
                last = point;
            }
        }
        long minutes = first == null ? 0 : Duration.between(LocalDateTime.parse(Rows.text(first, "cap_time"), TIME),
                LocalDateTime.parse(Rows.text(last, "cap_time"), TIME)).toMinutes();
        bill.addProperty("tot_hour", minutes / 60.0);
        bill.addProperty("tot_dist", Math.round(metres));
    }

    /** Great-circle distance in metres between two positions. */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("cap_lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("cap_lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.get("cap_lon").getAsDouble() - a.get("cap_lon").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
