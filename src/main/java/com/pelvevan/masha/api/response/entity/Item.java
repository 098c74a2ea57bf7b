/*
 * Catalogue entry model deserialized with Jackson. One Item type covers subscriptions, sections,
 * regions, seasons and movies, which are told apart by type, and it holds nested attribute,
 * payment, media and resource data. The enums convert between their wire strings and their
 * constants through @JsonValue and @JsonCreator. Each enum's conversion uses a lookup map built
 * once when the enum loads.
 */
package com.pelvevan.masha.api.response.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Item implements Serializable {
    public Integer id;
    @JsonProperty("parent")
    public Integer parentId;
    public String title;
    public String description;
    public Boolean isSellable;
    public Integer contentVersion;
    public Attributes attributes;
    public Type type;
    public PaymentInfo paymentInfo;
    public Media content;
    public Resources resources;
    public ResourcesInfo resourcesInfo;

    /**
     * Returns the store product id through paymentInfo, or null when either paymentInfo or its
     * store entry is absent.
     */
    public String getGoogleId() {
        String googleId = null;
        if (paymentInfo != null) {
            googleId = paymentInfo.getGoogleId();
        }
        return googleId;
    }

    public static class Attributes implements Serializable {
        public String[] country;
        public Integer rating;
        public Integer number;
        @JsonProperty("new")
        public Integer isNew;
        @JsonProperty("subscription_type")
        public String subscriptionType;
        @JsonProperty("section_type")
        public SectionType sectionType;
        public Integer sort;
    }

    public static class Resources implements Serializable {
        /**
         * Nested arrays of boxed integers; inner arrays may differ in length.
         */
        public Integer[][] screen;
    }

    public static class ResourcesInfo implements Serializable {
    }

    public enum Type {
        /**
         * Each constant's wire string is the one in parentheses; SECTION reads and writes as
         * subfoder, so that spelling must match the payload.
         */
        SUBSCRIPTION("subscription"), SECTION("subfoder"), REGION("region"), SEASON("season"), MOVIE("movie");

        private final String value;
        private static final Map<String, Type> STRING_MAPPING = new HashMap<String, Type>();

        static {
            for (Type type : Type.values()) {
                STRING_MAPPING.put(type.toString(), type);
            }
        }

        Type(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        @JsonCreator
        public static Type fromValue(String value) {
            return STRING_MAPPING.get(value);
        }
    }

    public enum SectionType {
        SUBSCRIPTION("subscription"), HORRORS("horror"), TALES("tales"), MASHA("masha");

        private final String value;
        private static final Map<String, SectionType> STRING_MAPPING = new HashMap<String, SectionType>();

        static {
            for (SectionType sectionType : SectionType.values()) {
                STRING_MAPPING.put(sectionType.toString(), sectionType);
            }
        }

        SectionType(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        @JsonCreator
        public static SectionType fromValue(String value) {
            return STRING_MAPPING.get(value);
        }
    }
}
