package com.pelvevan.masha.purchase;

/**
 * Outcome of a billing operation: a response code (0 is success, negative codes come from
 * {@link IabHelper} itself) and a message for logs.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only the OK code counts as success; every other code, the helper's negative ones too, is
        // a failure.
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
