/*
 * Firebase Cloud Messaging service. A refreshed token is stored in the app preferences under
 * Utils.TOKEN. Any incoming message, whatever its payload, restarts the RetrieveMessages service.
 */
package com.welrarix.net.yodha.callbacks;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrarix.net.yodha.Utils;

/**
 * Receives Cloud Messaging events: a new token is saved for the device registration, and a
 * message starts RetrieveMessages so that the open conversation refreshes.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // apply saves asynchronously, so this callback returns without waiting for the disk write.
        getSharedPreferences(Utils.sharedPreferences, Context.MODE_PRIVATE).edit().putString(Utils.TOKEN, token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The message content is not read; its arrival alone triggers a refresh.
        Intent intent = new Intent(this, RetrieveMessages.class);
        // RetrieveMessages fetches only when created, so a running one is stopped first.
        stopService(intent);
        startService(intent);
    }
}
