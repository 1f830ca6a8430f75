/*
 * Receiver that takes the conversation list broadcast by RetrieveMessages and hands it to the
 * running MainActivity instance.
 */
package com.welrarix.net.yodha.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrarix.net.yodha.MainActivity;
import com.welrarix.net.yodha.ViewModel.profiles.Conversations;

import java.util.ArrayList;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively and must match the string RetrieveMessages
        // sets before sending.
        if (intent.getAction().equalsIgnoreCase("com.astroguru.message")) {
            // The cast is unchecked: the extra is whatever object was stored under "convers",
            // which RetrieveMessages fills with an ArrayList of Conversations.
            ArrayList<Conversations> conversationsArrayList = (ArrayList<Conversations>) intent.getSerializableExtra("convers");
            //pass the chat messages to the main activity
            MainActivity.getInstance().loadConversations(conversationsArrayList);
        }
    }

}
