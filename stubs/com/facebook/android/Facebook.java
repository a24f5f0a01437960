/*
 * Stand-in for the Facebook Android SDK, a sign-in service that is not rebuilt here: no session
 * is ever valid, sign-in answers its listener with an error, and Graph requests throw IOException.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
    }

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /** Sign-in cannot be reached: the listener always hears an error. */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        listener.onError(new DialogError("Facebook sign-in is not available"));
    }

    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public String request(String graphPath) throws IOException {
        return request(graphPath, new Bundle(), "GET");
    }

    public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
        throw new IOException("Facebook Graph API is not available");
    }
}
