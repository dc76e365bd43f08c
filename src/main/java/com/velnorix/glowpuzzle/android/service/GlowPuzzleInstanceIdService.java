/*
 * Declares a log tag, a token-refresh hook and a server-registration hook, both with empty bodies.
 */
package com.velnorix.glowpuzzle.android.service;

public class GlowPuzzleInstanceIdService {
    private static final String TAG = "GPInstanceIdService";

    public void onTokenRefresh() {
    }

    private void sendRegistrationToServer(String token) {
    }
}
