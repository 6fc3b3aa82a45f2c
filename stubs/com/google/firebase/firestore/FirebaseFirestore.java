// Stand-in for Firebase Firestore (FirebaseFirestore), used by this app: a small working replacement
// that keeps the documents in memory (see com.google.firebase.StubData) and runs queries locally.
package com.google.firebase.firestore;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Entry point: one in-memory database. */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {}

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    // ---- store ----

    /** The document at path, or null. */
    static Map<String, Object> read(String path) {
        synchronized (StubData.LOCK) {
            return StubData.firestore().get(path);
        }
    }

    /** Replaces (data != null) or deletes a document, then tells every Firestore listener. */
    static void write(String path, Map<String, Object> data) {
        synchronized (StubData.LOCK) {
            TreeMap<String, Map<String, Object>> docs = StubData.firestore();
            if (data == null) docs.remove(path);
            else docs.put(path, data);
            for (Object l : StubData.listeners()) if (l instanceof Watch) StubData.post((Watch) l);
        }
    }

    /** A registered snapshot listener; delivery runs on the main looper and skips unchanged results. */
    abstract static class Watch implements ListenerRegistration, Runnable {
        void start() {
            synchronized (StubData.LOCK) {
                StubData.listeners().add(this);
            }
            StubData.post(this);
        }

        @Override
        public void remove() {
            synchronized (StubData.LOCK) {
                StubData.listeners().remove(this);
            }
        }

        @Override
        public void run() {
            synchronized (StubData.LOCK) {
                if (!StubData.listeners().contains(this)) return;
            }
            deliver();
        }

        abstract void deliver();
    }

    // ---- values ----

    /** Turns a written value into the stored form: Long, Double, String, Boolean, Date, Map, List. */
    static Object normalize(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long || v instanceof Double) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        // Dates are kept as Date here, so get() returns a Date; Firestore stores them as
        // timestamps, and get() on such a field returns a Timestamp.
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) l.add(normalize(o));
            return l;
        }
        throw new IllegalArgumentException("Cannot store a " + v.getClass().getName());
    }

    /** Field by name, with dots for nested maps; MISSING if absent. */
    static final Object MISSING = new Object();

    static Object field(Map<String, Object> data, String name) {
        Object cur = data;
        for (String part : name.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }

    static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 8;
        if (v instanceof Map) return 9;
        return 10;
    }

    /** Firestore value order: by type, then numbers numerically, dates by time, strings lexicographically. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                Number x = (Number) a, y = (Number) b;
                if (integral(x) && integral(y)) return Long.compare(x.longValue(), y.longValue());
                // Double.compare sorts NaN after every other number, but Firestore sorts NaN
                // before all numbers.
                return Double.compare(x.doubleValue(), y.doubleValue());
            case 3: return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
            // Strings are ordered by UTF-16 code units here, but Firestore orders them by their
            // UTF-8 bytes, so characters outside the Basic Multilingual Plane can sort
            // differently.
            case 4: return ((String) a).compareTo((String) b);
            case 8: {
                List<?> p = (List<?>) a, q = (List<?>) b;
                for (int i = 0; i < Math.min(p.size(), q.size()); i++) {
                    int c = compare(p.get(i), q.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(p.size(), q.size());
            }
            case 9: {
                Iterator<? extends Map.Entry<?, ?>> p = new TreeMap<>((Map<?, ?>) a).entrySet().iterator();
                Iterator<? extends Map.Entry<?, ?>> q = new TreeMap<>((Map<?, ?>) b).entrySet().iterator();
                while (p.hasNext() && q.hasNext()) {
                    Map.Entry<?, ?> e = p.next(), f = q.next();
                    int c = ((String) e.getKey()).compareTo((String) f.getKey());
                    if (c == 0) c = compare(e.getValue(), f.getValue());
                    if (c != 0) return c;
                }
                return Boolean.compare(p.hasNext(), q.hasNext());
            }
            default: return 0;
        }
    }

    private static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof List && b instanceof List || a instanceof Map && b instanceof Map) return compare(a, b) == 0;
        return a == null ? b == null : a.equals(b);
    }
}
