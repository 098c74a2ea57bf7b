/*
 * Response shape for the items list call; every field is boxed or a reference, so any value the
 * payload omits stays null.
 */
package com.pelvevan.masha.api.response;

import com.pelvevan.masha.api.response.entity.Item;

import java.util.List;

public class ItemsListResponse extends Response {
    public Result result;

    public static class Result {
        public Options options;
        public List<Item> tree;
        public List<Item> content;
        public Integer[] deleted;
        public Integer lastItemVersion;
    }

    public static class Options {
        public Integer disablePayments;
    }

}
