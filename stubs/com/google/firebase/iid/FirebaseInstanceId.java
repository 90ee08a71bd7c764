// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no repository here
// serves. There is no Firebase server here: the app's instance id is a random id kept in memory,
// and deleting it drops it, so a new one is made the next time the instance is asked for.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String id = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, whose getInstance() then throws
     * IllegalStateException.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** Drops this id; the next {@link #getInstance()} gives an instance with a fresh one. */
    public void deleteInstanceId() throws IOException {
        synchronized (FirebaseInstanceId.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
