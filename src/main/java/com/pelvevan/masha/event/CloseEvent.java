/*
 * Fieldless event, meaningful only through its class on the receiving side.
 */
package com.pelvevan.masha.event;

public class CloseEvent {

}
