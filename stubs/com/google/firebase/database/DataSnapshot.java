// Stand-in for Firebase Realtime Database (DataSnapshot), used by this app: an immutable copy of
// the data at one location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at one location when it was read. */
public class DataSnapshot {
    private final String key;
    final Object value; // stored form (see Query.canonical), null when nothing is there

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The snapshot of a child location; the path may contain '/'. */
    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String seg : path.split("/")) {
            if (seg.isEmpty()) continue;
            node = Query.childOf(node, seg);
            last = seg;
        }
        return new DataSnapshot(last, node);
    }

    /** Children in key order (integer-like keys first). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return out;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The value here: String, Boolean, Long or Double for the leaves the app reads, or null. */
    public Object getValue() {
        return value;
    }
}
