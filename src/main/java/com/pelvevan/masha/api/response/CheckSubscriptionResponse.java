/*
 * Subscription check response: start and end times plus an active flag, under result.
 */
package com.pelvevan.masha.api.response;

public class CheckSubscriptionResponse extends Response {

    public Result result;

    public static class Result {
        public long time_start_mc;
        public long time_end_mc;
        public boolean active;
    }
}
