package com.pelvevan.masha.event;

/**
 * Event used to request the purchase of all episodes at once.
 */
public class BuyAllEvent {

}
