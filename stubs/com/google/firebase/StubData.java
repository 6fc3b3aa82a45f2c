// Stand-in for the Firebase back end, used by this app: the shared in-memory content of the
// Firestore and Realtime Database replacements, loaded from one JSON file.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the data of both stores and loads it. The file is the one named by the system property
 * {@code stubs.data}, else {@code stubs/sample-data.json} under the working directory (none: empty).
 * Form: {"firestore": {"coll/doc": {fields}, ...}, "database": {plain JSON tree}}.
 * {"$time": "2026-05-01T15:00:00Z" | "today" | "today+N HH:mm" | "today-N"} is a timestamp
 * (a Date in Firestore, epoch ms in the database); "$date:today+N" becomes that day as "yyyy-MM-dd".
 */
public final class StubData {
    /** Guards both stores. */
    public static final Object LOCK = new Object();
    private static TreeMap<String, Map<String, Object>> firestore;
    private static Map<String, Object> database;
    private static final List<Object> listeners = new ArrayList<>();

    private StubData() {}

    /** Replaces both stores' content (null: load the file again) and drops every listener, the signed-in user and topics. */
    public static void reset(String json) {
        synchronized (LOCK) {
            load(json);
            listeners.clear();
        }
        FirebaseAuth.getInstance().signOut();
        FirebaseMessaging.getInstance().getTopics().clear();
    }

    /** Firestore documents by full path ("fixtures/123"); fields as Long/Double/String/Boolean/Date/Map/List. */
    public static TreeMap<String, Map<String, Object>> firestore() {
        synchronized (LOCK) {
            if (firestore == null) load(null);
            return firestore;
        }
    }

    /** The Realtime Database tree (root map). */
    public static Map<String, Object> database() {
        synchronized (LOCK) {
            if (database == null) load(null);
            return database;
        }
    }

    /** Live listeners of both stores; a listener no longer in this list gets no more events. */
    public static List<Object> listeners() {
        return listeners;
    }

    /** Runs r on the main looper, later. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A task that completes on the main looper, later: failed with error if there is one, else with result. */
    public static <T> Task<T> task(final T result, final Exception error) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) source.setException(error);
                else source.setResult(result);
            }
        });
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private static void load(String json) {
        TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
        Map<String, Object> tree = new LinkedHashMap<>();
        try {
            if (json == null) json = readFile();
            JSONObject root = new JSONObject(json == null ? "{}" : json);
            JSONObject fs = root.optJSONObject("firestore");
            if (fs != null) {
                for (Iterator<String> it = fs.keys(); it.hasNext(); ) {
                    String path = it.next();
                    String clean = path.replaceAll("^/+|/+$", "");
                    if (clean.isEmpty() || clean.split("/").length % 2 != 0)
                        throw new IllegalArgumentException("Firestore document path needs collection/document pairs: " + path);
                    docs.put(clean, (Map<String, Object>) convert(fs.getJSONObject(path), false));
                }
            }
            JSONObject db = root.optJSONObject("database");
            if (db != null) tree = (Map<String, Object>) convert(db, true);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad stub data JSON: " + e.getMessage(), e);
        }
        firestore = docs;
        database = tree;
    }

    private static String readFile() {
        String named = System.getProperty("stubs.data");
        File f = named != null ? new File(named) : new File(System.getProperty("user.dir"), "stubs/sample-data.json");
        if (!f.isFile()) {
            if (named != null) throw new IllegalStateException("stubs.data file not found: " + f.getAbsolutePath());
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + f, e);
        }
    }

    private static Object convert(Object j, boolean db) throws JSONException {
        if (j == null || j == JSONObject.NULL) return null;
        if (j instanceof JSONObject) {
            JSONObject o = (JSONObject) j;
            if (o.length() == 1 && o.has("$time")) {
                Date d = parseTime(o.getString("$time"));
                return db ? (Object) d.getTime() : d;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = convert(o.get(k), db);
                if (v != null || !db) m.put(k, v);
            }
            return m;
        }
        if (j instanceof JSONArray) {
            JSONArray a = (JSONArray) j;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(convert(a.get(i), db));
            return l;
        }
        if (j instanceof String) {
            String s = (String) j;
            if (s.startsWith("$date:")) return LocalDate.now().plusDays(dayOffset(s.substring(6).trim())).toString();
            return s;
        }
        if (j instanceof Integer || j instanceof Long || j instanceof Short || j instanceof java.math.BigInteger)
            return ((Number) j).longValue();
        if (j instanceof Number) return ((Number) j).doubleValue();
        return j;
    }

    /** "today", "today+N", "today-N" → N. */
    private static int dayOffset(String s) {
        if (!s.startsWith("today")) throw new IllegalArgumentException("Expected today[+-N]: " + s);
        String n = s.substring(5).trim();
        return n.isEmpty() ? 0 : Integer.parseInt(n.startsWith("+") ? n.substring(1) : n);
    }

    private static Date parseTime(String s) {
        s = s.trim();
        if (s.startsWith("today")) {
            int sp = s.indexOf(' ');
            LocalTime t = sp < 0 ? LocalTime.MIDNIGHT : LocalTime.parse(s.substring(sp + 1).trim());
            LocalDate d = LocalDate.now().plusDays(dayOffset(sp < 0 ? s : s.substring(0, sp)));
            return Date.from(d.atTime(t).atZone(ZoneId.systemDefault()).toInstant());
        }
        try {
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (RuntimeException e) {
            LocalDateTime t = s.indexOf('T') < 0 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s);
            return Date.from(t.atZone(ZoneId.systemDefault()).toInstant());
        }
    }
}
