/*
 * Gson-mapped model for one question entry from a server response. Each field is filled from the
 * JSON key in its @SerializedName, so renaming a Java field is harmless, but changing an
 * annotation string breaks the mapping.
 */
package com.welrarix.net.yodha.ViewModel.questions;

import com.google.gson.annotations.SerializedName;

public class QuestionListItem {

    /**
     * A key missing from the JSON leaves this null, while the two int fields below fall back to 0.
     */
    @SerializedName("QuestionExample")
    private String questionExample;

    @SerializedName("QuestionCategoryId")
    private int questionCategoryId;

    @SerializedName("Id")
    private int id;

    public void setQuestionExample(String questionExample) {
        this.questionExample = questionExample;
    }

    public String getQuestionExample() {
        return questionExample;
    }

    public void setQuestionCategoryId(int questionCategoryId) {
        this.questionCategoryId = questionCategoryId;
    }

    public int getQuestionCategoryId() {
        return questionCategoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes whatever its type, so an id of 7 prints as id = '7'.
        return
                "QuestionListItem{" +
                        "questionExample = '" + questionExample + '\'' +
                        ",questionCategoryId = '" + questionCategoryId + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }
}
