// Stand-in for Firebase Remote Config's settings (o) and their builder (o.b).
package com.google.firebase.remoteconfig;

public class o {
    final long minimumFetchIntervalSeconds;

    o(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b {
        private long minimumFetchIntervalSeconds = 12 * 60 * 60;

        /** The minimum fetch interval in seconds. */
        public b d(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public o c() {
            return new o(minimumFetchIntervalSeconds);
        }
    }
}
