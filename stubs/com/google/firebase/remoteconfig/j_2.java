// Stand-in for Firebase Remote Config (j_2): the console's values come from the properties file that
// the system property firebase.remoteconfig names; with no such file the fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class j_2 {
    private static j_2 instance;
    private Properties fetched = new Properties();
    private Properties active = new Properties();

    /** The instance. */
    public static j_2 e() {
        if (instance == null) {
            instance = new j_2();
        }
        return instance;
    }

    /** Sets the config settings. */
    public void r(o settings) {
    }

    /** Fetches the values, then activates them. */
    public Task<Boolean> c() {
        Properties values = new Properties();
        // Values come from a local file here, not the Firebase server; with the property unset,
        // String.valueOf gives the path "null".
        try (FileInputStream in = new FileInputStream(String.valueOf(System.getProperty("firebase.remoteconfig")))) {
            values.load(in);
        } catch (IOException e) {
            return Task.forException(e);
        }
        fetched = values;
        return Task.forResult(a());
    }

    /** Activates the fetched values; true when they changed. */
    public boolean a() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        return changed;
    }

    /** The string value of key, "" when it has none. */
    public String g(String key) {
        return active.getProperty(key, "");
    }

    /** The boolean value of key, false when it has none. */
    public boolean d(String key) {
        return Boolean.parseBoolean(active.getProperty(key));
    }
}
