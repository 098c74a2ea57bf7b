package com.pelvevan.masha.event;

/**
 * Event to request the content management screen.
 */
public class ContentManagerEvent {
}
