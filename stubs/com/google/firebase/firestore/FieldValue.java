/*
 * Part of the Firestore stand-in (see FirebaseFirestore): arrayUnion, which adds to a stored array
 * the elements it lacks.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {
    private final List<Object> elements;

    private FieldValue(List<Object> elements) {
        this.elements = elements;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Arrays.asList(elements));
    }

    Object applyTo(Object stored) {
        List<Object> array = stored instanceof List ? new ArrayList<>((List<?>) stored) : new ArrayList<>();
        for (Object element : elements) {
            Object value = DocumentMapper.serialize(element);
            if (!array.contains(value)) {
                array.add(value);
            }
        }
        return array;
    }
}
