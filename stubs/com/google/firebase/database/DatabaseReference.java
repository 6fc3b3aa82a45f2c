// Stand-in for Firebase Realtime Database (DatabaseReference), used by this app: a small working
// replacement writing into the in-memory tree; returned tasks complete on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/** A location in the tree. Writes apply at once and wake the listeners at, above and below it. */
public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }

    /** A location below this one; the path may contain '/'. */
    public DatabaseReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String seg : pathString.split("/")) {
            if (seg.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(seg);
        }
        return new DatabaseReference(p.toString());
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A child with a new unique key that sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(pushKey());
    }

    /** Replaces the data here (null removes it). Maps, lists, strings, booleans and numbers are accepted. */
    public Task<Void> setValue(Object value) {
        Object v = canonical(value);
        synchronized (StubData.LOCK) {
            put(path, v);
            notifyWatches();
        }
        return StubData.task(null, null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @SuppressWarnings("unchecked")
    private static void put(String path, Object value) {
        Map<String, Object> root = StubData.database();
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            else if (value != null) throw new IllegalArgumentException("The root can only hold children");
            return;
        }
        String[] segs = path.split("/");
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> cur = root;
        for (int i = 0; i < segs.length - 1; i++) {
            chain.add(cur);
            Object next = cur.get(segs[i]);
            if (next instanceof List) next = canonical(next);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>(KEY_ORDER);
            }
            cur.put(segs[i], next);
            cur = (Map<String, Object>) next;
        }
        if (value == null) cur.remove(segs[segs.length - 1]);
        else cur.put(segs[segs.length - 1], value);
        for (int i = segs.length - 2; i >= 0 && cur.isEmpty(); i--) {
            chain.get(i).remove(segs[i]);
            cur = chain.get(i);
        }
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastTime;

    /** 8 characters of time in ms, then 12 random ones, counted up within the same ms; ASCII order = time order. */
    private static synchronized String pushKey() {
        long now = Math.max(new Date().getTime(), lastTime);
        boolean sameTime = now == lastTime;
        lastTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }
}
