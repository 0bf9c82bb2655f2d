/*
 * Part of the Firestore stand-in (see FirebaseFirestore): turns objects into stored values and
 * back. A bean is stored as a map of its public getters and fields, named as Firestore names them
 * (getM_title -> m_title, getmSlot -> mSlot, isSelected -> selected), @Exclude left out; whole
 * numbers are stored as Long and other numbers as Double. toObject fills a new object through its
 * setters, converting numbers, maps and lists to the declared generic types.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {
    }

    static Object serialize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Firestore's mapper rejects maps whose keys are not Strings; here every key is
                // turned into its String.valueOf text instead.
                map.put(String.valueOf(entry.getKey()), serialize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(serialize(element));
            }
            return list;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getParameterTypes().length == 0 ? propertyName(method, "get", "is") : null;
                if (name != null) {
                    bean.put(name, serialize(method.invoke(value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class)) {
                    bean.put(field.getName(), serialize(field.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + value.getClass().getName(), e);
        }
        return bean;
    }

    /** Stored values are maps, lists and immutable values, so serializing them again copies them. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) serialize(data);
    }

    static boolean contains(Map<String, Object> document, String path) {
        int dot = path.lastIndexOf('.');
        Object parent = dot < 0 ? document : valueAt(document, path.substring(0, dot));
        return parent instanceof Map && ((Map<?, ?>) parent).containsKey(path.substring(dot + 1));
    }

    static Object valueAt(Map<String, Object> document, String path) {
        Object value = document;
        for (String part : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        }
        return value;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Only setters are used here; Firestore's mapper also fills matching public
                // fields, which this stub leaves at their constructor defaults.
                for (Method method : type.getMethods()) {
                    if (method.getParameterTypes().length == 1 && entry.getKey().equals(propertyName(method, "set"))) {
                        method.invoke(object, convert(entry.getValue(), method.getGenericParameterTypes()[0]));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), arguments[1]));
                }
                return map;
            }
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, arguments[0]));
            }
            return list;
        }
        Class<?> target = (Class<?>) type;
        if (target == Integer.class || target == int.class) {
            // Firestore throws when a stored number lies outside int range; intValue() here wraps
            // it instead, so 3000000000 becomes a negative int.
            return ((Number) value).intValue();
        }
        if (target == Long.class || target == long.class) {
            return ((Number) value).longValue();
        }
        if (target == Double.class || target == double.class) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return Map.class.isAssignableFrom(target) || target == Object.class
                    ? new HashMap<>((Map<?, ?>) value) : toObject(castMap(value), target);
        }
        if (value instanceof List) {
            return new ArrayList<>((List<?>) value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** Firestore's property name for a getter or setter: the prefix dropped, leading capitals lowered. */
    private static String propertyName(Method method, String... prefixes) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class
                || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        for (String prefix : prefixes) {
            String name = method.getName();
            if (name.startsWith(prefix) && name.length() > prefix.length()
                    && (!prefix.equals("is") || method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                char[] chars = name.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                return new String(chars);
            }
        }
        return null;
    }
}
