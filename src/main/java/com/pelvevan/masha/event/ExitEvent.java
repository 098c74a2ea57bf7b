/*
 * Event type with no fields; only its class tells receivers anything.
 */
package com.pelvevan.masha.event;

public class ExitEvent {

}
