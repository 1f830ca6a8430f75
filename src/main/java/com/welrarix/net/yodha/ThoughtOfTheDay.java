/*
 * Activity screen that requests one thought-of-the-day record from the service when it is created,
 * shows the text, and lets the user share it. onCreate binds the text view and the share button
 * before it calls fetchThought, because the asynchronous callback writes into textThoughtOfDay and
 * anchors its error snackbars on btnShare. onClick shares whatever text is on screen at that
 * moment, so sharing before the response arrives sends the layout's initial text. Leaving by back
 * or by the up arrow opens MainActivity and finishes this screen.
 */
package com.welrarix.net.yodha;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welrarix.net.yodha.ViewModel.thoughts.DailyThoughts;

public class ThoughtOfTheDay extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by the fetch callback and read by onClick when sharing.
     */
    private TextView textThoughtOfDay;
    /**
     * One instance is reused to parse each response into DailyThoughts.
     */
    private Gson gson = new Gson();
    private Button btnShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_thought_of_the_day);
        setTitle(getString(R.string.thoughtOfTheDay));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        textThoughtOfDay = findViewById(R.id.textThoughtOfDay);

        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        // Called last so the views used inside the callback are already bound.
        fetchThought();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed starts MainActivity and finishes this activity, so up navigation behaves
        // the same as back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void fetchThought() {
        try {
            Ion.with(this)
                    .load(Utils.URL + Utils.THOUGHT)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // The expected shape is an object with a "Meta" object that holds a
                            // boolean "Status". A null result (a failed request, with e set) and a
                            // missing "Meta" both show the same generic snackbar.
                            if (result != null && result.has("Meta")) {
                                if (result.getAsJsonObject("Meta").get("Status").getAsBoolean()) {
                                    // Gson maps the whole response object, and the thought text is
                                    // read from its data section.
                                    DailyThoughts thoughts = gson.fromJson(result, DailyThoughts.class);
                                    textThoughtOfDay.setText(thoughts.getData().getThoughtOfTheDay());
                                } else {
                                    Utils.showSnackBar(btnShare, ThoughtOfTheDay.this, "Something went wrong");
                                }
                            } else {
                                Utils.showSnackBar(btnShare, ThoughtOfTheDay.this, "Something went wrong");
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent sharingInt = new Intent(Intent.ACTION_SEND);
        sharingInt.setType("text/plain");
        // The displayed thought goes in EXTRA_TITLE, while EXTRA_TEXT carries a fixed store link.
        sharingInt.putExtra(Intent.EXTRA_TITLE, textThoughtOfDay.getText().toString());
        sharingInt.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.astroguru.net");
        startActivity(Intent.createChooser(sharingInt, "Astro Guru"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so MainActivity is started even though this
        // activity is already finishing.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
