/*
 * Stand-in for the Facebook Android SDK, a sign-in service that is not rebuilt here: no session
 * is ever valid, sign-in answers its listener with an error, and Graph requests throw IOException.
 */
package com.facebook.android;

public class AsyncFacebookRunner {
    public AsyncFacebookRunner(Facebook fb) {
    }
}
