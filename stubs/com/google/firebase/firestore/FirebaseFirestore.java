/*
 * Stand-in for Cloud Firestore (firebase-firestore is not served by any registry): one in-memory
 * document store shared by every getInstance() in the process. Collections hold documents by id,
 * in id order as Firestore returns them; objects are stored as maps of their bean properties
 * (DocumentMapper). Task listeners run on the main thread (play-services-tasks), and snapshot
 * listeners get the current result on the main thread at once and again after every write to
 * their collection.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static FirebaseFirestore instance;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized TreeMap<String, Map<String, Object>> documents(String collection) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collection);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collection, documents);
        }
        return documents;
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        mainThread.post(registration);
    }

    /** Called after every write: each listener on that collection hears of it on the main thread. */
    synchronized void changed(String collection) {
        for (Query.Registration registration : registrations) {
            if (registration.collection().equals(collection)) {
                mainThread.post(registration);
            }
        }
    }
}
