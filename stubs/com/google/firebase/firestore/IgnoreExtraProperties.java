/*
 * Part of the Firestore stand-in (see FirebaseFirestore): stored fields without a property are
 * ignored when a document is read into the class (the stand-in ignores them for every class).
 */
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
