/*
 * Event with no fields; receivers match on the class alone.
 */
package com.pelvevan.masha.event;

public class ShowSplashEvent {

}
