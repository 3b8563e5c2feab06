/*
 * Checks the static calls JS makes into AppActivity under Robolectric: unpacking zip packs off the
 * UI thread with a callback to JS, and WhatsApp and chooser shares of text or a downloaded image.
 * It also covers chat, clipboard, vibration, orientation, notification and permission settings,
 * and app facts such as package versions and installer. Each test starts from a set-up activity
 * and an empty script list, and reads started intents, toasts and service state back from
 * Robolectric's shadows.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeCallsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppActivity activity;
    /**
     * Static and shared by all tests, which is why start clears it after the activity's own
     * startup.
     */
    private final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        scripts.clear();
    }

    /**
     * Each entry holds its own name as UTF-8 text, so an extracted file can be checked by reading
     * it back.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** Lets the main looper run until JS has been told something, or 5 s have passed. */
    private void awaitScript() throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s; it returns early once any script arrives and stays
        // silent on time-out, leaving the next assertion to fail.
        for (int i = 0; i < 100 && scripts.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unZipPackExtractsAndTellsJsButRefusesEscapingEntries() throws Exception {
        String evil = zip("evil.zip", "ok.txt", "../escaped.txt").getPath();
        String evilDest = new File(folder.getRoot(), "evil").getPath();
        // Called first, on the test thread. At the end neither its destination nor the escaped
        // file exists and the only script is the lobby one, so a pack with an escaping entry is
        // refused whole and reports nothing.
        AppActivity.unZipPack(evil, evilDest, "evil");

        final String pack = zip("pack.zip", "a.txt", "res/b.txt").getPath();
        final String dest = new File(folder.getRoot(), "out").getPath();
        // JS calls in from the engine's thread; the extraction must not wait for the UI thread.
        Thread js = new Thread(() -> AppActivity.unZipPack(pack, dest, "lobby"));
        js.start();
        // Joining only waits for unZipPack to return; the extraction itself may still be running.
        js.join();
        File b = new File(dest, "res/b.txt");
        // This wait never idles the main looper, so the file can only appear if the extraction
        // runs on another thread.
        for (int i = 0; i < 100 && !b.isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue("extracted while the UI thread was left alone", b.isFile());
        // awaitScript idles the main looper, which lets the callback reach JS.
        awaitScript();
        assertEquals("res/b.txt", new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(dest, "a.txt").isFile());
        // Success echoes pack, destination and name, ending in 1.
        assertEquals(Collections.singletonList("$.emit('native_unZipPack_callback', '" + pack + "','" + dest + "','lobby',1)"), scripts);
        assertFalse(new File(evilDest).exists());
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void unZipPackTellsJsOfAMissingOrCorruptPack() throws Exception {
        String missing = new File(folder.getRoot(), "missing.zip").getPath();
        AppActivity.unZipPack(missing, folder.getRoot().getPath(), "gone");
        awaitScript();
        // A missing pack reports 0 with the same three arguments echoed.
        assertEquals(Collections.singletonList("$.emit('native_unZipPack_callback', '" + missing + "','" + folder.getRoot().getPath() + "','gone',0)"), scripts);

        scripts.clear();
        File corrupt = zip("corrupt.zip", "entry-with-some-text.txt");
        byte[] bytes = Files.readAllBytes(corrupt.toPath());
        // A local header is 30 fixed bytes followed by the name, so this flips a byte just past
        // the name, inside the entry's data when no extra field follows. The damaged pack also
        // reports 0.
        bytes[30 + "entry-with-some-text.txt".length() + 2] ^= 0x55;
        Files.write(corrupt.toPath(), bytes);
        String dest = new File(folder.getRoot(), "corrupt").getPath();
        AppActivity.unZipPack(corrupt.getPath(), dest, "bad");
        awaitScript();
        assertEquals(Collections.singletonList("$.emit('native_unZipPack_callback', '" + corrupt.getPath() + "','" + dest + "','bad',0)"), scripts);
    }

    @Test
    public void whatsappShareSendsTextOrDownloadedImage() throws Exception {
        AppActivity.doShareWhatsapp("{\"txt\":\"join me\",\"img\":\"\"}");
        // Text goes straight to the WhatsApp package as an ACTION_SEND of text/plain, with no
        // chooser.
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("com.whatsapp", text.getPackage());
        assertEquals("join me", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());

        try (ImageServer server = new ImageServer()) {
            // Replacing share with gone asks for /gone.png, which answers 404, so nothing is
            // started.
            AppActivity.doShareWhatsapp("{\"txt\":\"look\",\"img\":\"" + server.url().replace("share", "gone") + "\"}");
            assertNull("an image that can't be had shares nothing", shadowOf(activity).getNextStartedActivity());
            AppActivity.doShareWhatsapp("{\"txt\":\"look\",\"img\":\"" + server.url() + "\"}");
        }
        // The image was fetched while the server ran and is handed over as a content Uri rather
        // than a file path.
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", image.getPackage());
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, as when WhatsApp is absent; the call turns that into a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.doShareWhatsapp("{\"txt\":\"join me\",\"img\":\"\"}");
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareActGoesThroughTheChooser() throws Exception {
        AppActivity.shareAct("{\"txt\":\"join me\",\"img\":\"\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // shareAct wraps the share in a chooser titled share to, whose inner intent names no
        // package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join me", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getPackage());

        try (ImageServer server = new ImageServer()) {
            AppActivity.shareAct("{\"txt\":\"look\",\"img\":\"" + server.url().replace("share", "gone") + "\"}");
            assertNull(shadowOf(activity).getNextStartedActivity());
            AppActivity.shareAct("{\"txt\":\"look\",\"img\":\"" + server.url() + "\"}");
        }
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void chatClipboardVibrateAndOrientation() {
        AppActivity.chatInWhatsApp("919876543210");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The phone number goes into the query of a WhatsApp link, opened in the WhatsApp package.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());

        AppActivity.copyToBoard("CODE42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.do_vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow records the requested duration, so 300 ms comes back unchanged.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        AppActivity.hSet();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AppActivity.vSet();
        // hSet asks for landscape and vSet for portrait; the activity keeps the last one
        // requested.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void notificationsAndPermissionsLeadToSettings() {
        assertTrue(AppActivity.isOpenNotify(activity));
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // isOpenNotify follows the notification manager's enabled switch, which is on by default
        // in Robolectric.
        assertFalse(AppActivity.isOpenNotify(activity));

        AppActivity.goToSetNotify(activity);
        Intent notify = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals("org.cocos2dx.javascript", notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        String[] permissions = {"android.permission.VIBRATE"};
        // For request 1024 a grant starts nothing, while a denial opens this app's details
        // settings and shows a toast.
        activity.onRequestPermissionsResult(1024, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1024, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:org.cocos2dx.javascript", details.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App is missing necessary permissions!"));
    }

    @Test
    public void appFactsAndCommandsForJs() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.versionName = "2.24.1";
        // Registers a package with Robolectric's package manager; getPkgInfo returns its
        // versionName, and an empty string for a package that isn't there.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        assertEquals("2.24.1", AppActivity.getPkgInfo("com.whatsapp"));
        assertEquals("", AppActivity.getPkgInfo("com.missing"));

        assertEquals("org.cocos2dx.javascript", AppActivity.getGamePackageName());
        assertFalse(AppActivity.getInstallFromStore());
        activity.getPackageManager().setInstallerPackageName("org.cocos2dx.javascript", "com.android.vending");
        // Only once the installer is recorded as com.android.vending does getInstallFromStore
        // become true.
        assertTrue(AppActivity.getInstallFromStore());
        // Written to Settings.System for the reason noted in AppStartTest.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "id-5");
        assertEquals("id-5", AppActivity.getAndroidId());

        AppActivity.callCmd("game.pause()");
        AppActivity.test("x");
        // callCmd passes its text to JS unchanged, while test emits a fixed login callback in
        // which its argument does not appear.
        assertEquals(Arrays.asList("game.pause()",
                "$.emit('native_facebook_login_callback', 'asdasdasdasdqweqweqweqweqweqwe')"), scripts);
    }
}
