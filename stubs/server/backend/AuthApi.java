package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Version check, login and password change. */
final class AuthApi {
    private AuthApi() {}

    static void register(Backend backend) {
        backend.on("VersionCheck", request -> {
            JsonObject version = backend.find("app_versions", "app_name", request.get("app_name"));
            JsonArray data = new JsonArray();
            if (version != null) {
                JsonObject row = version.deepCopy();
                row.addProperty("version_url", backend.url() + row.get("version_url").getAsString());
                data.add(row);
            }
            return Backend.reply("200", "Success Message", data);
        });
        backend.on("login", request -> {
            JsonObject employee = backend.find("employees", "user_id", request.get("user_id"));
            if (employee == null || !employee.get("password").getAsString().equals(request.get("user_password"))) {
                return Backend.reply("401", "Invalid employee id or password", null);
            }
            employee.addProperty("device_id", request.get("device_id"));
            JsonObject user = employee.deepCopy();
            user.remove("password");
            return Backend.reply("200", "Success Message", user);
        });
        backend.on("UserPassChange", request -> {
            JsonObject employee = backend.find("employees", "user_id", request.get("user_id"));
            if (employee == null || !employee.get("password").getAsString().equals(request.get("old_pass"))) {
                return Backend.reply("401", "Old password does not match", null);
            }
            employee.addProperty("password", request.get("new_pass"));
            return Backend.reply("200", "Password updated successfully", null);
        });
    }

    /** An employee's record by id, for the other endpoints. */
    static JsonObject employee(Backend backend, String id) {
        return backend.find("employees", "user_id", id);
    }

    /** An employee's record as the app's EmpInfo rows read it. */
    static JsonObject empInfo(JsonObject employee) {
        JsonObject info = new JsonObject();
        info.addProperty("emp_id", Rows.text(employee, "user_id"));
        info.addProperty("emp_name", Rows.text(employee, "user_name"));
        info.addProperty("emp_desig", Rows.text(employee, "user_desig"));
        info.addProperty("emp_dept", Rows.text(employee, "user_dept"));
        info.addProperty("emp_loc", Rows.text(employee, "user_location"));
        info.addProperty("emp_join", Rows.text(employee, "user_join"));
        info.addProperty("emp_img", Rows.text(employee, "user_profile_image_path"));
        info.addProperty("emp_zone", Rows.text(employee, "user_location"));
        info.addProperty("emp_hrc2", Rows.text(employee, "hrc2"));
        info.addProperty("emp_status", "Active");
        info.addProperty("emp_bid", 1);
        return info;
    }

    /** The employees who report to a supervisor. */
    static JsonArray subordinates(Backend backend, String supervisor) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : backend.table("employees")) {
            if (row.getAsJsonObject().get("supervisor").getAsString().equals(supervisor)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
