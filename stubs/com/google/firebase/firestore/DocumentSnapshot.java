// Stand-in for Cloud Firestore's document snapshot: a copy of one document's fields when read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    /**
     * Builds the class through its no-argument constructor. Each getter names a field (getUid is
     * "uid", getNote_status is "note_status"), whose value goes into the class's own field of
     * that name, whatever its case.
     */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) return null;
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("get") || name.length() < 4 || method.getParameterCount() != 0
                        || method.getDeclaringClass() == Object.class) continue;
                String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (!data.containsKey(property)) continue;
                for (Class<?> type = valueType; type != Object.class; type = type.getSuperclass()) {
                    for (Field field : type.getDeclaredFields()) {
                        if (field.getName().equalsIgnoreCase(property)) {
                            field.setAccessible(true);
                            field.set(object, converted(data.get(property), field.getType()));
                        }
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map to " + valueType.getName(), e);
        }
    }

    private static Object converted(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            // A long outside the int range is cut down by intValue here, whereas the real mapper
            // throws.
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
        }
        return value;
    }
}
