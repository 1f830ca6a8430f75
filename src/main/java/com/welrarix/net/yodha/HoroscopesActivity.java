/*
 * Horoscope list screen: onCreate has the base class fetch the horoscopes path, and showItems
 * parses the reply's Data array into horoscope items and shows them with HoroscopeAdapter.
 */
package com.welrarix.net.yodha;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.welrarix.net.yodha.ViewModel.horoscopes.DataItem;

import java.util.List;

/**
 * Lists the server's horoscopes.
 */
public class HoroscopesActivity extends DataListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadList(R.string.horoscopes, Utils.HOROSCOPES);
    }

    @Override
    protected void showItems(JsonArray data) {
        // The TypeToken subclass keeps the List<DataItem> element type, so Gson produces horoscope
        // items instead of plain maps.
        List<DataItem> items = gson.fromJson(data, new TypeToken<List<DataItem>>() {
        }.getType());
        recyclerView.setAdapter(new HoroscopeAdapter(this, items));
    }
}
