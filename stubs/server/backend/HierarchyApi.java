package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The approval chain of an employee (EmpHrc): the supervisors up the reporting line of table "employees". */
final class HierarchyApi {
    private HierarchyApi() {}

    static void register(Backend backend) {
        backend.on("EmpHrc", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            JsonArray chain = new JsonArray();
            for (JsonObject boss = AuthApi.employee(backend, Rows.text(employee, "supervisor")); boss != null;
                    boss = AuthApi.employee(backend, Rows.text(boss, "supervisor"))) {
                JsonObject step = new JsonObject();
                step.addProperty("emp_code", Rows.text(employee, "user_id"));
                step.addProperty("rep_code", Rows.text(boss, "user_id"));
                step.addProperty("rep_name", Rows.text(boss, "user_name"));
                step.addProperty("hrc_type", request.get("rep_type"));
                step.addProperty("hrc_status", "Active");
                step.addProperty("app_status", "Yes");
                step.addProperty("hrc_fdate", Rows.text(employee, "user_join"));
                step.addProperty("hrc_tdate", "2999-12-31");
                step.addProperty("rep_serial", chain.size() + 1);
                chain.add(step);
            }
            if (chain.size() == 0) {
                return Backend.reply("404", "No approval authority is set for you", null);
            }
            return Backend.reply("200", "Success Message", chain);
        });
    }
}
