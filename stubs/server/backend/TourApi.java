/*
 * Serves tour requests by name: register binds each handler on the Backend, and each handler reads
 * string fields from the request, reads or changes the shared JSON arrays that backend.table
 * returns, and answers with a code, a message and optional data through Backend.reply. Approval
 * steps are built and looked up through LeaveApi with the "tr_" prefix, so a tour's next approver
 * and its final sanctioned state depend on which step LeaveApi reports as current after each
 * decision. move lets a tour's execution state advance one step only from the exact preceding
 * state. TourExpSum adds up each matching tour's expense amounts and derives hours and a rounded
 * great-circle distance from the employee's tracked positions within the tour's dates.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

/**
 * Tours, their approval, execution and expenses. Tours are the rows of table "tours" (TourResponse keys);
 * TourEntry stores one with an approval step per approver up the reporting line in "tour_approvals"
 * (tr_trno, tr_app_row, tr_app_serial, tr_rep_usr, tr_app_status, tr_app_time, tr_deny_reason), TourList4App,
 * TourApp and TourReject list and decide the approver's pending steps (status 1-Open, 2-Recommended,
 * 3-Sanctioned, 4-Denied); a sanctioned tour is 1-Upcoming, TourStartPost makes it 2-Running, TourStopPost
 * 3-Trip_Over and TourExpensePost 4-Claimed. Expense lines are those of "tour_expenses" (ExpenseClaimResponse
 * keys, user_entry = employee, tr_exp_source = sub-type), saved by TourExpenseSave with the receipt kept;
 * GetCodeType and GetCodeSubType answer from "code_types" (code_type, code_no) and "code_sub_types"
 * (code_sub_type, exp_type, code_no). Tracked positions are those of "geo_points" (user_id, cap_time,
 * cap_lat, cap_lon).
 */
final class TourApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TourApi() {}

    static void register(Backend backend) {
        backend.on("TourEntry", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            if (AuthApi.employee(backend, request.get("tr_not_to")) == null) {
                return Backend.reply("404", "Approval authority not found", null);
            }
            LocalDate from = Rows.day(request.get("tr_fdate"));
            LocalDate to = Rows.day(request.get("tr_tdate"));
            if (to.isBefore(from)) {
                return Backend.reply("500", "The tour can't end before it starts", null);
            }
            JsonArray tours = backend.table("tours");
            JsonObject tour = new JsonObject();
            tour.addProperty("tr_trno", Rows.next(tours, "TRV"));
            tour.addProperty("tr_emp", request.get("user_id"));
            tour.addProperty("tr_ap_dt", Rows.day(request.get("tr_iss_date")).toString());
            tour.addProperty("tr_fdate", from.toString());
            tour.addProperty("tr_tdate", to.toString());
            tour.addProperty("tr_purpose", request.get("tr_purpose"));
            tour.addProperty("tr_rem", request.get("tr_rem"));
            tour.addProperty("tr_stat", "1-Open");
            tour.addProperty("tr_note", "");
            tour.addProperty("tr_day", ChronoUnit.DAYS.between(from, to) + 1);
            tour.addProperty("tr_attype", "Tour");
            tour.addProperty("tr_ent_user", request.get("user_id"));
            tour.addProperty("tr_ent_time", Rows.now());
            tour.addProperty("tr_country", request.get("tr_country"));
            tour.addProperty("tr_add", request.get("tr_add"));
            tour.addProperty("tour_start_st", "0");
            tour.addProperty("tour_exec_st", "");
            tour.addProperty("tr_hrcpath", LeaveApi.steps(backend, "tour_approvals", "tr_", Rows.text(tour, "tr_trno"),
                    AuthApi.employee(backend, request.get("tr_not_to"))));
            tour.addProperty("tr_pending_to", Rows.text(AuthApi.employee(backend, request.get("tr_not_to")), "user_name"));
            tours.add(tour);
            return Backend.reply("200", "Tour application " + Rows.text(tour, "tr_trno") + " sent for approval", null);
        });
        backend.on("TourList", request -> {
            JsonArray tours = new JsonArray();
            JsonArray all = backend.table("tours");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (Rows.text(all.get(i).getAsJsonObject(), "tr_emp").equals(request.get("user_id"))) {
                    tours.add(all.get(i));
                }
            }
            return Backend.reply("200", "Success Message", tours);
        });
        backend.on("TourList4App", request -> {
            JsonArray pending = new JsonArray();
            for (JsonElement row : backend.table("tour_approvals")) {
                JsonObject step = row.getAsJsonObject();
                JsonObject tour = backend.find("tours", "tr_trno", Rows.text(step, "tr_trno"));
                if (Rows.text(step, "tr_rep_usr").equals(request.get("user_id")) && step == current(backend, tour)) {
                    JsonObject employee = AuthApi.employee(backend, Rows.text(tour, "tr_emp"));
                    JsonObject item = step.deepCopy();
                    for (String key : new String[]{"tr_emp", "tr_purpose", "tr_rem", "tr_stat", "tr_note", "tr_ent_user", "tr_pending_to", "tr_ent_time"}) {
                        item.addProperty(key, Rows.text(tour, key));
                    }
                    item.addProperty("tr_fdt", Rows.text(tour, "tr_fdate"));
                    item.addProperty("tr_tdt", Rows.text(tour, "tr_tdate"));
                    item.addProperty("tr_iss_date", Rows.text(tour, "tr_ap_dt"));
                    item.addProperty("tr_emp_name", Rows.text(employee, "user_name"));
                    item.addProperty("tr_emp_pic", backend.url() + Rows.text(employee, "user_profile_image_path"));
                    item.addProperty("tr_app_type", "Tour");
                    pending.add(item);
                }
            }
            return Backend.reply("200", "Success Message", pending);
        });
        backend.on("TourApp", request -> {
            JsonObject tour = tour(backend, request.get("user_id"), request.get("tr_trn_no"));
            JsonObject step = current(backend, tour);
            if (step == null || !Rows.text(step, "tr_app_row").equals(request.get("tr_ap_row"))) {
                return Backend.reply("404", "No pending approval for this tour", null);
            }
            step.addProperty("tr_app_status", "Approved");
            step.addProperty("tr_app_time", Rows.now());
            tour.addProperty("tr_fdate", Rows.day(request.get("tr_fdate")).toString());
            tour.addProperty("tr_tdate", Rows.day(request.get("tr_tdate")).toString());
            JsonObject next = current(backend, tour);
            if (next == null) {
                tour.addProperty("tr_stat", "3-Sanctioned");
                tour.addProperty("tr_pending_to", "");
                tour.addProperty("tour_exec_st", "1-Upcoming");
            } else {
                tour.addProperty("tr_stat", "2-Recommended");
                tour.addProperty("tr_pending_to", Rows.text(AuthApi.employee(backend, Rows.text(next, "tr_rep_usr")), "user_name"));
            }
            return Backend.reply("200", "Tour " + Rows.text(tour, "tr_trno") + " approved", null);
        });
        backend.on("TourReject", request -> {
            JsonObject tour = tour(backend, request.get("user_id"), request.get("tr_trn_no"));
            JsonObject step = current(backend, tour);
            if (step == null || !Rows.text(step, "tr_app_row").equals(request.get("tr_ap_row"))) {
                return Backend.reply("404", "No pending approval for this tour", null);
            }
            step.addProperty("tr_app_status", "Denied");
            step.addProperty("tr_app_time", Rows.now());
            step.addProperty("tr_deny_reason", request.get("tr_deny_res"));
            tour.addProperty("tr_stat", "4-Denied");
            tour.addProperty("tr_note", request.get("tr_deny_res"));
            tour.addProperty("tr_pending_to", "");
            return Backend.reply("200", "Tour " + Rows.text(tour, "tr_trno") + " rejected", null);
        });
        backend.on("TourStartPost", request -> move(backend, request, "1-Upcoming", "2-Running", "Your tour has been started"));
        backend.on("TourStopPost", request -> move(backend, request, "2-Running", "3-Trip_Over", "Your tour has been marked as completed"));
        backend.on("TourExpensePost", request -> move(backend, request, "3-Trip_Over", "4-Claimed", "Expense claims of your tour have been submitted"));
        backend.on("TourExpenseSave", request -> {
            JsonObject tour = tour(backend, request.get("user_id"), request.get("tr_trn_no"));
            if (tour == null || Rows.text(tour, "tour_exec_st").equals("4-Claimed")) {
                return Backend.reply("404", "This tour takes no more expense claims", null);
            }
            double amount;
            try {
                amount = Double.parseDouble(request.get("tr_amt"));
            } catch (NumberFormatException e) {
                return Backend.reply("400", "Provide valid amount", null);
            }
            JsonArray lines = backend.table("tour_expenses");
            String docNo = null;
            int rowNo = 1;
            Set<String> docs = new HashSet<>();
            for (JsonElement row : lines) {
                JsonObject line = row.getAsJsonObject();
                docs.add(Rows.text(line, "tr_doc_no"));
                if (Rows.text(line, "tr_trn_no").equals(request.get("tr_trn_no")) && Rows.text(line, "tr_date").equals(Rows.day(request.get("tr_date")).toString())) {
                    docNo = Rows.text(line, "tr_doc_no");
                    rowNo = Math.max(rowNo, line.get("tr_row").getAsInt() + 1);
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("tr_trn_no", request.get("tr_trn_no"));
            line.addProperty("tr_date", Rows.day(request.get("tr_date")).toString());
            line.addProperty("tr_doc_no", docNo != null ? docNo : String.format("EXP-%06d", docs.size() + 1));
            line.addProperty("tr_row", rowNo);
            line.addProperty("tr_exp_type", request.get("tr_exp_type"));
            line.addProperty("tr_exp_sub", request.get("tr_exp_sub"));
            line.addProperty("tr_exp_source", request.get("tr_exp_source"));
            line.addProperty("tr_frm_loc", request.get("tr_frm_loc"));
            line.addProperty("tr_to_loc", request.get("tr_to_loc"));
            line.addProperty("tr_pay_typ", request.get("tr_pay_mod"));
            line.addProperty("tr_rem", request.get("tr_rem"));
            line.addProperty("tr_exp_amt", Math.round(amount));
            line.addProperty("tr_real_amt", Math.round(amount));
            line.addProperty("user_entry", request.get("user_id"));
            JsonArray receipts = backend.keepAll(request, "all_images");
            line.addProperty("tr_img", receipts.size() > 0 ? receipts.get(0).getAsString() : "");
            line.add("tr_files", receipts);
            line.addProperty("doc_ext", request.get("doc_ext"));
            line.addProperty("tr_status", "Pending");
            lines.add(line);
            return Backend.reply("200", "Your expense claim has been saved", null);
        });
        backend.on("GetCodeType", request -> {
            JsonArray codes = new JsonArray();
            for (JsonElement row : backend.table("code_types")) {
                if (Rows.text(row.getAsJsonObject(), "code_type").equals(request.get("code_type"))) {
                    codes.add(code(row.getAsJsonObject()));
                }
            }
            return Backend.reply("200", "Success Message", codes);
        });
        backend.on("GetCodeSubType", request -> {
            JsonArray codes = new JsonArray();
            for (JsonElement row : backend.table("code_sub_types")) {
                JsonObject code = row.getAsJsonObject();
                if (Rows.text(code, "code_sub_type").equals(request.get("code_sub_type")) && Rows.text(code, "exp_type").equals(request.get("exp_type"))) {
                    codes.add(code(code));
                }
            }
            return Backend.reply("200", "Success Message", codes);
        });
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

    /** The employee's tour of that number, or null. */
    private static JsonObject tour(Backend backend, String user, String trno) {
        JsonObject tour = backend.find("tours", "tr_trno", trno);
        return tour != null && Rows.text(tour, "tr_emp").equals(user) ? tour : null;
    }

    /** The first approval step of a tour still pending, or null when none is (or the tour is denied). */
    private static JsonObject current(Backend backend, JsonObject tour) {
        return LeaveApi.current(backend, "tour_approvals", "tr_", tour);
    }

    /** Moves the employee's tour from one execution state to the next. */
    private static JsonObject move(Backend backend, Backend.Request request, String from, String to, String message) {
        JsonObject tour = tour(backend, request.get("user_id"), request.get("tr_trn_no"));
        if (tour == null || !Rows.text(tour, "tour_exec_st").equals(from)) {
            return Backend.reply("400", "This tour is not " + from.substring(2).replace('_', ' ').toLowerCase(), null);
        }
        tour.addProperty("tour_exec_st", to);
        if (to.equals("2-Running")) {
            tour.addProperty("tour_start_st", "1");
        }
        return Backend.reply("200", message, null);
    }

    /** A code row as TypeResponse shows it. */
    private static JsonObject code(JsonObject row) {
        JsonObject code = new JsonObject();
        code.addProperty("code_no", Rows.text(row, "code_no"));
        return code;
    }

    /** Hours and metres the employee's tracked positions cover from the tour's first to its last day. */
    private static void track(Backend backend, String user, String from, String to, JsonObject bill) {
        double metres = 0;
        JsonObject first = null;
        JsonObject last = null;
        for (JsonElement row : Rows.within(backend.table("geo_points"), "user_id", user, "cap_time", from, to)) {
            JsonObject point = row.getAsJsonObject();
            if (last != null) {
                metres += distance(last, point);
            }
            first = first == null ? point : first;
            last = point;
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
