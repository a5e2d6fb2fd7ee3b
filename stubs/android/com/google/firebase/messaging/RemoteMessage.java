/*
 * Stand-in for the Firebase SDK, which can't be had here: a push message, that is its data
 * payload of string keys and values. The host or a test builds one from a map and hands it to the
 * messaging service.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
