package com.google.android.gms.common;

/** Stand-in for a failed Play services connection; the stand-in client never fails, so none is made. */
public class ConnectionResult {
}
