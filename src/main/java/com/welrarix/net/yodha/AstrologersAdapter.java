/*
 * Binds a list of astrologer records to rows of a RecyclerView. onCreateViewHolder inflates one
 * row layout and caches its four views in the holder, and onBindViewHolder fills those views from
 * the record at that position, loading the picture asynchronously through Ion. The list is kept by
 * reference, so the item count follows its current size.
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
import com.welrarix.net.yodha.ViewModel.astrologers.DataItem;

import java.util.List;

public class AstrologersAdapter extends RecyclerView.Adapter {
    private final AstrologersActivity activity;
    private final List<DataItem> data;

    public AstrologersAdapter(AstrologersActivity astrologersActivity, List<DataItem> receivedAstrologer) {
        this.activity = astrologersActivity;
        this.data = receivedAstrologer;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_astrologers_item, parent, false);
        return new AstrologerDataHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataItem dataItem = this.data.get(position);
        AstrologerDataHolder row = (AstrologerDataHolder) holder;
        // The launcher icon shows while the image loads, and it stays if the load fails.
        Ion.with(row.imgAstrologer).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).load(dataItem.getImageUrl());
        row.textName.setText(dataItem.getName());
        row.textDegree.setText(dataItem.getQualification());
        row.textRoles.setText(dataItem.getRoleNames());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private class AstrologerDataHolder extends RecyclerView.ViewHolder {
        private ImageView imgAstrologer;
        private TextView textName, textDegree, textRoles;

        public AstrologerDataHolder(View itemView) {
            super(itemView);
            imgAstrologer = itemView.findViewById(R.id.imgAstrologer);
            textName = itemView.findViewById(R.id.textName);
            textDegree = itemView.findViewById(R.id.textDegree);
            textRoles = itemView.findViewById(R.id.textRoles);
        }
    }
}
