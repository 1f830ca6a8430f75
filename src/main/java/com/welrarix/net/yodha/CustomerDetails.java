/*
 * Shows the stored customer's profile on a details screen. On creation it checks a
 * shared-preferences flag. Without a saved profile it opens ProfileActivity and finishes;
 * otherwise it requests the profile from the server by the stored customer ID. The JSON reply is
 * parsed with Gson into UserProfile, and displayDatas writes it into the text and image views.
 * Leaving by Back or by the action bar Up button returns to MainActivity.
 */
package com.welrarix.net.yodha;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.welrarix.net.yodha.ViewModel.user.UserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerDetails extends AppCompatActivity {
    private CircleImageView userImg;
    private TextView fullName, profileName, dob, isDob, vedic, age, city, country, gender, freeQstn;
    private SharedPreferences preferences;
    private Dialog dialog;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.userDetails));
        //initialize the shared preference
        preferences = getSharedPreferences(Utils.sharedPreferences, Context.MODE_PRIVATE);
        //check whether the user have created the profile or not, if not redirect to the profile page.
        if (preferences.getBoolean(Utils.USERPROFILE, false)) {
            // The reply is handled in a later callback, and that callback relies on the view
            // fields assigned below.
            retriveUserProfile();
        } else {
            startActivity(new Intent(this, ProfileActivity.class));
            finish();
        }

        userImg = findViewById(R.id.userImg);
        freeQstn = findViewById(R.id.freeQstn);
        fullName = findViewById(R.id.fullName);
        profileName = findViewById(R.id.profileName);
        gender = findViewById(R.id.gender);
        dob = findViewById(R.id.dob);
        isDob = findViewById(R.id.isDob);
        vedic = findViewById(R.id.vedic);
        age = findViewById(R.id.age);
        city = findViewById(R.id.city);
        country = findViewById(R.id.country);
    }

    /**
     * Fetch the user details from the server using Rest API
     */
    private void retriveUserProfile() {
        dialog = Utils.showProgressDialog(this);
        try {
            // The customer ID is appended to the endpoint path, and 0 is used if none was stored.
            Ion.with(this).load(Utils.URL + Utils.CUSTOMER_PROFILE + preferences.getInt(Utils.CUSTOMER_ID, 0)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    // Only a reply that carries Meta with Status true is shown. A null result from
                    // a network or parse failure, or a false status, leaves the views unfilled.
                    if (result != null && result.has("Meta")) {
                        if (result.getAsJsonObject("Meta").get("Status").getAsBoolean()) {
                            UserProfile userProfile = gson.fromJson(result, UserProfile.class);
                            displayDatas(userProfile);
                        }
                    }
                    // The progress dialog is dismissed whatever the outcome.
                    dialog.dismiss();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * At the end display the data in formatted way
     *
     * @param userProfile //Model class
     */
    private void displayDatas(UserProfile userProfile) {
        Picasso.get().load(userProfile.getData().getImageUrl()).into(userImg);
        freeQstn.setText("Free Questions : " + userProfile.getData().getTotalFreeQuestions());
        fullName.setText(userProfile.getData().getRightName());
        profileName.setText(userProfile.getData().getProfileName());
        // For a DOB shaped like yyyy-MM-ddTHH:mm:ss, characters 0 to 9 give the date and
        // characters 11 to 15 give the hour and minute, which skips the separator at index 10. A
        // value shorter than 16 characters throws StringIndexOutOfBoundsException.
        String dobD = userProfile.getData().getDOB().substring(0, 10);
        String dobT = userProfile.getData().getDOB().substring(11, 16);
        dob.setText(dobD + " " + dobT);
        isDob.setText(userProfile.getData().isAccurateDOB() + "");
        // The vedic sign may be absent, and in that case the field keeps its layout text.
        if (userProfile.getData().getVedicSign() != null)
            vedic.setText(userProfile.getData().getVedicSign().getName());
        age.setText(userProfile.getData().getAge() + "");
        city.setText(userProfile.getData().getCityRegion());
        gender.setText(userProfile.getData().getGender());
        country.setText(userProfile.getData().getCountry());
    }

    /**
     * For the actionbar back button
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so both exits end up at MainActivity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is opened explicitly, so Back lands there even when this screen was reached
        // from somewhere else.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
