/*
 * Stand-in for the Facebook SDK's graph request (see AccessToken): a "me" request answers, on the
 * main thread, the fields asked for of the token's profile, or a null object without a token.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This stub's response is always empty and reports no error, even when the object
                // is null, unlike the SDK's response.
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    /**
     * This stub answers from the token's stored profile JSON, not the network: fields "id,email"
     * on a profile holding id, name and email gives just id and email.
     */
    private JSONObject me() {
        if (accessToken == null) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject(accessToken.profile);
            String fields = parameters.getString("fields");
            if (fields == null) {
                return profile;
            }
            JSONObject answer = new JSONObject();
            for (String field : fields.split(",")) {
                if (profile.has(field)) {
                    answer.put(field, profile.get(field));
                }
            }
            return answer;
        } catch (JSONException e) {
            return null;
        }
    }
}
