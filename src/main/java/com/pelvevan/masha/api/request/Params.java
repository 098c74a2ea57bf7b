/*
 * Base of the request parameter classes; each instance inherits these two fixed public values.
 */
package com.pelvevan.masha.api.request;

@SuppressWarnings("UnusedDeclaration")
public abstract class Params {
    public final int test = 0;
    public final int serviceId = 288;
}
