// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. A message arrives as an intent
// delivered to this service (as the real host delivers it); onStartCommand turns the intent's
// extras into a RemoteMessage, calls onMessageReceived with it, and the service then stops.
// Intent layout (extras, all strings):
//   "from"                   the sender, or "/topics/<name>" for a topic message;
//   "gcm.notification.body"  the notification body; any "gcm.notification.*" extra makes the
//                            message carry a notification part, without one getNotification() is null;
//   other "gcm.*" / "google.*" extras are the host's own and are skipped;
//   every other string extra is one entry of getData().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

public class FirebaseMessagingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        // This runs on the main thread, while the real service calls onMessageReceived on a
        // background thread.
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called once for each delivered message, on the main thread (where onStartCommand runs). */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
