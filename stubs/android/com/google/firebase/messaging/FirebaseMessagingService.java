/*
 * Stand-in for the Firebase SDK, which can't be had here: the base of the app's push service.
 * There is no push server; the host delivers a message by starting the service with an intent
 * whose extras are the message's data (each value is taken as text). onStartCommand turns them
 * into a RemoteMessage and calls onMessageReceived on a worker thread, since the app's handler
 * fetches from the network, then stops the service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null)
                    data.put(key, String.valueOf(value));
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                onMessageReceived(new RemoteMessage(data));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
