/*
 * Part of the Firestore stand-in (see FirebaseFirestore): what adding a snapshot listener returns.
 * The app never removes its listeners, so the stand-in offers no remove().
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
}
