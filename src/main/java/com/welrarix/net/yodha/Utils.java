/*
 * Shared constants and static helpers used across the app. The constants are a base service
 * address and endpoint paths that callers concatenate (for example URL + THOUGHT), plus a
 * preference file name and key names. The helpers show a custom snackbar, read device identifiers,
 * check connectivity and show a blocking progress dialog. They keep no state of their own; each
 * works only on the Context, Activity or View passed to it.
 */
package com.welrarix.net.yodha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Utils {
    /**
     * Ends in a slash, so the endpoint paths below are appended without a leading one.
     * CUSTOMER_PROFILE and CONVERSATIONS end in a slash themselves so that an id can follow them.
     */
    public static String URL = "https://www.service.example/api/";
    public static String FREE_QUESTIONS = "freeQuestions";

    public static String sharedPreferences = "MoonshinePreferences";
    public static String USERPROFILE = "userProfile";

    public static String TOKEN = "FirebaseId";
    public static String CUSTOMER_ID = "customerId";
    public static String DOB = "dob";
    public static String MAC = "mac";
    public static String IMEI = "imei";
    public static String NAME = "name";

    public static String USER_IMAGE = "profileImage";

    public static String QUESTIONS = "questiontemplate/GetTemplate";
    public static String HOROSCOPES = "horoscope/GetHoroscopes";
    public static String YOGA = "horoscope/GetYoga";
    public static String THOUGHT = "horoscope/GetThoughtOfTheDay";
    public static String ASTROLOGERS = "userlist/GetAstrologer";
    public static String PROFILE = "customers/CreateCustomer";
    public static String CUSTOMER_PROFILE = "customers/GetCustomer/";
    public static String SENDPROFILE = "customers/UpdateCustomer";
    public static String CONVERSATIONS = "question/GetConvo/";
    public static String SENDMESSAGE = "question/CreateQuestion";

    /**
     * Builds a long snackbar, hides its default text and inserts the inflated my_snackbar layout
     * on a white background at index 0. It zeroes the container padding so the custom view fills
     * the bar. The view argument only anchors the snackbar; context is used for inflation and the
     * color lookup.
     */
    public static void showSnackBar(View view, Context context, String msg) {
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarview = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView snackbarText = snackbarview.findViewById(R.id.snackbar_text);
        snackbarText.setVisibility(View.INVISIBLE);
        View addView = LayoutInflater.from(context).inflate(R.layout.my_snackbar, null);
        addView.setBackgroundColor(ContextCompat.getColor(context,android.R.color.white));
        TextView messageText = addView.findViewById(R.id.text);
        messageText.setText(msg);
        snackbarview.setPadding(0, 0, 0, 0);
        snackbarview.addView(addView, 0);
        snackbar.show();
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted. Otherwise it reads getImei on API 26 and
     * later and getDeviceId on older releases, logging the value in both cases.
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imei = telephonyManager.getImei();
            Log.e("imei", String.valueOf(imei));
        } else {
            if (telephonyManager != null)
                imei = telephonyManager.getDeviceId();
            Log.e("imei", String.valueOf(imei));
        }
        return imei;
    }

    /**
     * Scans the network interfaces for the one named wlan0, ignoring case, and formats its
     * hardware address as colon-separated uppercase hex pairs; for example, bytes 0x0A and 0x1B
     * give "0A:1B".
     */
    public static String retrieveMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface with no readable hardware address returns an empty string at
                // once instead of continuing the scan.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder address = new StringBuilder();
                for (byte b : macBytes) {
                    address.append(String.format("%02X:", b));
                }

                // Removes the trailing colon left by the "%02X:" format; the length check covers
                // an empty byte array.
                if (address.length() > 0) {
                    address.deleteCharAt(address.length() - 1);
                }
                return address.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 interface exists or when enumeration throws.
        return "";
    }

    /**
     * Returns true whenever getActiveNetworkInfo returns a non-null entry; the entry's connection
     * state is not consulted.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Shows an untitled, non-cancelable dialog immediately and returns it, so the caller has to
     * dismiss it.
     */
    public static Dialog showProgressDialog(Activity activity) {
        Dialog progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.layout_dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
