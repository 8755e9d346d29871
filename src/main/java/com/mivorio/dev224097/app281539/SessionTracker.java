/*
 * Caches one session number per process in a static field. The first call reads the stored count
 * from the default SharedPreferences, adds one and writes it back.
 */
package com.mivorio.dev224097.app281539;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Numbers the app's runs: the number kept in the app's preferences is counted up once per process,
 * so every screen of one run gets the same session id.
 */
final class SessionTracker {
    private static final String KEY_SESSION_ID = "session_id";
    /**
     * -1 marks a number not yet computed.
     */
    private static int sessionId = -1;

    private SessionTracker() {
    }

    static synchronized int getSessionId(Context context) {
        if (sessionId == -1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as 0, so the first run is session 1; a stored 4 gives 5.
            // synchronized stops two first callers from both counting up.
            sessionId = preferences.getInt(KEY_SESSION_ID, 0) + 1;
            preferences.edit().putInt(KEY_SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }
}
