package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Push messages: AppEmpList lists the employees a message can go to (EmpInfo keys, from table "employees"),
 * SendBulkNot keeps one row per recipient in table "push_messages" (recipient and PushMessageResponseChild
 * keys, not_rem = the sender), GetPushMessage lists a recipient's messages, newest first.
 */
final class PushApi {
    private PushApi() {}

    static void register(Backend backend) {
        backend.on("AppEmpList", request -> {
            JsonArray employees = new JsonArray();
            for (JsonElement row : backend.table("employees")) {
                employees.add(AuthApi.empInfo(row.getAsJsonObject()));
            }
            return Backend.reply("200", "Success Message", employees);
        });
        backend.on("SendBulkNot", request -> {
            String[] recipients = request.get("emp_list").split(",");
            for (String recipient : recipients) {
                if (AuthApi.employee(backend, recipient) == null) {
                    return Backend.reply("404", "No employee " + recipient, null);
                }
            }
            JsonArray table = backend.table("push_messages");
            for (String recipient : recipients) {
                JsonObject message = new JsonObject();
                message.addProperty("recipient", recipient);
                message.addProperty("sl_no", String.valueOf(table.size() + 1));
                message.addProperty("not_title", request.get("not_title"));
                message.addProperty("not_detail", request.get("not_body"));
                message.addProperty("not_date", Rows.today());
                message.addProperty("not_time", Rows.now());
                message.addProperty("not_flag", "Unread");
                message.addProperty("not_rem", request.get("user_id"));
                table.add(message);
            }
            return Backend.reply("200", "Sent to " + recipients.length + " employee(s)", null);
        });
        backend.on("GetPushMessage", request -> {
            JsonArray messages = new JsonArray();
            JsonArray table = backend.table("push_messages");
            for (int i = table.size() - 1; i >= 0; i--) {
                if (Rows.text(table.get(i).getAsJsonObject(), "recipient").equals(request.get("user_id"))) {
                    messages.add(table.get(i));
                }
            }
            return Backend.reply("200", "Success Message", messages);
        });
    }
}
