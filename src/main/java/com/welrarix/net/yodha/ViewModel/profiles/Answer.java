/*
 * Gson model holding the answer text from the Answers key, which MessagesAdapter shows under a
 * question; getAnswers is null when the key is missing.
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a moderator's answer to one question. Serializable so Conversations can travel
 * in an Intent extra.
 */
public class Answer implements Serializable {

    @SerializedName("Answers")
    private String answers;

    public String getAnswers() {
        return answers;
    }
}
