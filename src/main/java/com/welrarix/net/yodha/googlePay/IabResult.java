/*
 * Wraps a billing response code and a message; success means the code equals
 * IabHelper.BILLING_RESPONSE_RESULT_OK, and every other code, including any negative one, counts
 * as failure.
 */
package com.welrarix.net.yodha.googlePay;

/**
 * The outcome of an in-app billing operation: the store's response code (0 is success, negative
 * codes are IabHelper's own errors) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The code is appended to the message, so (6, "Error") gives "Error (response: 6)".
        mMessage = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + mMessage;
    }
}
