/*
 * Stand-in for the Facebook SDK's callback manager (see AccessToken): it hands a screen's result
 * only to the callback registered on it for that request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {

    private final Map<Integer, Handler<?>> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private static class Handler<T> {
        final FacebookCallback<T> callback;
        final Function<Intent, T> toResult;

        Handler(FacebookCallback<T> callback, Function<Intent, T> toResult) {
            this.callback = callback;
            this.toResult = toResult;
        }

        void onActivityResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(toResult.apply(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("result code " + resultCode));
            }
        }
    }

    /** Registers the callback for a screen's request code; toResult reads a successful result. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Function<Intent, T> toResult) {
        handlers.put(requestCode, new Handler<>(callback, toResult));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler<?> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
