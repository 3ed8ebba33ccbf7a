// Stand-in for Firebase Realtime Database: the data lives in memory for the process, as the server
// would keep it.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /**
     * Memory only, lost at process end, unlike the server.
     */
    final Map<String, Object> data = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
