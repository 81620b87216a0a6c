package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Car requisitions and meeting-room bookings: CarReqSave keeps a requisition in table "car_requisitions"
 * (CarRequisitionResponse keys), CarReqEntList lists an employee's requisitions entered in a date range,
 * MeetRoomBKSave and MeetRoomBKList keep and list the bookings of table "room_bookings" (MeetingRoomResponse keys).
 */
final class HrApi {
    private HrApi() {}

    static void register(Backend backend) {
        backend.on("CarReqSave", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            JsonArray table = backend.table("car_requisitions");
            JsonObject requisition = Rows.object(request.get("req_info"));
            requisition.addProperty("req_no", Rows.next(table, "CR"));
            requisition.addProperty("emp_code", Rows.text(employee, "user_id"));
            if (Rows.text(requisition, "entry_date").isEmpty()) {
                requisition.addProperty("entry_date", Rows.today());
            }
            stamp(requisition, employee);
            requisition.addProperty("req_status", "Pending");
            table.add(requisition);
            return Backend.reply("200", "Car requisition saved successfully", null);
        });
        backend.on("CarReqEntList", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("car_requisitions"),
                "emp_code", request.get("emp_code"), "entry_date", request.get("from_date"), request.get("to_date"))));
        backend.on("MeetRoomBKSave", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            JsonArray table = backend.table("room_bookings");
            JsonObject booking = Rows.object(request.get("room_info"));
            booking.addProperty("booking_no", Rows.next(table, "MR"));
            booking.addProperty("emp_code", Rows.text(employee, "user_id"));
            booking.addProperty("req_date", Rows.today());
            stamp(booking, employee);
            booking.addProperty("bk_status", "Pending");
            table.add(booking);
            return Backend.reply("200", "Meeting room booked successfully", null);
        });
        backend.on("MeetRoomBKList", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("room_bookings"),
                "emp_code", request.get("user_id"), "book_date", request.get("from_date"), request.get("to_date"))));
    }

    /** The requester's name and photo and the entry time, as the lists show them. */
    private static void stamp(JsonObject row, JsonObject employee) {
        row.addProperty("emp_name", Rows.text(employee, "user_name"));
        row.addProperty("emp_img", Rows.text(employee, "user_profile_image_path"));
        row.addProperty("entry_time", Rows.now());
    }
}
