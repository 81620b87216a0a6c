package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Attendance: the day's status (AttendanceCheck), check-in and check-out with their selfies and positions,
 * the own report, the team list a supervisor approves, rejects or marks absent, and uploaded positions.
 * Rows of table "attendance": user_id, att_date, att_in, att_out ("" until checked out), att_shift,
 * att_shiftno, att_img_in/att_img_out (served paths of the selfies), att_lat_in/att_lon_in,
 * att_lat_out/att_lon_out, att_stat ("" pending, "Approved", "Rejected", "Absent"), att_rem (absent
 * reason). Shifts (start time and grace) come from table "shifts"; positions go to table "geo_points"; the
 * report reads the holidays ("weekly_holidays", "holidays") and sanctioned "leave_applications".
 */
final class AttendanceApi {
    private AttendanceApi() {}

    static void register(Backend backend) {
        backend.on("AttendanceCheck", request -> {
            String user = request.get("user_id");
            if (AuthApi.employee(backend, user) == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            String day = Rows.day(request.get("user_dtime")).toString();
            JsonObject checkIn = null;
            for (JsonElement row : backend.table("attendance")) {
                JsonObject attendance = row.getAsJsonObject();
                if (Rows.text(attendance, "user_id").equals(user) && Rows.day(Rows.text(attendance, "att_date")).toString().equals(day)) {
                    checkIn = attendance;
                }
            }
            JsonObject att = new JsonObject();
            att.addProperty("user_code", user);
            att.addProperty("user_id", user);
            att.addProperty("att_date", day);
            att.addProperty("shift", checkIn != null ? Rows.text(checkIn, "att_shift") : "General");
            att.addProperty("shift_no", checkIn != null && checkIn.has("att_shiftno") ? checkIn.get("att_shiftno").getAsInt() : 1);
            att.addProperty("intime", checkIn != null ? Rows.text(checkIn, "att_in") : "2999-12-31 00:00:00.0");
            String out = checkIn != null ? Rows.text(checkIn, "att_out") : "";
            att.addProperty("outtime", out.isEmpty() ? "1900-01-01 00:00:00.0" : out);
            att.addProperty("tour_no", "");
            att.addProperty("tour_start_st", "0");
            att.addProperty("tour_exec_st", "");
            for (JsonElement row : backend.table("tours")) {
                JsonObject tour = row.getAsJsonObject();
                if (Rows.text(tour, "tr_emp").equals(user) && Rows.text(tour, "tour_exec_st").equals("2-Running")) {
                    att.addProperty("tour_no", Rows.text(tour, "tr_trno"));
                    att.addProperty("tour_start_st", "1");
                    att.addProperty("tour_exec_st", "2-Running");
                }
            }
            return Backend.reply("200", "Success Message", att);
        });
        backend.on("AttendanceEntry", request -> {
            String user = request.get("user_id");
            Backend.Upload selfie = request.uploads.get("att_image");
            if (AuthApi.employee(backend, user) == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            // attendance kept offline goes up later, with no photo where the phone kept none
            if ((selfie == null || selfie.bytes.length == 0) && !"Offline".equals(request.get("att_type"))) {
                return Backend.reply("400", "Attendance photo is required", null);
            }
            JsonObject attendance = record(backend, user, request.get("att_date"));
            if (attendance != null && !Rows.text(attendance, "att_in").isEmpty()) {
                return Backend.reply("409", "Attendance already entered for today", null);
            }
            if (attendance == null) {
                attendance = new JsonObject();
                attendance.addProperty("user_id", user);
                attendance.addProperty("att_date", Rows.day(request.get("att_date")).toString());
                attendance.addProperty("att_stat", "");
                backend.table("attendance").add(attendance);
            }
            attendance.addProperty("att_shift", request.get("shift"));
            attendance.addProperty("att_shiftno", Integer.parseInt(request.get("shiftNo")));
            attendance.addProperty("att_in", time(request.get("att_time")));
            attendance.addProperty("att_out", "");
            attendance.addProperty("att_img_in", selfie == null ? "" : backend.keep(selfie));
            attendance.addProperty("att_lat_in", Double.parseDouble(request.get("att_lat")));
            attendance.addProperty("att_lon_in", Double.parseDouble(request.get("att_lon")));
            attendance.addProperty("att_type", request.get("att_type"));
            return Backend.reply("200", "Attendance Entered Successfully", null);
        });
        backend.on("AttendanceUpdate", request -> {
            Backend.Upload selfie = request.uploads.get("att_image");
            JsonObject attendance = record(backend, request.get("user_id"), request.get("att_date"));
            if (attendance == null || Rows.text(attendance, "att_in").isEmpty()) {
                return Backend.reply("404", "No check in found for today", null);
            }
            if (selfie == null || selfie.bytes.length == 0) {
                return Backend.reply("400", "Attendance photo is required", null);
            }
            attendance.addProperty("att_out", time(request.get("att_time")));
            attendance.addProperty("att_img_out", backend.keep(selfie));
            attendance.addProperty("att_lat_out", Double.parseDouble(request.get("att_lat")));
            attendance.addProperty("att_lon_out", Double.parseDouble(request.get("att_lon")));
            return Backend.reply("200", "Check out time saved", null);
        });
        backend.on("AttendanceList", request -> {
            String user = request.get("user_id");
            JsonObject employee = AuthApi.employee(backend, user);
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            JsonArray rows = new JsonArray();
            LocalDate to = Rows.day(request.get("att_tdate"));
            for (LocalDate day = Rows.day(request.get("att_fdate")); !day.isAfter(to) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
                JsonObject attendance = record(backend, user, day.toString());
                JsonObject shift = shift(backend, attendance);
                String in = attendance == null || Rows.text(attendance, "att_in").isEmpty() ? "" : Rows.text(attendance, "att_in");
                long late = in.isEmpty() ? 0 : ChronoUnit.MINUTES.between(LocalTime.parse(Rows.text(shift, "shift_start")), LocalTime.parse(in.substring(11, 19)));
                JsonObject row = new JsonObject();
                row.addProperty("user_id", user);
                row.addProperty("att_loc", Rows.text(employee, "user_location"));
                row.addProperty("att_shift", Rows.text(shift, "shift"));
                row.addProperty("att_shiftno", shift.get("shift_no").getAsInt());
                row.addProperty("att_bid", 1);
                row.addProperty("att_stat", status(backend, user, attendance, day, late > shift.get("grace_min").getAsInt()));
                row.addProperty("att_rem", attendance == null ? "" : Rows.text(attendance, "att_rem"));
                row.addProperty("att_in", in.isEmpty() ? NO_IN : in);
                row.addProperty("att_out", attendance == null || Rows.text(attendance, "att_out").isEmpty() ? NO_OUT : Rows.text(attendance, "att_out"));
                row.addProperty("att_dfin", String.valueOf(Math.max(late, 0)));
                row.addProperty("att_dfout", "0");
                row.addProperty("att_date", day.toString());
                row.addProperty("att_ap_stat", attendance == null ? "" : Rows.text(attendance, "att_stat"));
                rows.add(row);
            }
            return Backend.reply("200", "Success Message", rows);
        });
        backend.on("AppAttHrcList", request -> {
            String day = Rows.day(request.get("att_date")).toString();
            JsonArray rows = new JsonArray();
            for (JsonElement element : AuthApi.subordinates(backend, request.get("user_id"))) {
                JsonObject employee = element.getAsJsonObject();
                String id = Rows.text(employee, "user_id");
                JsonObject attendance = record(backend, id, day);
                JsonObject shift = shift(backend, attendance);
                String in = attendance == null ? "" : Rows.text(attendance, "att_in");
                String out = attendance == null ? "" : Rows.text(attendance, "att_out");
                JsonObject row = new JsonObject();
                row.addProperty("emp_id", id);
                row.addProperty("emp_name", Rows.text(employee, "user_name"));
                row.addProperty("emp_desig", Rows.text(employee, "user_desig"));
                row.addProperty("att_date", day);
                row.addProperty("att_stat", attendance == null ? "" : Rows.text(attendance, "att_stat"));
                row.addProperty("att_in", in.isEmpty() ? NO_IN : in);
                row.addProperty("att_out", out.isEmpty() ? NO_OUT : out);
                row.addProperty("emp_img", in.isEmpty() ? Rows.text(employee, "user_profile_image_path") : Rows.text(attendance, "att_img_in"));
                row.addProperty("emp_img_out", out.isEmpty() ? "" : Rows.text(attendance, "att_img_out"));
                row.addProperty("att_shift", Rows.text(shift, "shift"));
                row.addProperty("att_shftno", Rows.text(shift, "shift_no"));
                row.add("loc_data", track(backend, id, day, attendance));
                rows.add(row);
            }
            return Backend.reply("200", "Success Message", rows);
        });
        backend.on("AttUpd4Spvr", request -> decide(backend, request, "Approved", "Attendance approved"));
        backend.on("UpdAttRej", request -> decide(backend, request, "Rejected", "Attendance rejected"));
        backend.on("UpdAttAbs", request -> {
            if (request.get("reas_rej").isBlank()) {
                return Backend.reply("400", "Absent reason is required", null);
            }
            if (!supervises(backend, request.get("user_id"), request.get("emp_id"))) {
                return Backend.reply("403", "You are not the supervisor of " + request.get("emp_id"), null);
            }
            JsonObject attendance = record(backend, request.get("emp_id"), request.get("att_date"));
            if (attendance == null) {
                attendance = new JsonObject();
                attendance.addProperty("user_id", request.get("emp_id"));
                attendance.addProperty("att_date", Rows.day(request.get("att_date")).toString());
                attendance.addProperty("att_shift", request.get("shift"));
                attendance.addProperty("att_shiftno", Integer.parseInt(request.get("shiftNo")));
                attendance.addProperty("att_in", "");
                attendance.addProperty("att_out", "");
                backend.table("attendance").add(attendance);
            }
            attendance.addProperty("att_stat", "Absent");
            attendance.addProperty("att_rem", request.get("reas_rej"));
            attendance.addProperty("att_ap_by", request.get("user_id"));
            return Backend.reply("200", "Marked absent", null);
        });
        backend.on("SendEmpGeoLoc", request -> {
            JsonObject point = new JsonObject();
            point.addProperty("user_id", request.get("user_id"));
            point.addProperty("cap_time", request.get("cap_time"));
            point.addProperty("cap_lat", Double.parseDouble(request.get("cap_lat")));
            point.addProperty("cap_lon", Double.parseDouble(request.get("cap_lon")));
            backend.table("geo_points").add(point);
            return Backend.reply("200", "Location saved", null);
        });
    }

    /** No check-in and no check-out, as the app reads them. */
    private static final String NO_IN = "2999-12-31 00:00:00";
    private static final String NO_OUT = "1900-01-01 00:00:00";

    /** An employee's attendance row of a day, or null. */
    private static JsonObject record(Backend backend, String user, String date) {
        String day = Rows.day(date).toString();
        for (JsonElement row : backend.table("attendance")) {
            JsonObject attendance = row.getAsJsonObject();
            if (Rows.text(attendance, "user_id").equals(user) && Rows.day(Rows.text(attendance, "att_date")).toString().equals(day)) {
                return attendance;
            }
        }
        return null;
    }

    /** A time stamp the app sends (yyyy-MM-dd HH:mm:ss.000) as the server keeps it (….0). */
    private static String time(String sent) {
        return sent.substring(0, 19) + ".0";
    }

    /** The shift of an attendance row, the first shift when there is none. */
    private static JsonObject shift(Backend backend, JsonObject attendance) {
        JsonArray shifts = backend.table("shifts");
        for (JsonElement row : shifts) {
            if (attendance != null && Rows.text(row.getAsJsonObject(), "shift_no").equals(Rows.text(attendance, "att_shiftno"))) {
                return row.getAsJsonObject();
            }
        }
        return shifts.get(0).getAsJsonObject();
    }

    /** A day's status in the own report. */
    private static String status(Backend backend, String user, JsonObject attendance, LocalDate day, boolean late) {
        String decided = attendance == null ? "" : Rows.text(attendance, "att_stat");
        if (attendance != null && !Rows.text(attendance, "att_in").isEmpty() || decided.equals("Absent")) {
            return decided.isEmpty() ? "Pending" : decided.equals("Approved") ? late ? "Late" : "Present" : decided;
        }
        if (backend.find("weekly_holidays", "day_name", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)) != null
                || backend.find("holidays", "date", day.toString()) != null) {
            return "Holiday";
        }
        for (JsonElement row : backend.table("leave_applications")) {
            JsonObject leave = row.getAsJsonObject();
            if (Rows.text(leave, "lv_emp").equals(user) && Rows.text(leave, "lv_stat").equals("3-Sanctioned")
                    && Rows.within(day.toString(), Rows.text(leave, "lv_fdate"), Rows.text(leave, "lv_tdate"))) {
                return "On Leave";
            }
        }
        return day.isBefore(LocalDate.now()) ? "Absent" : "Not-Punched";
    }

    /** The day's positions: check-in, the uploaded ones, check-out, in time order. */
    private static JsonArray track(Backend backend, String user, String day, JsonObject attendance) {
        JsonArray points = new JsonArray();
        if (attendance != null && !Rows.text(attendance, "att_in").isEmpty()) {
            points.add(point(user, day, Rows.text(attendance, "att_in"), attendance.get("att_lat_in"), attendance.get("att_lon_in"), "IN"));
        }
        for (JsonElement row : backend.table("geo_points")) {
            JsonObject sent = row.getAsJsonObject();
            if (Rows.text(sent, "user_id").equals(user) && Rows.text(sent, "cap_time").startsWith(day)) {
                points.add(point(user, day, Rows.text(sent, "cap_time"), sent.get("cap_lat"), sent.get("cap_lon"), "TRACK"));
            }
        }
        if (attendance != null && !Rows.text(attendance, "att_out").isEmpty()) {
            points.add(point(user, day, Rows.text(attendance, "att_out"), attendance.get("att_lat_out"), attendance.get("att_lon_out"), "OUT"));
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).getAsJsonObject().addProperty("loc_row", i + 1);
        }
        return points;
    }

    private static JsonObject point(String user, String day, String time, JsonElement lat, JsonElement lon, String type) {
        JsonObject point = new JsonObject();
        point.addProperty("emp", user);
        point.addProperty("docnum", "ATT-" + user + "-" + day.replace("-", ""));
        point.addProperty("loc_intime", time.substring(0, 19));
        point.add("loc_lat", lat);
        point.add("loc_lon", lon);
        point.addProperty("loc_type", type);
        return point;
    }

    /** A supervisor's approval or rejection of a check-in. */
    private static JsonObject decide(Backend backend, Backend.Request request, String status, String message) {
        if (!supervises(backend, request.get("user_id"), request.get("emp_id"))) {
            return Backend.reply("403", "You are not the supervisor of " + request.get("emp_id"), null);
        }
        JsonObject attendance = record(backend, request.get("emp_id"), request.get("att_date"));
        if (attendance == null || Rows.text(attendance, "att_in").isEmpty()) {
            return Backend.reply("404", "No attendance of " + request.get("emp_id") + " on that day", null);
        }
        attendance.addProperty("att_stat", status);
        attendance.addProperty("att_ap_by", request.get("user_id"));
        return Backend.reply("200", message, null);
    }

    /** Whether the employee reports to the supervisor, directly or through others. */
    private static boolean supervises(Backend backend, String supervisor, String id) {
        JsonObject employee = AuthApi.employee(backend, id);
        while (employee != null && !Rows.text(employee, "supervisor").isEmpty()) {
            if (Rows.text(employee, "supervisor").equals(supervisor)) {
                return true;
            }
            employee = AuthApi.employee(backend, Rows.text(employee, "supervisor"));
        }
        return false;
    }
}
