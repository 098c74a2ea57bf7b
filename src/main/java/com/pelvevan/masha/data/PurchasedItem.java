/*
 * A serializable record of one purchase: internal and external product ids, a key, the item type
 * and `timeEndMc`, with plain accessors and a `toString` for debugging.
 */
package com.pelvevan.masha.data;

import com.pelvevan.masha.api.response.entity.Item;

import java.io.Serializable;

public class PurchasedItem implements Serializable {
    /**
     * Defaults to 0 until set.
     */
    private int internalProductId;
    private String externalProductId;
    private String key;
    private Item.Type type;
    /**
     * Defaults to 0 until set; the code does not fix its unit.
     */
    private long timeEndMc;

    public int getInternalProductId() {
        return internalProductId;
    }

    public void setInternalProductId(int internalProductId) {
        this.internalProductId = internalProductId;
    }

    public String getExternalProductId() {
        return externalProductId;
    }

    public void setExternalProductId(String externalProductId) {
        this.externalProductId = externalProductId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Item.Type getType() {
        return type;
    }

    public void setType(Item.Type type) {
        this.type = type;
    }

    public long getTimeEndMc() {
        return timeEndMc;
    }

    public void setTimeEndMc(long timeEndMc) {
        this.timeEndMc = timeEndMc;
    }

    @Override
    public String toString() {
        return "PurchasedItem{" +
               "internalProductId=" + internalProductId +
               ", externalProductId='" + externalProductId + '\'' +
               ", key='" + key + '\'' +
               ", type=" + type +
               ", timeEndMc=" + timeEndMc +
               '}';
    }
}
