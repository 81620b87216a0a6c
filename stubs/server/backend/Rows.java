package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Small helpers the area APIs share: a row's text, new document numbers, and the dates the app sends. */
final class Rows {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private Rows() {}

    /** A field of a row as text, "" when absent or null. */
    static String text(JsonObject row, String field) {
        JsonElement cell = row.get(field);
        return cell == null || cell.isJsonNull() ? "" : cell.getAsString();
    }

    /** A JSON object sent as a text part; an empty object when the part is not one. */
    static JsonObject object(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The next document number of a table, e.g. CR-000003. */
    static String next(JsonArray table, String prefix) {
        return String.format("%s-%06d", prefix, table.size() + 1);
    }

    /** The day of a date or time stamp the app sends (yyyy-M-d or yyyy-MM-dd, maybe with a time or Bengali digits). */
    static LocalDate day(String text) {
        StringBuilder latin = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            latin.append(c >= '\u09E6' && c <= '\u09EF' ? (char) ('0' + c - '\u09E6') : c);
        }
        String date = latin.toString().split(" ")[0];
        return LocalDate.parse(date, DAY);
    }

    /** Whether a row's day lies in the range sent (both ends included). */
    static boolean within(String day, String from, String to) {
        if (day.isEmpty()) {
            return false;
        }
        LocalDate date = day(day);
        return !date.isBefore(day(from)) && !date.isAfter(day(to));
    }

    /** The rows of a table whose field has the value and whose day field lies in the range (both ends included). */
    static JsonArray within(JsonArray table, String field, String value, String dayField, String from, String to) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table) {
            if (text(row.getAsJsonObject(), field).equals(value) && within(text(row.getAsJsonObject(), dayField), from, to)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
