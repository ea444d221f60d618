// Stand-in for Firebase's FirebaseApp: only what the other Firebase stand-ins here need, the
// application Context, so that FirebaseInstanceId and FirebaseMessaging (whose getInstance takes
// no Context) can reach SharedPreferences. The real library is initialized by a content provider
// at process start; here the two Firebase service stand-ins initialize it in onCreate.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Keeps the application context of the given context. A later call with another application
     * replaces the kept one (a process has one application; a test host may make a new one per
     * test).
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.applicationContext != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
