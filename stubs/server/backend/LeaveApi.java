package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * Leave: the yearly allocation per employee and type (seeded table "leave_allocation": lv_emp, lv_code,
 * lv_due, lv_minlv), the balance EmpLeaveStatus computes from it less the sanctioned applications, the
 * applications LeaveEntry keeps in table "leave_applications" (LeaveApplicationResponse keys, plus lv_ap_emp
 * and lv_files) and their approval steps in table "leave_approvals" (lv_trno, lv_app_row, lv_app_serial,
 * lv_rep_usr, lv_app_status, lv_app_time, lv_deny_reason), which LeaveList4App, LeaveApp and LeaveReject list
 * and decide (status 1-Open, 2-Recommended, 3-Sanctioned, 4-Denied). DownCheck tells whether the user has
 * subordinates, ZonalJuniorList lists them.
 */
final class LeaveApi {
    private LeaveApi() {}

    static void register(Backend backend) {
        backend.on("EmpLeaveStatus", request -> {
            String user = request.get("user_id");
            int year = Rows.day(request.get("user_dtime")).getYear();
            JsonArray balances = new JsonArray();
            for (JsonElement row : backend.table("leave_allocation")) {
                JsonObject allocation = row.getAsJsonObject();
                if (Rows.text(allocation, "lv_emp").equals(user)) {
                    JsonObject balance = allocation.deepCopy();
                    balance.addProperty("lv_tkn", days(backend, user, Rows.text(allocation, "lv_code"), year, "3-Sanctioned"));
                    balances.add(balance);
                }
            }
            if (balances.size() == 0) {
                return Backend.reply("404", "No leave allocated to you", balances);
            }
            return Backend.reply("200", "Success Message", balances);
        });
        backend.on("LeaveList", request -> {
            JsonArray applications = new JsonArray();
            for (JsonElement row : backend.table("leave_applications")) {
                JsonObject application = row.getAsJsonObject();
                if (Rows.text(application, "lv_emp").equals(request.get("user_id"))
                        && Rows.text(application, "lv_type").equals(request.get("lv_code"))
                        && Rows.text(application, "lv_fdate").startsWith(request.get("lv_year") + "-")) {
                    applications.add(application);
                }
            }
            return Backend.reply("200", "Success Message", applications);
        });
        backend.on("LeaveEntry", request -> {
            String user = request.get("user_id");
            JsonObject employee = AuthApi.employee(backend, user);
            JsonObject boss = AuthApi.employee(backend, request.get("lv_not_to"));
            if (employee == null || boss == null) {
                return Backend.reply("404", employee == null ? "Employee not found" : "Approval authority not found", null);
            }
            String code = request.get("lv_code");
            JsonObject allocation = null;
            for (JsonElement row : backend.table("leave_allocation")) {
                if (Rows.text(row.getAsJsonObject(), "lv_emp").equals(user) && Rows.text(row.getAsJsonObject(), "lv_code").equals(code)) {
                    allocation = row.getAsJsonObject();
                }
            }
            if (allocation == null) {
                return Backend.reply("500", "No " + code + " leave is allocated to you", null);
            }
            LocalDate from = Rows.day(request.get("lv_fdate"));
            LocalDate to = Rows.day(request.get("lv_tdate"));
            if (to.isBefore(from)) {
                return Backend.reply("500", "The leave can't end before it starts", null);
            }
            for (JsonElement row : backend.table("leave_applications")) {
                JsonObject other = row.getAsJsonObject();
                if (Rows.text(other, "lv_emp").equals(user) && !Rows.text(other, "lv_stat").equals("4-Denied")
                        && !Rows.day(Rows.text(other, "lv_fdate")).isAfter(to) && !Rows.day(Rows.text(other, "lv_tdate")).isBefore(from)) {
                    return Backend.reply("500", "You already applied for leave on these days (" + Rows.text(other, "lv_trno") + ")", null);
                }
            }
            long count = ChronoUnit.DAYS.between(from, to) + 1;
            int left = allocation.get("lv_due").getAsInt() - days(backend, user, code, from.getYear(), "3-Sanctioned")
                    - days(backend, user, code, from.getYear(), "1-Open") - days(backend, user, code, from.getYear(), "2-Recommended");
            if (count > left) {
                return Backend.reply("500", "You have only " + left + " days of " + code + " leave left", null);
            }
            JsonArray table = backend.table("leave_applications");
            JsonObject application = new JsonObject();
            application.addProperty("lv_trno", Rows.next(table, "LV"));
            application.addProperty("lv_emp", user);
            application.addProperty("lv_type", code);
            application.addProperty("lv_ap_dt", Rows.day(request.get("lv_date")).toString());
            application.addProperty("lv_fdate", from.toString());
            application.addProperty("lv_tdate", to.toString());
            application.addProperty("lv_days", count);
            application.addProperty("lv_purpose", request.get("lv_purpose"));
            application.addProperty("lv_add", request.get("lv_add"));
            application.addProperty("lv_phone", request.get("lv_phone"));
            application.addProperty("lv_ap_emp", request.get("lv_ap_emp"));
            application.addProperty("lv_stat", "1-Open");
            application.addProperty("lv_act", "");
            application.addProperty("lv_ent_user", user);
            application.addProperty("lv_ent_time", Rows.now());
            application.addProperty("lv_canc_ref", "");
            application.addProperty("lv_pending_to", Rows.text(boss, "user_name"));
            application.addProperty("lv_hrcpath", steps(backend, "leave_approvals", "lv_", Rows.text(application, "lv_trno"), boss));
            JsonArray files = new JsonArray();
            for (Map.Entry<String, Backend.Upload> upload : request.uploads.entrySet()) {
                if (upload.getKey().startsWith("all_images")) {
                    files.add(backend.keep(upload.getValue()));
                }
            }
            application.add("lv_files", files);
            table.add(application);
            return Backend.reply("200", "Leave Applied Successfully", null);
        });
        backend.on("LeaveList4App", request -> {
            JsonArray pending = new JsonArray();
            for (JsonElement row : backend.table("leave_approvals")) {
                JsonObject step = row.getAsJsonObject();
                JsonObject application = backend.find("leave_applications", "lv_trno", Rows.text(step, "lv_trno"));
                if (Rows.text(step, "lv_rep_usr").equals(request.get("user_id"))
                        && step == current(backend, "leave_approvals", "lv_", application, "4-Denied")) {
                    JsonObject employee = AuthApi.employee(backend, Rows.text(application, "lv_emp"));
                    JsonObject item = application.deepCopy();
                    item.remove("lv_files");
                    for (Map.Entry<String, JsonElement> field : step.entrySet()) {
                        item.add(field.getKey(), field.getValue());
                    }
                    item.addProperty("lv_emp_name", Rows.text(employee, "user_name"));
                    item.addProperty("lv_emp_pic", backend.url() + Rows.text(employee, "user_profile_image_path"));
                    item.addProperty("lv_app_type", "Leave");
                    pending.add(item);
                }
            }
            return Backend.reply("200", "Success Message", pending);
        });
        backend.on("LeaveApp", request -> {
            JsonObject application = application(backend, request.get("user_id"), request.get("lv_trn_no"));
            JsonObject step = current(backend, "leave_approvals", "lv_", application, "4-Denied");
            if (step == null || !Rows.text(step, "lv_app_row").equals(request.get("lv_ap_row"))) {
                return Backend.reply("404", "No pending approval for this leave application", null);
            }
            step.addProperty("lv_app_status", "Approved");
            step.addProperty("lv_app_time", Rows.now());
            JsonObject next = current(backend, "leave_approvals", "lv_", application, "4-Denied");
            application.addProperty("lv_stat", next == null ? "3-Sanctioned" : "2-Recommended");
            application.addProperty("lv_pending_to", next == null ? "" : Rows.text(AuthApi.employee(backend, Rows.text(next, "lv_rep_usr")), "user_name"));
            return Backend.reply("200", "Leave application " + Rows.text(application, "lv_trno") + " approved", null);
        });
        backend.on("LeaveReject", request -> {
            JsonObject application = application(backend, request.get("user_id"), request.get("lv_trn_no"));
            JsonObject step = current(backend, "leave_approvals", "lv_", application, "4-Denied");
            if (step == null || !Rows.text(step, "lv_app_row").equals(request.get("lv_ap_row"))) {
                return Backend.reply("404", "No pending approval for this leave application", null);
            }
            step.addProperty("lv_app_status", "Denied");
            step.addProperty("lv_app_time", Rows.now());
            step.addProperty("lv_deny_reason", request.get("lv_deny_res"));
            application.addProperty("lv_stat", "4-Denied");
            application.addProperty("lv_pending_to", "");
            return Backend.reply("200", "Leave application " + Rows.text(application, "lv_trno") + " rejected", null);
        });
        backend.on("DownCheck", request -> {
            JsonArray subordinates = juniors(backend, request.get("user_id"));
            return subordinates.size() > 0 ? Backend.reply("200", "Success Message", subordinates)
                    : Backend.reply("404", "No subordinate found", subordinates);
        });
        backend.on("ZonalJuniorList", request -> {
            JsonArray subordinates = juniors(backend, request.get("user_id"));
            return subordinates.size() > 0 ? Backend.reply("200", "Success Message", subordinates)
                    : Backend.reply("404", "No subordinate found", subordinates);
        });
    }

    /** Days of the employee's applications of a type and status whose leave starts in the year. */
    private static int days(Backend backend, String user, String code, int year, String status) {
        int days = 0;
        for (JsonElement row : backend.table("leave_applications")) {
            JsonObject application = row.getAsJsonObject();
            if (Rows.text(application, "lv_emp").equals(user) && Rows.text(application, "lv_type").equals(code)
                    && Rows.text(application, "lv_stat").equals(status) && Rows.day(Rows.text(application, "lv_fdate")).getYear() == year) {
                days += application.get("lv_days").getAsInt();
            }
        }
        return days;
    }

    /** The employee's leave application of that number, or null. */
    private static JsonObject application(Backend backend, String user, String trno) {
        JsonObject application = backend.find("leave_applications", "lv_trno", trno);
        return application != null && Rows.text(application, "lv_emp").equals(user) ? application : null;
    }

    /**
     * Adds the approval steps of an application (fields named with the prefix, e.g. lv_app_row) to a table:
     * the first approver, then each supervisor above; gives the approvers' names joined by '>'.
     */
    static String steps(Backend backend, String table, String prefix, String trno, JsonObject first) {
        StringBuilder path = new StringBuilder();
        int serial = 0;
        for (JsonObject approver = first; approver != null; approver = AuthApi.employee(backend, Rows.text(approver, "supervisor"))) {
            JsonObject step = new JsonObject();
            step.addProperty(prefix + "trno", trno);
            step.addProperty(prefix + "app_row", ++serial);
            step.addProperty(prefix + "app_serial", serial);
            step.addProperty(prefix + "rep_usr", Rows.text(approver, "user_id"));
            step.addProperty(prefix + "app_status", "Pending");
            step.addProperty(prefix + "app_time", "");
            step.addProperty(prefix + "deny_reason", "");
            backend.table(table).add(step);
            path.append(serial > 1 ? ">" : "").append(Rows.text(approver, "user_name"));
        }
        return path.toString();
    }

    /** The first approval step of an application still pending, or null when none is (or it is denied). */
    static JsonObject current(Backend backend, String table, String prefix, JsonObject application, String denied) {
        if (application == null || Rows.text(application, prefix + "stat").equals(denied)) {
            return null;
        }
        for (JsonElement row : backend.table(table)) {
            JsonObject step = row.getAsJsonObject();
            if (Rows.text(step, prefix + "trno").equals(Rows.text(application, prefix + "trno"))
                    && Rows.text(step, prefix + "app_status").equals("Pending")) {
                return step;
            }
        }
        return null;
    }

    /** The employees who report to a supervisor, as EmpInfo rows. */
    private static JsonArray juniors(Backend backend, String supervisor) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : AuthApi.subordinates(backend, supervisor)) {
            rows.add(AuthApi.empInfo(row.getAsJsonObject()));
        }
        return rows;
    }
}
