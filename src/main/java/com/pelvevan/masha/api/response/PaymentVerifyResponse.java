/*
 * Verification response: a list of results, each with external and internal product ids and a key.
 */
package com.pelvevan.masha.api.response;

import java.util.List;

public class PaymentVerifyResponse extends Response {
    public List<Result> result;

    public static class Result {
        public String externalProductId;
        public String key;
        public int internalProductId;

    }
}
