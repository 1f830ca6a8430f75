/*
 * RecyclerView adapter for a list of yoga entries. Each row is inflated from layout_yoga_item and
 * filled with an image loaded by Ion, a title and a details text. The list is kept by reference
 * from the constructor, so a caller that changes it has to notify the adapter itself.
 */
package com.welrarix.net.yodha;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.welrarix.net.yodha.ViewModel.yoga.DataItem;

import java.util.List;

public class YogaAdapter extends RecyclerView.Adapter {

    private final YogaActivity activity;
    /**
     * May be null; getItemCount then reports 0 and no row is bound.
     */
    private final List<DataItem> data;

    public YogaAdapter(YogaActivity activity, List<DataItem> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_yoga_item, parent, false);
        return new YogaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataItem item = data.get(position);
        YogaHolder row = (YogaHolder) holder;
        // Ion loads the image asynchronously; the launcher icon shows while it loads and stays if
        // the load fails.
        Ion.with(row.imgYoga)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .load(item.getImageUrl());
        row.yogaTitle.setText(item.getName());
        row.yogaDetails.setText(item.getDetails());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    // Each position gets its own view type, so every item gets a freshly created holder
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    private class YogaHolder extends RecyclerView.ViewHolder {
        private ImageView imgYoga;
        private TextView yogaTitle;
        private TextView yogaDetails;

        public YogaHolder(View itemView) {
            super(itemView);
            imgYoga = itemView.findViewById(R.id.imgYoga);
            yogaTitle = itemView.findViewById(R.id.yogaTitle);
            yogaDetails = itemView.findViewById(R.id.yogaDetails);
        }
    }
}
