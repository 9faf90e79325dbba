package com.google.android.gms.auth.api.signin;

/** Stand-in for a sign-in result; its callers do not read it. */
public class GoogleSignInResult {
}
