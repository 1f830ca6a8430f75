/*
 * Gson model for one question-and-answer exchange in a profile response; a list of these sits
 * under Data's "Conversation" key. It nests an Answer object and a Moderator object. The numeric
 * ids are ints, while ModeratorId and ModeratorDataId are strings. Implementing Serializable lets
 * an instance be put into a Bundle or Intent extra, and Moderator implements it as well.
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Conversations implements Serializable {

    @SerializedName("Answer")
    private Answer answer;

    @SerializedName("ModeratorDataId")
    private String moderatorDataId;

    @SerializedName("Moderator")
    private Moderator moderator;

    @SerializedName("ModeratorId")
    private String moderatorId;

    /**
     * Declared as a String, so Gson accepts only a JSON string or null under this key; a JSON
     * object here makes parsing throw.
     */
    @SerializedName("CustomerDto")
    private String customerDto;

    @SerializedName("Questions")
    private String questions;

    /**
     * An int stays 0 when its key is missing from the JSON, so 0 cannot be told apart from an
     * absent value.
     */
    @SerializedName("AnswerId")
    private int answerId;

    @SerializedName("Id")
    private int id;

    @SerializedName("CustomerId")
    private int customerId;

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setModeratorDataId(String moderatorDataId) {
        this.moderatorDataId = moderatorDataId;
    }

    public String getModeratorDataId() {
        return moderatorDataId;
    }

    public void setModerator(Moderator moderator) {
        this.moderator = moderator;
    }

    public Moderator getModerator() {
        return moderator;
    }

    public void setModeratorId(String moderatorId) {
        this.moderatorId = moderatorId;
    }

    public String getModeratorId() {
        return moderatorId;
    }

    public void setCustomerDto(String customerDto) {
        this.customerDto = customerDto;
    }

    public String getCustomerDto() {
        return customerDto;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getQuestions() {
        return questions;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * The output is labeled "ConversationItem" rather than with the class name, and the nested
     * answer and moderator print through their own toString.
     */
    @Override
    public String toString() {
        return
                "ConversationItem{" +
                        "answer = '" + answer + '\'' +
                        ",moderatorDataId = '" + moderatorDataId + '\'' +
                        ",moderator = '" + moderator + '\'' +
                        ",moderatorId = '" + moderatorId + '\'' +
                        ",customerDto = '" + customerDto + '\'' +
                        ",questions = '" + questions + '\'' +
                        ",answerId = '" + answerId + '\'' +
                        ",id = '" + id + '\'' +
                        ",customerId = '" + customerId + '\'' +
                        "}";
    }
}
