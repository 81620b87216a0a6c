package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Payslips: each row of table "salary_sheets" is one employee's sheet of a month and pay type (user_id, sal_no,
 * sal_mon, pay_typ, sal_stat, emp_sbu, the bank and the PaySlipChild amounts). GetEmpSalNo lists an employee's
 * sheets, EmpPayslip gives one with its totals added up.
 */
final class PayslipApi {
    private static final String[] EARNINGS = {"basic", "cons", "hr", "conv", "medic", "cpf_earn", "arrear", "bonus", "oth_earn"};
    private static final String[] DEDUCTIONS = {"ait_ded", "adv_ded", "cpf_ded", "pf_com", "motor", "lvpn_ded", "ex_mob", "lunch", "oth_ded"};

    private PayslipApi() {}

    static void register(Backend backend) {
        backend.on("GetEmpSalNo", request -> {
            JsonArray months = new JsonArray();
            for (JsonElement row : backend.table("salary_sheets")) {
                JsonObject sheet = row.getAsJsonObject();
                if (Rows.text(sheet, "user_id").equals(request.get("user_id"))) {
                    JsonObject month = new JsonObject();
                    for (String field : new String[] {"user_id", "sal_no", "sal_mon", "pay_typ", "sal_stat", "emp_sbu"}) {
                        month.add(field, sheet.get(field));
                    }
                    months.add(month);
                }
            }
            return months.size() > 0 ? Backend.reply("200", "Success Message", months) : Backend.reply("404", "No salary sheet yet", months);
        });
        backend.on("EmpPayslip", request -> {
            for (JsonElement row : backend.table("salary_sheets")) {
                JsonObject sheet = row.getAsJsonObject();
                if (Rows.text(sheet, "user_id").equals(request.get("user_id")) && Rows.text(sheet, "sal_no").equals(request.get("sal_no").trim())) {
                    JsonObject payslip = sheet.deepCopy();
                    int earned = sum(sheet, EARNINGS) - sheet.get("absent").getAsInt();
                    int deducted = sum(sheet, DEDUCTIONS);
                    payslip.addProperty("tot_earn", earned);
                    payslip.addProperty("tot_ded", deducted);
                    payslip.addProperty("tot_net", earned - deducted);
                    return Backend.reply("200", "Success Message", payslip);
                }
            }
            return Backend.reply("404", "No payslip with this number", null);
        });
    }

    private static int sum(JsonObject sheet, String[] fields) {
        int total = 0;
        for (String field : fields) {
            total += sheet.get(field).getAsInt();
        }
        return total;
    }
}
