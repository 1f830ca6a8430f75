/*
 * Profile form. onCreate wires the fields and, when the "UserProfile" extra holds a profile with a
 * date of birth, fills them from it. Tapping the date field opens a date picker and then a time
 * picker, which write "yyyy-MM-dd HH:mm". Tapping save checks the name, profile name and birth
 * date, then posts them with the other fields as JSON. On a successful reply, the server's copy of
 * the profile is stored in the preferences and MainActivity is started. Back and up also return
 * there.
 */
package com.welrarix.net.yodha;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welrarix.net.yodha.ViewModel.profiles.CustomerDetail;

import java.util.Locale;

/**
 * Creates or edits the customer's profile, filled from the "UserProfile" extra when there is one,
 * and sends it to the server. On success the profile is saved in the preferences and MainActivity
 * opens again.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText rightName, profileName, gender, dob, city, country;
    private CheckBox accurateDob;
    private SharedPreferences preferences;
    /**
     * The progress dialog shown during the save request; it is a field so the network callback can
     * dismiss it.
     */
    private Dialog dialog;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle(getString(R.string.profile));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        preferences = getSharedPreferences(Utils.sharedPreferences, Context.MODE_PRIVATE);

        rightName = findViewById(R.id.editRightName);
        profileName = findViewById(R.id.editProfileName);
        gender = findViewById(R.id.editGender);
        dob = findViewById(R.id.editDob);
        accurateDob = findViewById(R.id.checkAccurate);
        city = findViewById(R.id.editCity);
        country = findViewById(R.id.editCountry);
        dob.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        CustomerDetail profile = (CustomerDetail) getIntent().getSerializableExtra("UserProfile");
        // A profile without a DOB is treated as not yet filled in, so the form is left empty.
        if (profile != null && profile.getDOB() != null) {
            rightName.setText(profile.getRightName());
            profileName.setText(profile.getProfileName());
            gender.setText(profile.getGender());
            // The server's yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm.
            dob.setText(profile.getDOB().substring(0, 16).replace('T', ' '));
            accurateDob.setChecked(profile.isAccurateDOB());
            city.setText(profile.getCityRegion());
            country.setText(profile.getCountry());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date field and the save button use this listener, so any other id is the save
        // button.
        if (v.getId() == R.id.editDob) {
            pickDateOfBirth();
        } else if (rightName.getText().toString().trim().isEmpty()) {
            rightName.setError("Type your name");
        } else if (profileName.getText().toString().trim().isEmpty()) {
            profileName.setError("Type your profile name");
        } else if (dob.getText().toString().isEmpty()) {
            dob.setError("Choose your date of birth");
        } else {
            saveProfile();
        }
    }

    private void pickDateOfBirth() {
        // The date picker opens on 1 January 1990. The chosen date is captured in final parameters
        // so the time picker's listener can use it.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(ProfileActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Clears the error left by an earlier save attempt without a date.
                        dob.setError(null);
                        // DatePicker months count from 0, hence month + 1, and Locale.US keeps the
                        // digits ASCII. Example: 1990, 0, 5, 9, 7 gives 1990-01-05 09:07.
                        dob.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, 12, 0, true).show();
            }
        }, 1990, 0, 1).show();
    }

    private void saveProfile() {
        JsonObject input = new JsonObject();
        // The stored customer id, or 0 when none has been saved yet.
        input.addProperty("Id", preferences.getInt(Utils.CUSTOMER_ID, 0));
        input.addProperty("RightName", rightName.getText().toString().trim());
        input.addProperty("ProfileName", profileName.getText().toString().trim());
        input.addProperty("Gender", gender.getText().toString().trim());
        // Turns the shown text back into the server's format: 1990-01-05 09:07 becomes
        // 1990-01-05T09:07:00.
        input.addProperty("DOB", dob.getText().toString().replace(' ', 'T') + ":00");
        input.addProperty("AccurateDOB", accurateDob.isChecked());
        input.addProperty("CityRegion", city.getText().toString().trim());
        input.addProperty("Country", country.getText().toString().trim());
        dialog = Utils.showProgressDialog(this);
        Ion.with(this).load(Utils.URL + Utils.SENDPROFILE).setJsonObjectBody(input).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Dismissed before the result is checked, so the dialog also closes on
                        // failure.
                        dialog.dismiss();
                        if (result != null && result.has("Meta") && result.getAsJsonObject("Meta").get("Status").getAsBoolean()) {
                            // The reply's Data is parsed as the saved customer, so the preferences
                            // get the server's values, not the form's.
                            CustomerDetail saved = gson.fromJson(result.get("Data"), CustomerDetail.class);
                            // USERPROFILE set to true records that a profile exists. commit writes
                            // synchronously, so the values are on disk before MainActivity is
                            // started.
                            preferences.edit().putBoolean(Utils.USERPROFILE, true)
                                    .putString(Utils.NAME, saved.getProfileName())
                                    .putString(Utils.DOB, saved.getDOB())
                                    .putString(Utils.USER_IMAGE, saved.getImageUrl())
                                    .putInt(Utils.FREE_QUESTIONS, saved.getTotalFreeQuestions())
                                    .commit();
                            // Starts a fresh MainActivity and finishes this screen, just as back
                            // does.
                            startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // On failure the form stays open with its values, so the user can try
                            // again.
                            Utils.showSnackBar(dob, ProfileActivity.this, "Something went wrong");
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it also reopens MainActivity.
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
