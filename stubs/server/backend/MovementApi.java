package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holidays, routes and movement plans (ZonalJuniorList, the subordinates, is LeaveApi's). Holidays come from
 * tables "holidays" (dated) and "weekly_holidays" (a day of every week); each employee's routes from
 * "movement_route_assignments" over "movement_routes". A month's plan is a row of "movement_plans" (status "" while a draft, "Submitted",
 * then "Approved" by the employee's supervisor) with its routes per day in "movement_plan_rows". The actual
 * plan of a month is the approved plan with the days changed by EmpActRoutePlanEntry ("movement_actual_rows").
 */
final class MovementApi {
    private MovementApi() {}

    static void register(Backend backend) {
        backend.on("GetHolidayDate", request -> {
            JsonArray holidays = new JsonArray();
            holidays(backend, Integer.parseInt(request.get("year_no").trim()), Integer.parseInt(request.get("month_no").trim()))
                    .values().forEach(holidays::add);
            return holidays.size() > 0 ? Backend.reply("200", "Success", holidays) : Backend.reply("404", "No holiday in this month", holidays);
        });
        backend.on("EmpRouteList", request -> {
            JsonArray routes = routes(backend, request.get("user_id"));
            return routes.size() > 0 ? Backend.reply("200", "Success", routes) : Backend.reply("404", "No route assigned to this employee", routes);
        });
        backend.on("EmpMovePlanList", request -> {
            JsonObject plan = plan(backend, request.get("user_id"), number(request.get("pln_yr")), number(request.get("pln_mn")));
            if (plan == null) {
                return Backend.reply("404", "No movement plan found", null);
            }
            TreeMap<String, JsonArray> days = new TreeMap<>();
            for (JsonElement row : backend.table("movement_plan_rows")) {
                if (Rows.text(row.getAsJsonObject(), "trn_no").equals(Rows.text(plan, "trn_no"))) {
                    days.computeIfAbsent(Rows.text(row.getAsJsonObject(), "pln_date"), date -> new JsonArray()).add(row);
                }
            }
            return planReply(plan, days);
        });
        backend.on("EmpRoutePlanEntry", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            LocalDate date = Rows.day(request.get("pl_date"));
            if (holidays(backend, date.getYear(), date.getMonthValue()).containsKey(date.toString())) {
                return Backend.reply("406", "You can't add movement plan on a holiday", null);
            }
            JsonArray routes = chosenRoutes(backend, employee, request.get("route_path"));
            if (routes == null) {
                return Backend.reply("404", "Route not assigned to this employee", null);
            }
            JsonObject plan = plan(backend, Rows.text(employee, "user_id"), date.getYear(), date.getMonthValue());
            if (plan == null) {
                JsonArray plans = backend.table("movement_plans");
                plan = new JsonObject();
                plan.addProperty("trn_no", Rows.next(plans, "MP"));
                plan.addProperty("ent_date", Rows.now());
                plan.addProperty("pln_yr", date.getYear());
                plan.addProperty("pln_mn", date.getMonthValue());
                plan.addProperty("emp_no", Rows.text(employee, "user_id"));
                plan.addProperty("pln_status", "");
                plans.add(plan);
            } else if (Rows.text(plan, "pln_status").equals("Approved")) {
                return Backend.reply("403", "Approved plan can not be modify", null);
            }
            replaceDay(backend.table("movement_plan_rows"), "trn_no", Rows.text(plan, "trn_no"), date.toString(),
                    planRows(routes, employee, Rows.text(plan, "trn_no"), date.toString()));
            return Backend.reply("200", "Movement plan saved for " + date, null);
        });
        backend.on("SubmitMovePlan", request -> {
            JsonObject plan = plan(backend, request.get("user_id"), number(request.get("pln_yr")), number(request.get("pln_mn")));
            if (plan == null) {
                return Backend.reply("404", "No movement plan to submit", null);
            }
            if (Rows.text(plan, "pln_status").equals("Approved")) {
                return Backend.reply("403", "The plan is already approved", null);
            }
            plan.addProperty("pln_status", "Submitted");
            return Backend.reply("200", "Movement plan submitted for approval", null);
        });
        backend.on("ApproveMovePlan", request -> {
            JsonObject plan = backend.find("movement_plans", "trn_no", request.get("move_no"));
            if (plan == null) {
                return Backend.reply("404", "Movement plan not found", null);
            }
            JsonObject employee = AuthApi.employee(backend, Rows.text(plan, "emp_no"));
            if (!Rows.text(employee, "supervisor").equals(request.get("user_id"))) {
                return Backend.reply("403", "Only the employee's supervisor can approve this plan", null);
            }
            if (Rows.text(plan, "pln_status").isEmpty()) {
                return Backend.reply("400", "The plan is not submitted yet", null);
            }
            if (Rows.text(plan, "pln_status").equals("Approved")) {
                return Backend.reply("409", "The plan is already approved", null);
            }
            plan.addProperty("pln_status", "Approved");
            plan.addProperty("app_by", request.get("user_id"));
            plan.addProperty("app_time", Rows.now());
            return Backend.reply("200", "Movement plan approved", null);
        });
        backend.on("EmpActMovePlanList", request -> {
            String emp = request.get("user_id");
            int year = number(request.get("pln_yr"));
            int month = number(request.get("pln_mn"));
            TreeMap<String, JsonArray> days = actualDays(backend, emp, year, month);
            if (days.isEmpty()) {
                return Backend.reply("404", "No actual movement plan found", null);
            }
            return planReply(actualPlan(backend, emp, year, month), days);
        });
        backend.on("EmpDailyActMovePlan", request -> {
            String emp = request.get("user_id");
            LocalDate date = Rows.day(request.get("plan_date"));
            JsonArray routes = actualDays(backend, emp, date.getYear(), date.getMonthValue()).get(date.toString());
            if (routes == null) {
                return Backend.reply("404", "No actual movement plan on " + date, null);
            }
            TreeMap<String, JsonArray> day = new TreeMap<>();
            day.put(date.toString(), routes);
            return planReply(actualPlan(backend, emp, date.getYear(), date.getMonthValue()), day);
        });
        backend.on("EmpActRoutePlanEntry", request -> {
            JsonObject employee = AuthApi.employee(backend, request.get("user_id"));
            if (employee == null) {
                return Backend.reply("404", "Employee not found", null);
            }
            LocalDate date = Rows.day(request.get("pl_date"));
            JsonArray routes = chosenRoutes(backend, employee, request.get("route_path"));
            if (routes == null) {
                return Backend.reply("404", "Route not assigned to this employee", null);
            }
            JsonObject plan = actualPlan(backend, Rows.text(employee, "user_id"), date.getYear(), date.getMonthValue());
            replaceDay(backend.table("movement_actual_rows"), "pln_emp", Rows.text(employee, "user_id"), date.toString(),
                    planRows(routes, employee, Rows.text(plan, "trn_no"), date.toString()));
            return Backend.reply("200", "Actual movement plan of " + date + " updated", null);
        });
    }

    /** The holidays of a month by date: the weekly ones, then the dated ones over them. */
    static TreeMap<String, JsonObject> holidays(Backend backend, int year, int month) {
        TreeMap<String, JsonObject> days = new TreeMap<>();
        LocalDate first = LocalDate.of(year, month, 1);
        for (JsonElement weekly : backend.table("weekly_holidays")) {
            JsonObject row = weekly.getAsJsonObject();
            for (LocalDate day = first; day.getMonthValue() == month; day = day.plusDays(1)) {
                if (day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).equals(Rows.text(row, "day_name"))) {
                    days.put(day.toString(), holiday(day, Rows.text(row, "type"), Rows.text(row, "desc")));
                }
            }
        }
        for (JsonElement dated : backend.table("holidays")) {
            JsonObject row = dated.getAsJsonObject();
            LocalDate day = Rows.day(Rows.text(row, "date"));
            if (day.getYear() == year && day.getMonthValue() == month) {
                days.put(day.toString(), holiday(day, Rows.text(row, "type"), Rows.text(row, "desc")));
            }
        }
        return days;
    }

    private static JsonObject holiday(LocalDate day, String type, String desc) {
        JsonObject holiday = new JsonObject();
        holiday.addProperty("Holiday_Date", day.toString());
        holiday.addProperty("Day_Name", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        holiday.addProperty("Holiday_Type", type);
        holiday.addProperty("Holiday_Desc", desc);
        holiday.addProperty("Month_Name", day.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        holiday.addProperty("Week_No", day.get(ChronoField.ALIGNED_WEEK_OF_MONTH));
        return holiday;
    }

    /** The routes assigned to an employee, as MovRouteResponse rows. */
    static JsonArray routes(Backend backend, String emp) {
        JsonArray routes = new JsonArray();
        for (JsonElement assignment : backend.table("movement_route_assignments")) {
            if (Rows.text(assignment.getAsJsonObject(), "emp").equals(emp)) {
                routes.add(backend.find("movement_routes", "route_code", Rows.text(assignment.getAsJsonObject(), "route_code")));
            }
        }
        return routes;
    }

    /** The routes of a route_path ("R01,R02"), each once, or null when one is not the employee's or none is given. */
    private static JsonArray chosenRoutes(Backend backend, JsonObject employee, String routePath) {
        JsonArray own = routes(backend, Rows.text(employee, "user_id"));
        JsonArray chosen = new JsonArray();
        for (String code : routePath.split(",")) {
            JsonObject route = null;
            for (JsonElement row : own) {
                if (Rows.text(row.getAsJsonObject(), "route_code").equals(code.trim())) {
                    route = row.getAsJsonObject();
                }
            }
            if (route == null) {
                return null;
            }
            if (!chosen.contains(route)) {
                chosen.add(route);
            }
        }
        return chosen;
    }

    /** An employee's plan of a month, or null. */
    private static JsonObject plan(Backend backend, String emp, int year, int month) {
        for (JsonElement row : backend.table("movement_plans")) {
            JsonObject plan = row.getAsJsonObject();
            if (Rows.text(plan, "emp_no").equals(emp) && plan.get("pln_yr").getAsInt() == year && plan.get("pln_mn").getAsInt() == month) {
                return plan;
            }
        }
        return null;
    }

    /** The header of an actual plan: the month's plan, or an empty one when the employee has none. */
    private static JsonObject actualPlan(Backend backend, String emp, int year, int month) {
        JsonObject plan = plan(backend, emp, year, month);
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("trn_no", "");
            plan.addProperty("ent_date", "");
            plan.addProperty("pln_yr", year);
            plan.addProperty("pln_mn", month);
            plan.addProperty("emp_no", emp);
            plan.addProperty("pln_status", "");
        }
        return plan;
    }

    /** The routes per day an employee actually moves on in a month. */
    private static TreeMap<String, JsonArray> actualDays(Backend backend, String emp, int year, int month) {
        TreeMap<String, JsonArray> days = new TreeMap<>();
        JsonObject plan = plan(backend, emp, year, month);
        if (plan != null && Rows.text(plan, "pln_status").equals("Approved")) {
            for (JsonElement row : backend.table("movement_plan_rows")) {
                if (Rows.text(row.getAsJsonObject(), "trn_no").equals(Rows.text(plan, "trn_no"))) {
                    days.computeIfAbsent(Rows.text(row.getAsJsonObject(), "pln_date"), date -> new JsonArray()).add(row);
                }
            }
        }
        TreeMap<String, JsonArray> changed = new TreeMap<>();
        for (JsonElement row : backend.table("movement_actual_rows")) {
            JsonObject route = row.getAsJsonObject();
            LocalDate day = Rows.day(Rows.text(route, "pln_date"));
            if (Rows.text(route, "pln_emp").equals(emp) && day.getYear() == year && day.getMonthValue() == month) {
                changed.computeIfAbsent(day.toString(), date -> new JsonArray()).add(route);
            }
        }
        days.putAll(changed);
        return days;
    }

    /** A day's route rows of a plan, as MovementPlanChild2 with the plan's trn_no kept beside them. */
    private static JsonArray planRows(JsonArray routes, JsonObject employee, String trnNo, String date) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : routes) {
            JsonObject route = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("trn_no", trnNo);
            row.addProperty("pln_row", rows.size() + 1);
            row.addProperty("pln_emp", Rows.text(employee, "user_id"));
            row.addProperty("pln_date", date);
            row.addProperty("pln_zone", Rows.text(employee, "user_location"));
            for (int level = 1; level <= 4; level++) {
                row.addProperty("rt_hrc" + level, Rows.text(route, "route_hrc" + level));
            }
            row.addProperty("rt_hrc5", Rows.text(route, "route_no"));
            row.addProperty("route_name", Rows.text(route, "route_name"));
            row.addProperty("rt_long", Rows.text(route, "route_name") + ", " + Rows.text(route, "route_market") + ", "
                    + Rows.text(route, "route_hrc4"));
            row.addProperty("rt_code", Rows.text(route, "route_code"));
            rows.add(row);
        }
        return rows;
    }

    /** Replaces the rows of one owner's day in a table. */
    private static void replaceDay(JsonArray table, String ownerField, String owner, String date, JsonArray rows) {
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (Rows.text(row, ownerField).equals(owner) && Rows.text(row, "pln_date").equals(date)) {
                table.remove(i);
            }
        }
        table.addAll(rows);
    }

    /** A plan and its days as MovementPlanResponse / ActualPlnResponse. */
    private static JsonObject planReply(JsonObject plan, TreeMap<String, JsonArray> days) {
        JsonObject answer = Backend.reply("200", "Success", null);
        for (String field : new String[]{"trn_no", "ent_date", "pln_yr", "pln_mn", "emp_no", "pln_status"}) {
            answer.add(field, plan.get(field));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject child = new JsonObject();
            child.addProperty("trn_no", Rows.text(plan, "trn_no"));
            child.addProperty("pln_date", day.getKey());
            child.add("route_details", day.getValue());
            data.add(child);
        }
        answer.add("data", data);
        return answer;
    }

    /** A year or month number as the app sends it. */
    private static int number(String text) {
        return Integer.parseInt(text.trim());
    }
}
