package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Meal orders: the weekly menu with its rate and overhead is table "meal_menus" (day_week, menu, rate, ovh;
 * a day without a menu has no meal), the orders table "meal_bookings" (MealCost keys, one row per employee and
 * day). CheckMeal gives the next day with a meal and whether it is ordered, EntryMeal orders it, CancelMeal
 * cancels the order, EmpMealSum lists the orders of a date range.
 */
final class MealApi {
    private MealApi() {}

    static void register(Backend backend) {
        backend.on("CheckMeal", request -> {
            JsonObject answer = new JsonObject();
            LocalDate day = Rows.day(request.get("cur_date")).plusDays(1);
            for (int i = 0; i < 6 && menu(backend, day) == null; i++) {
                day = day.plusDays(1);
            }
            JsonObject menu = menu(backend, day);
            if (AuthApi.employee(backend, request.get("user_id")) == null || menu == null) {
                answer.addProperty("code", "404");
                return answer;
            }
            JsonObject booking = booking(backend, request.get("user_id"), day.toString());
            answer.addProperty("code", "200");
            answer.addProperty("day_week", Rows.text(menu, "day_week"));
            answer.addProperty("menu", Rows.text(menu, "menu"));
            answer.addProperty("status", booking != null && Rows.text(booking, "ln_stat").equals("Confirmed") ? "Active" : "Inactive");
            answer.addProperty("Date", day.toString());
            return answer;
        });
        backend.on("EntryMeal", request -> {
            LocalDate day = Rows.day(request.get("next_date"));
            JsonObject menu = menu(backend, day);
            if (AuthApi.employee(backend, request.get("user_id")) == null || menu == null) {
                return Backend.reply("404", "No meal on this day", null);
            }
            JsonObject booking = booking(backend, request.get("user_id"), day.toString());
            if (booking == null) {
                booking = new JsonObject();
                booking.addProperty("user_id", request.get("user_id"));
                booking.addProperty("ln_date", day.toString());
                backend.table("meal_bookings").add(booking);
            } else if (Rows.text(booking, "ln_stat").equals("Confirmed")) {
                return Backend.reply("409", "Your meal is already ordered", null);
            }
            set(booking, "Confirmed", "1", Rows.text(menu, "rate"), Rows.text(menu, "ovh"));
            return Backend.reply("200", "Meal order confirmed", null);
        });
        backend.on("CancelMeal", request -> {
            JsonObject booking = booking(backend, request.get("user_id"), Rows.day(request.get("next_date")).toString());
            if (booking == null || !Rows.text(booking, "ln_stat").equals("Confirmed")) {
                return Backend.reply("404", "You have no meal order on this day", null);
            }
            set(booking, "Canceled", "0", "0", "0");
            return Backend.reply("200", "Meal order canceled", null);
        });
        backend.on("EmpMealSum", request -> Backend.reply("200", "Success Message", Rows.within(backend.table("meal_bookings"),
                "user_id", request.get("user_id"), "ln_date", request.get("fdate"), request.get("tdate"))));
    }

    /** The menu of a day's weekday, or null when that day has no meal. */
    private static JsonObject menu(Backend backend, LocalDate day) {
        return backend.find("meal_menus", "day_week", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }

    private static JsonObject booking(Backend backend, String user, String day) {
        for (JsonElement row : backend.table("meal_bookings")) {
            JsonObject booking = row.getAsJsonObject();
            if (Rows.text(booking, "user_id").equals(user) && Rows.text(booking, "ln_date").equals(day)) {
                return booking;
            }
        }
        return null;
    }

    /** An order's status and what it costs: quantity, rate and overhead as the report sums them. */
    private static void set(JsonObject booking, String status, String quantity, String rate, String overhead) {
        booking.addProperty("ln_stat", status);
        booking.addProperty("ln_qty", quantity);
        booking.addProperty("ln_rate", rate);
        booking.addProperty("ln_ovh", overhead);
    }
}
