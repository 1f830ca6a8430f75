/*
 * Service that, once created, makes one request for the stored customer's conversations, parses
 * the response into Conversations objects and broadcasts the list inside the app for
 * MessageReceiver. onCreate sets preferences and gson before calling retrieveConversations,
 * because the request URL and the response parsing depend on them. Binding is not offered, since
 * onBind returns null.
 */
package com.welrarix.net.yodha.callbacks;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welrarix.net.yodha.Utils;
import com.welrarix.net.yodha.ViewModel.profiles.Conversations;

import java.util.ArrayList;

public class RetrieveMessages extends Service {
    private SharedPreferences preferences;
    private ArrayList<Conversations> conversations;
    private Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run before retrieveConversations, which reads the customer id from these
        // preferences.
        preferences = getSharedPreferences(Utils.sharedPreferences, Context.MODE_PRIVATE);
        gson = new Gson();
        retrieveConversations();
        Log.e("running", "service running");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //retrieve the customer's conversations and broadcast them
    private void retrieveConversations() {
        try {
            // The URL is the base, then the conversations path, then the customer id; with no
            // stored id, the default 0 is appended.
            Ion.with(this)
                    .load(Utils.URL + Utils.CONVERSATIONS + preferences.getInt(Utils.CUSTOMER_ID, 0))
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // A broadcast goes out only when the result is non-null, has Meta, and
                            // its Status equals Ok in any case. A failed request, where e is set
                            // and result is null, or any other status is dropped without notice.
                            if (result != null && result.has("Meta")) {
                                if (result.getAsJsonObject("Meta").get("Status").getAsString().equalsIgnoreCase("Ok")) {
                                    JsonArray dataArray = result.get("Data").getAsJsonArray();

                                    // A fresh list is built on each response, so a broadcast never
                                    // carries entries from an earlier call.
                                    conversations = new ArrayList<>();
                                    for (int i = 0; i < dataArray.size(); i++) {
                                        conversations.add(gson.fromJson(dataArray.get(i), Conversations.class));
                                    }

                                    Intent i = new Intent();
                                    i.setAction("com.astroguru.message");
                                    // setPackage limits delivery to receivers inside this app's
                                    // own package.
                                    i.setPackage(getPackageName());
                                    i.putExtra("convers", conversations);
                                    sendBroadcast(i);
                                }
                            }
                        }
                    });
        } catch (Exception exception) {
            // Only errors raised while setting up the request reach this catch; onCompleted runs
            // later, outside the try.
            Log.e("error fetching data", exception.toString());
        }
    }
}
