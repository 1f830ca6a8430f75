/*
 * Shared base for screens that show one server list. A subclass calls loadList from onCreate,
 * which sets the layout, action bar and RecyclerView and then fetches Utils.URL plus the path
 * asynchronously. When the reply's Meta.Status is true, the Data array goes to the subclass's
 * showItems, which installs the adapter. Any other reply shows a snackbar instead. Leaving by back
 * or up starts MainActivity and finishes this screen.
 */
package com.welrarix.net.yodha;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Base of the drawer's list screens: shows the up button and title, loads one path from the
 * server and hands its Data array to showItems. Back and up return to MainActivity.
 */
public abstract class DataListActivity extends AppCompatActivity {
    /**
     * Set by loadList, so it stays null until loadList has run; showItems and the error snackbar
     * both depend on it.
     */
    protected RecyclerView recyclerView;
    protected Gson gson = new Gson();

    /**
     * Must be called from the subclass's onCreate after super.onCreate, because it calls
     * setContentView and uses the action bar.
     */
    protected void loadList(int titleId, String path) {
        setContentView(R.layout.layout_list);
        setTitle(getString(titleId));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request runs off the main thread, and Ion delivers the callback later; onCreate
        // returns before any data arrives.
        Ion.with(this).load(Utils.URL + path).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Only a reply whose Meta.Status is true reaches showItems. A null result,
                        // as after a failed request, or a reply without Meta shows the error
                        // message instead.
                        if (result != null && result.has("Meta") && result.getAsJsonObject("Meta").get("Status").getAsBoolean()) {
                            showItems(result.getAsJsonArray("Data"));
                        } else {
                            Utils.showSnackBar(recyclerView, DataListActivity.this, "Something went wrong");
                        }
                    }
                });
    }

    /**
     * Receives the Data array of a successful reply and is expected to set recyclerView's adapter
     * from it.
     */
    protected abstract void showItems(JsonArray data);

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled like back, so both paths reopen MainActivity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
