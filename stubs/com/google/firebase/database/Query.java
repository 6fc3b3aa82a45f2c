// Stand-in for Firebase Realtime Database (Query), used by this app: a small working replacement
// that reads one location of the in-memory tree and tells listeners when its data changes.
package com.google.firebase.database;

import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A location to read and listen to. Listeners are called on the main looper. */
public class Query {
    final String path; // "" is the root

    Query(String path) {
        this.path = path;
    }

    /** Calls the listener once, soon, with the data then at this location. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        StubData.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot(path));
            }
        });
    }

    /** Calls the listener soon with the data here, then again whenever that data changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Watch w = new Watch(path, listener);
        synchronized (StubData.LOCK) {
            StubData.listeners().add(w);
        }
        StubData.post(w);
        return listener;
    }

    /** Stops calling the listener. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (StubData.LOCK) {
            for (Iterator<Object> i = StubData.listeners().iterator(); i.hasNext(); ) {
                Object o = i.next();
                if (o instanceof Watch && ((Watch) o).listener == listener && ((Watch) o).path.equals(path)) i.remove();
            }
        }
    }

    static final class Watch implements Runnable {
        final String path;
        final ValueEventListener listener;
        private boolean delivered;
        private Object last;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            synchronized (StubData.LOCK) {
                if (!StubData.listeners().contains(this)) return;
            }
            DataSnapshot s = snapshot(path);
            if (delivered && (last == null ? s.value == null : last.equals(s.value))) return;
            delivered = true;
            last = s.value;
            listener.onDataChange(s);
        }
    }

    static void notifyWatches() {
        for (Object o : StubData.listeners()) if (o instanceof Watch) StubData.post((Watch) o);
    }

    // ---- tree ----

    static DataSnapshot snapshot(String path) {
        synchronized (StubData.LOCK) {
            Object node = StubData.database();
            if (!path.isEmpty())
                for (String seg : path.split("/")) node = childOf(node, seg);
            return new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), canonical(node));
        }
    }

    static Object childOf(Object node, String key) {
        if (node instanceof Map) return ((Map<?, ?>) node).get(key);
        if (node instanceof List && key.matches("0|[1-9][0-9]{0,8}")) {
            int i = Integer.parseInt(key);
            List<?> l = (List<?>) node;
            return i < l.size() ? l.get(i) : null;
        }
        return null;
    }

    /** Child keys: integer-like keys first, in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = intKey(a), y = intKey(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    static Long intKey(String k) {
        return k.matches("0|-?[1-9][0-9]{0,9}") && Math.abs(Long.parseLong(k)) <= Integer.MAX_VALUE ? Long.parseLong(k) : null;
    }

    /**
     * A value in stored form: Long, Double, String, Boolean, or a sorted map of children (lists become
     * maps keyed "0", "1", ...); nulls and empty maps mean "nothing"; ServerValue.TIMESTAMP becomes now.
     */
    static Object canonical(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long) return v;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9e18 ? (Object) (long) d : d;
        }
        if (v instanceof Map && ((Map<?, ?>) v).size() == 1 && "timestamp".equals(((Map<?, ?>) v).get(".sv")))
            return new Date().getTime();
        TreeMap<String, Object> m = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = canonical(e.getValue());
                if (c != null) m.put(String.valueOf(e.getKey()), c);
            }
        } else if (v instanceof List) {
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) {
                Object c = canonical(l.get(i));
                if (c != null) m.put(String.valueOf(i), c);
            }
        } else {
            throw new IllegalArgumentException("Cannot store a " + v.getClass().getName()
                    + " (use a Map, List, String, Boolean or number)");
        }
        return m.isEmpty() ? null : m;
    }
}
