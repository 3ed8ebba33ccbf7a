// Stand-in for Firebase Remote Config's settings (o) and their builder (o.b); the stand-in fetches
// whenever asked, so the minimum fetch interval is not kept.
package com.google.firebase.remoteconfig;

public class o {
    public static class b {
        /** Sets the minimum fetch interval in seconds. */
        public b d(long seconds) {
            return this;
        }

        /** Builds the settings. */
        public o c() {
            return new o();
        }
    }
}
