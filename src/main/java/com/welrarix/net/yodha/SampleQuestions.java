/*
 * Example-question list. It loads the questions path through DataListActivity and shows each
 * item's example text in a one-line row from an inline adapter. Tapping a row starts MainActivity
 * with that text in the "sampleQuestion" extra and finishes this screen.
 */
package com.welrarix.net.yodha;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.welrarix.net.yodha.ViewModel.questions.QuestionListItem;

import java.util.List;

/**
 * Lists example questions; a tap opens MainActivity with that example in its message box.
 */
public class SampleQuestions extends DataListActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadList(R.string.sampleQuestions, Utils.QUESTIONS);
    }

    @Override
    protected void showItems(JsonArray data) {
        // Declared final so the inline adapter can use it; both the row count and the row texts
        // come from this list.
        final List<QuestionListItem> items = gson.fromJson(data, new TypeToken<List<QuestionListItem>>() {
        }.getType());
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row. The root of simple_list_item_1 is a TextView, and the cast in
                // onBindViewHolder depends on that.
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Read into a final local so the click listener sends this row's text.
                final String example = items.get(position).getQuestionExample();
                ((TextView) holder.itemView).setText(example);
                // The listener is set on every bind because rows are recycled and must send the
                // example of their current position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SampleQuestions.this, MainActivity.class);
                        intent.putExtra("sampleQuestion", example);
                        startActivity(intent);
                        // Finishing takes this list off the back stack.
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }
}
