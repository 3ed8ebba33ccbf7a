// Stand-in for Firebase Realtime Database's reference by path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public Task<Void> setValue(Object value) {
        // Exact path only: parent and child reads miss it, unlike Firebase.
        database.data.put(path, value);
        return Task.forResult(null);
    }

    public Task<DataSnapshot> get() {
        return Task.forResult(new DataSnapshot(database.data.get(path)));
    }
}
