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
            application.add("lv_files", backend.keepAll(request, "all_images"));
            table.add(application);
            return Backend.reply("200", "Leave Applied Successfully", null);
        });
        backend.on("LeaveList4App", request -> {
            JsonArray pending = pending(backend, "leave_applications", "leave_approvals", "lv_", request.get("user_id"), "Leave");
            for (JsonElement item : pending) {
                item.getAsJsonObject().remove("lv_files");
            }
            return Backend.reply("200", "Success Message", pending);
        });
        backend.on("LeaveApp", request -> decide(backend, "leave_approvals", "lv_",
                application(backend, request.get("user_id"), request.get("lv_trn_no")), request, "Leave application", true));
        backend.on("LeaveReject", request -> decide(backend, "leave_approvals", "lv_",
                application(backend, request.get("user_id"), request.get("lv_trn_no")), request, "Leave application", false));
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
    static JsonObject current(Backend backend, String table, String prefix, JsonObject application) {
        if (application == null || Rows.text(application, prefix + "stat").equals("4-Denied")) {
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

    /**
     * The applications whose pending step is the user's, each with that step's fields, the applicant's name and
     * picture and the type the approval list shows.
     */
    static JsonArray pending(Backend backend, String applications, String table, String prefix, String user, String type) {
        JsonArray pending = new JsonArray();
        for (JsonElement row : backend.table(table)) {
            JsonObject step = row.getAsJsonObject();
            JsonObject application = backend.find(applications, prefix + "trno", Rows.text(step, prefix + "trno"));
            if (Rows.text(step, prefix + "rep_usr").equals(user) && step == current(backend, table, prefix, application)) {
                JsonObject employee = AuthApi.employee(backend, Rows.text(application, prefix + "emp"));
                JsonObject item = application.deepCopy();
                for (Map.Entry<String, JsonElement> field : step.entrySet()) {
                    item.add(field.getKey(), field.getValue());
                }
                item.addProperty(prefix + "emp_name", Rows.text(employee, "user_name"));
                item.addProperty(prefix + "emp_pic", backend.url() + Rows.text(employee, "user_profile_image_path"));
                item.addProperty(prefix + "app_type", type);
                pending.add(item);
            }
        }
        return pending;
    }

    /**
     * Approves or denies the application's pending step when it is the row the request names (prefix + "ap_row"):
     * the last approval sanctions the application, a denial ends it with the reason sent (prefix + "deny_res").
     */
    static JsonObject decide(Backend backend, String table, String prefix, JsonObject application, Backend.Request request,
            String what, boolean approve) {
        JsonObject step = current(backend, table, prefix, application);
        if (step == null || !Rows.text(step, prefix + "app_row").equals(request.get(prefix + "ap_row"))) {
            return Backend.reply("404", "No pending approval for this " + what.toLowerCase(), null);
        }
        step.addProperty(prefix + "app_status", approve ? "Approved" : "Denied");
        step.addProperty(prefix + "app_time", Rows.now());
        if (!approve) {
            step.addProperty(prefix + "deny_reason", request.get(prefix + "deny_res"));
        }
        JsonObject next = approve ? current(backend, table, prefix, application) : null;
        application.addProperty(prefix + "stat", !approve ? "4-Denied" : next == null ? "3-Sanctioned" : "2-Recommended");
        application.addProperty(prefix + "pending_to", next == null ? "" : Rows.text(AuthApi.employee(backend, Rows.text(next, prefix + "rep_usr")), "user_name"));
        return Backend.reply("200", what + " " + Rows.text(application, prefix + "trno") + (approve ? " approved" : " rejected"), null);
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
