/*
 * Stand-in for the Facebook SDK's access token (Facebook sign-in is not rebuilt here): the token
 * that the login screen returned, with the profile that the graph answers for it.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    final String token;
    /** The signed-in user's profile as JSON, as the login screen returned it. */
    final String profile;

    public AccessToken(String token, String profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // The token is held in memory only, while the SDK also stores it.
        currentAccessToken = accessToken;
    }
}
