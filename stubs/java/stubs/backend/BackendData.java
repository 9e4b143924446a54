/*
 * Stand-in for the app's backend (not the real server): its data. The starting rows (users, orgs,
 * departments and any other table) come from a JSON file that the run or test supplies, e.g.
 * stubs/data/backend.json: {"users": [{...}], "orgs": [{...}], "departments": [{...}]}. Calls add and
 * change rows; values written through the generic methods are kept by interface and name.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendData {
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, List<Object>> written = new HashMap<>();

    public BackendData() {
    }

    public static BackendData load(File file) throws IOException {
        BackendData data = new BackendData();
        try (Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            Map<String, List<Map<String, Object>>> rows = new Gson().fromJson(r,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                    }.getType());
            if (rows != null) {
                for (Map.Entry<String, List<Map<String, Object>>> e : rows.entrySet()) {
                    data.table(e.getKey()).addAll(e.getValue());
                }
            }
        }
        return data;
    }

    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The rows of table whose field equals value (compared as text, so 1001 matches "1001"). */
    public synchronized List<Map<String, Object>> find(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (sameText(row.get(field), value)) found.add(row);
        }
        return found;
    }

    public synchronized Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds row, or replaces the row whose keyField has the same value. */
    public synchronized void put(String table, String keyField, Map<String, Object> row) {
        List<Map<String, Object>> t = table(table);
        for (int i = 0; i < t.size(); i++) {
            if (sameText(t.get(i).get(keyField), row.get(keyField))) {
                t.set(i, row);
                return;
            }
        }
        t.add(row);
    }

    public synchronized void write(String key, List<Object> values) {
        written.put(key, values);
    }

    public synchronized List<Object> read(String key) {
        return written.get(key);
    }

    /** A field as a number: a number as it is, a text as the number it spells (0 when it spells none or is missing). */
    public static long num(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v == null) return 0;
        try {
            return Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.toString());
            } catch (NumberFormatException notANumber) {
                return 0;
            }
        }
    }

    /** A row's field as text ("" when it is missing); numbers from JSON lose a trailing ".0". */
    public static String text(Map<String, Object> row, String field) {
        return textOf(row == null ? null : row.get(field));
    }

    private static String textOf(Object v) {
        if (v == null) return "";
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    private static boolean sameText(Object a, Object b) {
        if (a == null || b == null) return a == b;
        return textOf(a).equals(textOf(b));
    }
}
