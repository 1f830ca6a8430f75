/*
 * Binds a list of Conversations to question-and-answer rows. Each bind sets the question text and
 * loads the user's image from the single URL given at construction. When a conversation has an
 * answer, the answer block is shown and filled, with the moderator's name and image if a moderator
 * is present. Otherwise the block is hidden. loadConversations swaps in a whole new list and
 * redraws every row.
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
import com.welrarix.net.yodha.ViewModel.profiles.Conversations;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the conversation: each row shows the customer's question with their image and, once
 * answered, the answer with the moderator's name and image.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageHolder> {
    private final MainActivity activity;
    private final String userImageUrl;
    /**
     * Replaced wholesale by loadConversations; it may be null, which getItemCount reports as zero
     * rows.
     */
    private List<Conversations> data;

    public MessagesAdapter(MainActivity activity, String userImageUrl, List<Conversations> data) {
        this.activity = activity;
        this.userImageUrl = userImageUrl;
        this.data = data;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_item, parent, false);
        return new MessageHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        Conversations conversation = data.get(position);
        holder.textQuestion.setText(conversation.getQuestions());
        // Every row uses the same user image URL. Ion shows ic_profile while the image loads and
        // when the load fails, so the slot always has a picture.
        Ion.with(holder.imgUser).placeholder(R.mipmap.ic_profile).error(R.mipmap.ic_profile).load(userImageUrl);
        // A conversation counts as answered exactly when its Answer object is present.
        if (conversation.getAnswer() != null) {
            holder.layoutAnswer.setVisibility(View.VISIBLE);
            holder.textAnswer.setText(conversation.getAnswer().getAnswers());
            // The moderator's name and image are set only when the server sent a moderator with
            // the answer.
            if (conversation.getModerator() != null) {
                holder.textModerator.setText(conversation.getModerator().getName());
                // The launcher icon stands in while the moderator image loads and after a failed
                // load.
                Ion.with(holder.imgModerator).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).load(conversation.getModerator().getImageUrl());
            }
        } else {
            // Rows are recycled, so the answer block is hidden explicitly here. Otherwise a row
            // that earlier showed an answer would keep showing it.
            holder.layoutAnswer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return data == null ? 0 : data.size();
    }

    public void loadConversations(ArrayList<Conversations> conversations) {
        this.data = conversations;
        // Rebinds every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the row is created, so binding does not search the
     * layout again.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        private final ImageView imgUser, imgModerator;
        private final TextView textQuestion, textModerator, textAnswer;
        private final View layoutAnswer;

        MessageHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgUser);
            imgModerator = itemView.findViewById(R.id.imgModerator);
            textQuestion = itemView.findViewById(R.id.textQuestion);
            textModerator = itemView.findViewById(R.id.textModerator);
            textAnswer = itemView.findViewById(R.id.textAnswer);
            layoutAnswer = itemView.findViewById(R.id.layoutAnswer);
        }
    }
}
