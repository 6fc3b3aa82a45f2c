// Stand-in for Firebase Firestore (Query), used by this app and FirebaseUI: a small working
// replacement that filters, sorts and limits the in-memory documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.StubData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An immutable query over the documents directly inside one collection path. */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final int EQ = 0, IN = 1, GT = 2;

    final FirebaseFirestore firestore;
    final String path;
    private List<Object[]> filters = new ArrayList<>();   // {field, op, value}
    private List<Object[]> orders = new ArrayList<>();    // {field, Direction}
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(firestore, path);
        q.filters = new ArrayList<>(filters);
        q.orders = new ArrayList<>(orders);
        q.limit = limit;
        return q;
    }

    private Query where(String field, int op, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, op, value});
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, EQ, value);
    }

    /**
     * An empty list is accepted here and matches nothing, and the list size has no cap; Firestore
     * rejects an empty list for an in filter and limits how many values it may hold.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        return where(field, IN, values);
    }

    /**
     * A null value is accepted here and matches no document, because matches rejects null field
     * values; Firestore throws for a greater-than filter on null.
     */
    public Query whereGreaterThan(String field, Object value) {
        return where(field, GT, value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    /**
     * A negative limit means no limit here and zero gives an empty result, but Firestore rejects
     * any limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = execute();
        return StubData.task(new QuerySnapshot(docs, diff(Collections.<QueryDocumentSnapshot>emptyList(), docs)), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, final EventListener<QuerySnapshot> listener) {
        FirebaseFirestore.Watch w = new FirebaseFirestore.Watch() {
            List<QueryDocumentSnapshot> last;

            @Override
            void deliver() {
                List<QueryDocumentSnapshot> now = execute();
                List<DocumentChange> changes = diff(last == null ? Collections.<QueryDocumentSnapshot>emptyList() : last, now);
                if (last != null && changes.isEmpty()) return;
                last = now;
                listener.onEvent(new QuerySnapshot(now, changes), null);
            }
        };
        w.start();
        return w;
    }

    // ---- evaluation ----

    /** The matching documents, in order. */
    List<QueryDocumentSnapshot> execute() {
        List<Object[]> order = new ArrayList<>(orders);
        if (order.isEmpty())
            for (Object[] f : filters)
                if ((Integer) f[1] == GT) { order.add(new Object[]{f[0], Direction.ASCENDING}); break; }
        Direction last = order.isEmpty() ? Direction.ASCENDING : (Direction) order.get(order.size() - 1)[1];
        final List<Object[]> ord = order;
        final boolean desc = last == Direction.DESCENDING;
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (StubData.LOCK) {
            String prefix = path + "/";
            for (Map.Entry<String, Map<String, Object>> e : StubData.firestore().subMap(prefix, prefix + '\uffff').entrySet()) {
                if (e.getKey().indexOf('/', prefix.length()) >= 0 || !matches(e.getValue(), ord)) continue;
                out.add(new QueryDocumentSnapshot(firestore, e.getKey(), e.getValue()));
            }
        }
        Comparator<DocumentSnapshot> cmp = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (Object[] o : ord) {
                    int c = FirebaseFirestore.compare(FirebaseFirestore.field(a.data, (String) o[0]), FirebaseFirestore.field(b.data, (String) o[0]));
                    if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
                }
                int c = a.getId().compareTo(b.getId());
                return desc ? -c : c;
            }
        };
        Collections.sort(out, cmp);
        return limit >= 0 && out.size() > limit ? out.subList(0, (int) limit) : out;
    }

    private boolean matches(Map<String, Object> data, List<Object[]> order) {
        for (Object[] o : order)
            if (FirebaseFirestore.field(data, (String) o[0]) == FirebaseFirestore.MISSING) return false;
        for (Object[] f : filters) {
            Object v = FirebaseFirestore.field(data, (String) f[0]);
            if (v == FirebaseFirestore.MISSING) return false;
            int op = (Integer) f[1];
            if (op == EQ) {
                if (!FirebaseFirestore.same(v, f[2])) return false;
            } else if (op == IN) {
                boolean any = false;
                for (Object x : (List<?>) f[2]) any |= FirebaseFirestore.same(v, x);
                if (!any) return false;
            } else {
                if (v == null || FirebaseFirestore.rank(v) != FirebaseFirestore.rank(f[2])) return false;
                int c = FirebaseFirestore.compare(v, f[2]);
                if (c <= 0) return false;
            }
        }
        return true;
    }

    /**
     * Changes that turn the list old into now when applied in order: removals first (old index in the
     * list as it then stands), then additions and modifications in new order (new index after insertion).
     */
    static List<DocumentChange> diff(List<QueryDocumentSnapshot> old, List<QueryDocumentSnapshot> now) {
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, QueryDocumentSnapshot> before = new HashMap<>();
        List<String> work = new ArrayList<>();
        for (QueryDocumentSnapshot d : old) {
            before.put(d.path, d);
            work.add(d.path);
        }
        Map<String, Integer> rank = new HashMap<>();
        for (int i = 0; i < now.size(); i++) rank.put(now.get(i).path, i);
        for (QueryDocumentSnapshot d : old) {
            if (rank.containsKey(d.path)) continue;
            int j = work.indexOf(d.path);
            work.remove(j);
            changes.add(new DocumentChange(d, DocumentChange.Type.REMOVED, j, -1));
        }
        for (int i = 0; i < now.size(); i++) {
            QueryDocumentSnapshot d = now.get(i);
            QueryDocumentSnapshot was = before.get(d.path);
            if (was != null && was.data.equals(d.data)) continue;
            int j = -1;
            if (was != null) {
                j = work.indexOf(d.path);
                work.remove(j);
            }
            int k = 0;
            for (int x = work.size() - 1; x >= 0; x--)
                if (rank.get(work.get(x)) < i) { k = x + 1; break; }
            work.add(k, d.path);
            changes.add(new DocumentChange(d, was == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, j, k));
        }
        return changes;
    }
}
