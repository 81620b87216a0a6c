package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Late attendance: the late days of an employee (LateAttList) are the seeded rows of table "late_days"
 * (lt_emp, days_ago, lt_time as HH:mm:ss, att_shift, att_loc, att_bid) and the check-ins of table "attendance"
 * later than their shift's start and grace (table "shifts"). LateEntry keeps an application for a late day in
 * table "late_applications" (LateAppliedResponse keys, plus lt_iss_date, lt_intime, lt_ent_time) with its
 * approval steps in table "late_approvals" (lt_trno, lt_app_row, lt_app_serial, lt_rep_usr, lt_app_status,
 * lt_app_time, lt_deny_reason); LateList lists an employee's applications, LateList4App, LateApp and
 * LateReject list and decide the approver's pending steps (status 1-Open, 2-Recommended, 3-Sanctioned, 4-Denied).
 */
final class LateApi {
    private LateApi() {}

    static void register(Backend backend) {
        for (JsonElement row : backend.table("late_days")) {
            JsonObject day = row.getAsJsonObject();
            String date = LocalDate.now().minusDays(day.get("days_ago").getAsLong()).toString();
            day.addProperty("lt_date", date);
            day.addProperty("lt_time", date + " " + Rows.text(day, "lt_time"));
        }
        backend.on("LateAttList", request -> {
            String user = request.get("user_id");
            JsonArray rows = new JsonArray();
            for (JsonObject day : lateDays(backend, user)) {
                JsonObject row = day.deepCopy();
                row.remove("days_ago");
                JsonObject application = applied(backend, user, Rows.text(day, "lt_date"));
                row.addProperty("lt_rem", application == null ? "" : Rows.text(application, "lt_rem"));
                row.addProperty("lt_stat", application == null ? "0-Late" : Rows.text(application, "lt_stat"));
                row.addProperty("lt_ent_stat", application == null ? "Not Applied" : "Applied");
                row.addProperty("lt_hrcpath", application == null ? path(backend, user) : Rows.text(application, "lt_hrcpath"));
                rows.add(row);
            }
            return Backend.reply("200", "Success Message", rows);
        });
        backend.on("LateEntry", request -> {
            String user = request.get("user_id");
            JsonObject employee = AuthApi.employee(backend, user);
            JsonObject boss = AuthApi.employee(backend, request.get("lv_not_to"));
            if (employee == null || boss == null) {
                return Backend.reply("404", employee == null ? "Employee not found" : "Approval authority not found", null);
            }
            String date = Rows.day(request.get("lt_date")).toString();
            JsonObject late = null;
            for (JsonObject day : lateDays(backend, user)) {
                if (Rows.text(day, "lt_date").equals(date)) {
                    late = day;
                }
            }
            if (late == null) {
                return Backend.reply("404", "You were not late on " + date, null);
            }
            JsonObject earlier = applied(backend, user, date);
            if (earlier != null && !Rows.text(earlier, "lt_stat").equals("4-Denied")) {
                return Backend.reply("500", "You already applied for this late day (" + Rows.text(earlier, "lt_trno") + ")", null);
            }
            JsonArray table = backend.table("late_applications");
            JsonObject application = new JsonObject();
            application.addProperty("lt_trno", Rows.next(table, "LT"));
            application.addProperty("lt_emp", user);
            application.addProperty("lt_ap_dt", Rows.day(request.get("lt_iss_date")).toString());
            application.addProperty("lt_iss_date", Rows.day(request.get("lt_iss_date")).toString());
            application.addProperty("lt_date", date);
            application.addProperty("lt_intime", Rows.text(late, "lt_time").substring(11, 19));
            application.addProperty("lt_purpose", request.get("lt_purpose"));
            application.addProperty("lt_rem", request.get("lt_rem"));
            application.addProperty("lt_stat", "1-Open");
            application.addProperty("l_act", "");
            application.addProperty("lt_ent_user", user);
            application.addProperty("lt_ent_time", Rows.now());
            application.addProperty("lt_pending_to", Rows.text(boss, "user_name"));
            application.addProperty("lt_hrcpath", LeaveApi.steps(backend, "late_approvals", "lt_", Rows.text(application, "lt_trno"), boss));
            table.add(application);
            return Backend.reply("200", "Your late application " + Rows.text(application, "lt_trno") + " has been sent for approval", null);
        });
        backend.on("LateList", request -> {
            JsonArray applications = new JsonArray();
            for (JsonElement row : backend.table("late_applications")) {
                if (Rows.text(row.getAsJsonObject(), "lt_emp").equals(request.get("user_id"))) {
                    applications.add(row);
                }
            }
            return Backend.reply("200", "Success Message", applications);
        });
        backend.on("LateList4App", request -> {
            JsonArray pending = LeaveApi.pending(backend, "late_applications", "late_approvals", "lt_", request.get("user_id"), "Late");
            for (JsonElement row : pending) {
                JsonObject item = row.getAsJsonObject();
                item.addProperty("lt_dt", Rows.text(item, "lt_date"));
                item.addProperty("lt_act", Rows.text(item, "l_act"));
            }
            return Backend.reply("200", "Success Message", pending);
        });
        backend.on("LateApp", request -> LeaveApi.decide(backend, "late_approvals", "lt_",
                application(backend, request.get("user_id"), request.get("lt_trn_no")), request, "Late application", true));
        backend.on("LateReject", request -> LeaveApi.decide(backend, "late_approvals", "lt_",
                application(backend, request.get("user_id"), request.get("lt_trn_no")), request, "Late application", false));
    }

    /** The employee's late days, newest first: the seeded ones and the late check-ins. */
    private static List<JsonObject> lateDays(Backend backend, String user) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement row : backend.table("late_days")) {
            if (Rows.text(row.getAsJsonObject(), "lt_emp").equals(user)) {
                days.add(row.getAsJsonObject());
            }
        }
        JsonObject employee = AuthApi.employee(backend, user);
        for (JsonElement row : backend.table("attendance")) {
            JsonObject attendance = row.getAsJsonObject();
            JsonObject shift = backend.find("shifts", "shift_no", Rows.text(attendance, "att_shiftno"));
            String in = Rows.text(attendance, "att_in");
            if (Rows.text(attendance, "user_id").equals(user) && shift != null && in.length() >= 19 && LocalTime.parse(in.substring(11, 19))
                    .isAfter(LocalTime.parse(Rows.text(shift, "shift_start")).plusMinutes(shift.get("grace_min").getAsLong()))) {
                JsonObject day = new JsonObject();
                day.addProperty("lt_emp", user);
                day.addProperty("lt_date", in.substring(0, 10));
                day.addProperty("lt_time", in.substring(0, 19));
                day.addProperty("att_shift", Rows.text(shift, "shift"));
                day.addProperty("att_loc", Rows.text(employee, "user_location"));
                day.addProperty("att_bid", 1);
                days.add(day);
            }
        }
        days.sort(Comparator.comparing((JsonObject day) -> Rows.text(day, "lt_date")).reversed());
        return days;
    }

    /** The employee's latest late application for a day, or null. */
    private static JsonObject applied(Backend backend, String user, String date) {
        JsonObject found = null;
        for (JsonElement row : backend.table("late_applications")) {
            JsonObject application = row.getAsJsonObject();
            if (Rows.text(application, "lt_emp").equals(user) && Rows.text(application, "lt_date").equals(date)) {
                found = application;
            }
        }
        return found;
    }

    /** The employee's late application of that number, or null. */
    private static JsonObject application(Backend backend, String user, String trno) {
        JsonObject application = backend.find("late_applications", "lt_trno", trno);
        return application != null && Rows.text(application, "lt_emp").equals(user) ? application : null;
    }

    /** The names of the employee's supervisors up the reporting line, joined by '>'. */
    private static String path(Backend backend, String user) {
        StringBuilder path = new StringBuilder();
        for (JsonObject boss = AuthApi.employee(backend, Rows.text(AuthApi.employee(backend, user), "supervisor")); boss != null;
                boss = AuthApi.employee(backend, Rows.text(boss, "supervisor"))) {
            path.append(path.length() > 0 ? ">" : "").append(Rows.text(boss, "user_name"));
        }
        return path.toString();
    }
}
