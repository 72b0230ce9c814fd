// Stand-in for Google Play services' Scope: an OAuth scope a GoogleApiClient asks for (type only).
package com.google.android.gms.common.api;

public final class Scope {
}
