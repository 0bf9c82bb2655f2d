/*
 * Part of the Firestore stand-in (see FirebaseFirestore): a collection with filters and an order,
 * evaluated against the in-memory documents on every get() and every snapshot delivery.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String collection;
    private final List<Filter> filters;
    private final String orderField;

    interface Filter {
        boolean matches(Map<String, Object> document);
    }

    Query(FirebaseFirestore firestore, String collection, List<Filter> filters, String orderField) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orderField = orderField;
    }

    private Query where(Filter filter) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(filter);
        return new Query(firestore, collection, more, orderField);
    }

    /** Null matches a field that is stored as null, not a field that is missing. */
    public Query whereEqualTo(String field, Object value) {
        final Object wanted = DocumentMapper.serialize(value);
        return where(document -> DocumentMapper.contains(document, field)
                && same(DocumentMapper.valueAt(document, field), wanted));
    }

    /**
     * Firestore rejects an empty list in an in filter with IllegalArgumentException; here an empty
     * list is accepted and matches no document.
     */
    public Query whereIn(String field, List<?> values) {
        final List<?> wanted = (List<?>) DocumentMapper.serialize(values);
        return where(document -> {
            Object stored = DocumentMapper.valueAt(document, field);
            for (Object value : wanted) {
                if (same(stored, value)) {
                    return DocumentMapper.contains(document, field);
                }
            }
            return false;
        });
    }

    public Query whereArrayContains(String field, Object value) {
        final Object wanted = DocumentMapper.serialize(value);
        return where(document -> {
            Object stored = DocumentMapper.valueAt(document, field);
            return stored instanceof List && ((List<?>) stored).contains(wanted);
        });
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        final Object bound = DocumentMapper.serialize(value);
        return where(document -> {
            Object stored = DocumentMapper.valueAt(document, field);
            return comparable(stored, bound) && compare(stored, bound) >= 0;
        });
    }

    public Query whereLessThan(String field, Object value) {
        final Object bound = DocumentMapper.serialize(value);
        return where(document -> {
            Object stored = DocumentMapper.valueAt(document, field);
            return comparable(stored, bound) && compare(stored, bound) < 0;
        });
    }

    public Query orderBy(String field) {
        return new Query(firestore, collection, filters, field);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        // Firestore calls a listener again only when the query's result changes. Here any write to
        // the collection triggers a delivery, even when this query's result is unchanged.
        firestore.register(new Registration(listener));
        return new ListenerRegistration() {
        };
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> results = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collection).entrySet()) {
                boolean matches = true;
                for (Filter filter : filters) {
                    matches &= filter.matches(document.getValue());
                }
                if (matches) {
                    results.add(new QueryDocumentSnapshot(document.getKey(), DocumentMapper.copy(document.getValue())));
                }
            }
        }
        if (orderField != null) {
            Collections.sort(results, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    Object x = DocumentMapper.valueAt(a.getData(), orderField);
                    Object y = DocumentMapper.valueAt(b.getData(), orderField);
                    // Firestore's orderBy also drops documents lacking the field. Here they are
                    // kept, and missing or null values sort first, because Boolean.compare puts
                    // false before true.
                    return x == null || y == null ? Boolean.compare(x != null, y != null) : Query.compare(x, y);
                }
            });
        }
        return new QuerySnapshot(results);
    }

    private static boolean same(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return compare(stored, wanted) == 0;
        }
        return Objects.equals(stored, wanted);
    }

    private static boolean comparable(Object a, Object b) {
        return (a instanceof Number && b instanceof Number) || (a instanceof Timestamp && b instanceof Timestamp)
                || (a instanceof String && b instanceof String);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** One snapshot listener: running it delivers the query's current result. */
    final class Registration implements Runnable {
        private final EventListener<QuerySnapshot> listener;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        String collection() {
            return collection;
        }

        @Override
        public void run() {
            listener.onEvent(Query.this.run(), null);
        }
    }
}
