/*
 * Parameters for verifying a store purchase: a fixed type string plus the payload text given to
 * the builder, alongside the values that every Params subclass carries.
 */
package com.pelvevan.masha.api.request;

@SuppressWarnings("UnusedDeclaration")
public class PaymentVerifyParams extends Params {
    public final String type = "googleplay";
    public final String payload;

    private PaymentVerifyParams(String payload) {
        this.payload = payload;
    }

    public static final class Builder {
        private String payload;

        public Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        public PaymentVerifyParams build() {
            return new PaymentVerifyParams(payload);
        }
    }
}
