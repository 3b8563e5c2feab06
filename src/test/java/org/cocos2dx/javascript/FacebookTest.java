/*
 * Drives Facebook sign-in, binding and sharing through the static calls JS makes, answering each
 * Facebook screen through Robolectric's record of started activities. It then checks the scripts
 * sent back and the toasts shown. Setup clears the shared script list after the activity's
 * startup, so only each test's own calls are counted.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private AppActivity activity;
    private final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        scripts.clear();
    }

    /** Answers the screen that the app started last, as the user would, and lets the answer reach JS. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the earliest screen not yet answered; if nothing was started for a result this is
        // null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result reaches the activity's onActivityResult with the request code the screen was
        // started with.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is returned so callers can check what was asked of Facebook.
        return started.intent;
    }

    @Test
    public void loginAndBindSendTheSignedInProfileToJs() throws Exception {
        AppActivity.Login();
        answer(Activity.RESULT_CANCELED, null);
        AppActivity.Login();
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals("nobody is signed in, and an error sends nothing", 0, scripts.size());

        String profile = "{\"id\":\"1001\",\"name\":\"Asha\",\"email\":\"a@b.c\","
                + "\"picture\":{\"data\":{\"url\":\"http://pic/1001.png\"}}}";
        AppActivity.Login();
        // The access token and profile JSON ride as extras, as a signed-in answer would carry
        // them.
        Intent login = answer(Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-1")
                .putExtra(LoginManager.EXTRA_PROFILE, profile));
        assertEquals(Arrays.asList("gaming_user_picture"), login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // This screen is canceled, yet a mode 1 message still follows with the profile from the
        // sign-in above, while Login's own message has mode 0.
        AppActivity.BindFb();
        answer(Activity.RESULT_CANCELED, null);

        // The payload is the JSON text, with each slash escaped, passed to emit as one quoted
        // string.
        assertEquals(Arrays.asList(
                "$.emit('native_facebook_callback', " + JSONObject.quote(
                        "{\"mode\":0,\"id\":\"1001\",\"name\":\"Asha\",\"icon\":\"http:\\/\\/pic\\/1001.png\"}") + ")",
                "$.emit('native_facebook_callback', " + JSONObject.quote(
                        "{\"mode\":1,\"id\":\"1001\",\"name\":\"Asha\",\"icon\":\"http:\\/\\/pic\\/1001.png\"}") + ")"),
                scripts);
    }

    @Test
    public void shareSendsLinkOrDownloadedPhotoAndResultReachesJs() throws Exception {
        AppActivity.doShare("{\"url\":\"https://game.example/invite\",\"img\":\"\"}");
        Intent shared = answer(Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        assertEquals("https://game.example/invite", shared.getStringExtra(ShareDialog.EXTRA_LINK));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        AppActivity.doShare("{\"url\":\"https://game.example/invite\",\"img\":\"\"}");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        AppActivity.doShare("{\"url\":\"https://game.example/invite\",\"img\":\"\"}");
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // OK, canceled and any other result give codes 1, 2 and 3, and each also shows its own
        // toast.
        assertEquals(Arrays.asList("$.emit('native_share_callback', 'facebook',1)",
                "$.emit('native_share_callback', 'facebook',2)",
                "$.emit('native_share_callback', 'facebook',3)"), scripts);

        // The server is closed before the answer, so the photo must already have been fetched
        // during doShare.
        try (ImageServer server = new ImageServer()) {
            AppActivity.doShare("{\"url\":\"\",\"img\":\"" + server.url() + "\"}");
        }
        shared = answer(Activity.RESULT_OK, new Intent());
        ArrayList<Bitmap> photos = shared.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS);
        assertEquals(1, photos.size());
        // A width of ImageServer.SIZE shows the downloaded PNG is the attached bitmap, and with an
        // empty url no link is sent.
        assertEquals(ImageServer.SIZE, photos.get(0).getWidth());
        assertTrue(shared.getStringExtra(ShareDialog.EXTRA_LINK) == null);
    }
}
