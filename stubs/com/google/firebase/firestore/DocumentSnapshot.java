// Stand-in for Firebase Firestore (DocumentSnapshot), used by this app and FirebaseUI: a small
// working replacement holding one document's fields and mapping them onto model classes.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

/** A document as read at one moment; data is null when it does not exist. */
public class DocumentSnapshot {
    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    /** The field's value (dots reach into maps), or null. */
    public Object get(String field) {
        if (data == null) return null;
        Object v = FirebaseFirestore.field(data, field);
        return v == FirebaseFirestore.MISSING ? null : v;
    }

    public boolean contains(String field) {
        return data != null && FirebaseFirestore.field(data, field) != FirebaseFirestore.MISSING;
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    public Date getDate(String field) {
        return typed(field, Date.class);
    }

    private <T> T typed(String field, Class<T> type) {
        Object v = get(field);
        if (v != null && !type.isInstance(v))
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        return type.cast(v);
    }

    /**
     * A new T (no-arg constructor) filled from the fields: through a setter setX (property x, first letter
     * lower-cased) or else a field of that name. Fields without a property, or whose value does not fit, are skipped.
     */
    public <T> T toObject(Class<T> valueType) {
        // A value that does not fit the type of a setter or field is skipped here, but Firestore
        // throws a deserialization error instead; the @PropertyName and @Exclude annotations that
        // Firestore honours are ignored here.
        if (data == null) return null;
        T obj;
        try {
            Constructor<T> c = valueType.getDeclaredConstructor();
            c.setAccessible(true);
            obj = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. Class " + valueType.getName()
                    + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) setProperty(obj, e.getKey(), e.getValue());
        return obj;
    }

    private static void setProperty(Object obj, String name, Object value) {
        try {
            for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods()) {
                    String n = m.getName();
                    if (n.length() < 4 || !n.startsWith("set") || m.getParameterTypes().length != 1
                            || Modifier.isStatic(m.getModifiers())
                            || !name.equals(Character.toLowerCase(n.charAt(3)) + n.substring(4))) continue;
                    Object v = convert(value, m.getParameterTypes()[0]);
                    if (v == SKIP) continue;
                    m.setAccessible(true);
                    m.invoke(obj, v);
                    return;
                }
            for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                Field f;
                try {
                    f = c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                if (Modifier.isStatic(f.getModifiers())) continue;
                Object v = convert(value, f.getType());
                if (v == SKIP) return;
                f.setAccessible(true);
                f.set(obj, v);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not set " + name + " on " + obj.getClass().getName(), e);
        }
    }

    private static final Object SKIP = new Object();

    private static Object convert(Object v, Class<?> t) {
        if (v == null) return t.isPrimitive() ? SKIP : null;
        if (t == Object.class || t.isInstance(v)) return v;
        if (v instanceof Boolean) return t == boolean.class ? v : SKIP;
        if (!(v instanceof Number)) return SKIP;
        Number n = (Number) v;
        boolean whole = n.doubleValue() == n.longValue();
        // Here a number becomes a string for a String target, but Firestore throws when it
        // converts a non-string value to String.
        if (t == String.class) return String.valueOf(v);
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (!whole) return SKIP;
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == int.class || t == Integer.class)
            return n.longValue() == (int) n.longValue() ? (Object) (int) n.longValue() : SKIP;
        return SKIP;
    }
}
