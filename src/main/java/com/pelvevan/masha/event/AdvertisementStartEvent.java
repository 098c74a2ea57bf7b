/*
 * Empty event type; an instance carries no data beyond its class.
 */
package com.pelvevan.masha.event;

public class AdvertisementStartEvent {}
