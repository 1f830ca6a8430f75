/*
 * Gson model for the data section of a profile response, pairing the customer's CustomerDetail
 * with the list of Conversations under "Conversation".
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("Conversation")
    private List<Conversations> conversation;

    @SerializedName("CustomerDetail")
    private CustomerDetail customerDetail;

    public void setConversation(List<Conversations> conversation) {
        this.conversation = conversation;
    }

    public List<Conversations> getConversation() {
        return conversation;
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }

    @Override
    public String toString() {
        return
                "Data{" +
                        "conversation = '" + conversation + '\'' +
                        ",customerDetail = '" + customerDetail + '\'' +
                        "}";
    }
}
