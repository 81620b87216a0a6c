package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The day's attendance status (AttendanceCheck). It reads the check-in rows of table "attendance"
 * (user_id, att_date, att_in, att_out, att_shift, att_shiftno) and the user's running tour in table "tours".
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
    }
}
