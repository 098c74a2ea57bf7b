/*
 * Fieldless event whose meaning comes entirely from its type.
 */
package com.pelvevan.masha.event;

public class HideSplashEvent {

}
