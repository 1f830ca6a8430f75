/*
 * Yoga list screen: onCreate has the base class fetch the yoga path, and showItems parses the
 * reply's Data array into yoga items and shows them with YogaAdapter.
 */
package com.welrarix.net.yodha;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.welrarix.net.yodha.ViewModel.yoga.DataItem;

import java.util.List;

/**
 * Lists the server's yoga.
 */
public class YogaActivity extends DataListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadList(R.string.yoga, Utils.YOGA);
    }

    @Override
    protected void showItems(JsonArray data) {
        // The TypeToken subclass carries the List<DataItem> type, so Gson builds yoga items
        // instead of plain maps.
        List<DataItem> items = gson.fromJson(data, new TypeToken<List<DataItem>>() {
        }.getType());
        recyclerView.setAdapter(new YogaAdapter(this, items));
    }
}
