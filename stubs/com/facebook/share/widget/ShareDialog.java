/*
 * Stand-in for the Facebook SDK's share dialog (see com.facebook.AccessToken): it starts the share
 * screen for a result with the link or the photos.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {

    public static final int SHARE_REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_POST_ID = "post_id";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, callback,
                data -> new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_LINK, String.valueOf(content.contentUrl));
        // This stub opens whatever answers com.facebook.SHARE, where the SDK shows its own native
        // or web share dialog.
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    public void show(SharePhotoContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        ArrayList<android.graphics.Bitmap> photos = new ArrayList<>();
        for (SharePhoto photo : content.photos) {
            photos.add(photo.bitmap);
        }
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, photos);
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
