package com.pelvevan.masha.event;

/**
 * Event used to request taking all episodes at once.
 */
public class TakeAllEvent {

}
