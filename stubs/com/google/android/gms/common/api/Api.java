package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: an API whose options are of type O.
 */
public class Api<O> {
}
