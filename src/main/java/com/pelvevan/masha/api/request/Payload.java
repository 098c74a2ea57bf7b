/*
 * Serializable holder for a signature string and its signed data string, which are set and read
 * through plain accessors.
 */
package com.pelvevan.masha.api.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Payload implements Serializable {

    /**
     * Both fields start as null until their setters run, and the getters return them as stored.
     */
    private String signature;
    private String signeddata;

    public String getSigneddata() {
        return signeddata;
    }

    public void setSigneddata(String signeddata) {
        this.signeddata = signeddata;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signeddata", signeddata);
            jsonObject.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
