/*
 * Stand-in for the Firebase SDK, which can't be had here: it hands out this install's push token.
 * The token is a random UUID made on first use and kept in the app's SharedPreferences, so it
 * stays the same until the app's data is cleared. The Context for that comes from
 * InstanceIdProvider when it is created; until then getToken returns null, as the real service
 * does before it has a token.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    static Context context;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (context == null)
            return null;
        SharedPreferences prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
