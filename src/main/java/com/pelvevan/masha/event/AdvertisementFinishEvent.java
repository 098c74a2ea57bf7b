/*
 * Event class with no fields; receivers act on its type alone.
 */
package com.pelvevan.masha.event;

public class AdvertisementFinishEvent {



}
