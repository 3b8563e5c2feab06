/*
 * Hosts a Cocos2d-x game as an Android activity and gives the script layer public static entry
 * points for social login, sharing, clipboard, vibration, screen orientation, notification
 * settings, zip extraction and Adjust attribution and event tracking. Nearly every static entry
 * point works through m_Instance, which onCreate sets only when the activity is the task root, so
 * none of them may be called before that. Results go back as JavaScript text such as
 * $.emit('native_...', ...), evaluated through Cocos2dxJavascriptJavaBridge and in most callbacks
 * posted to the GL thread with runOnGLThread. Lifecycle events go to SDKWrapper, and activity
 * results also go to the two Facebook callback managers so login and share dialogs can report
 * back.
 */
package org.cocos2dx.javascript;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method whose name starts with JC_ has the same body as the method without that prefix, so a
 * change to one of a pair has to be made to the other too, or callers of the two names will see
 * different behaviour.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the last script string built for the bridge; requestFBInfo writes it and its GL-thread
     * runnable reads the field when it runs, not when it was posted; callCocosAdjust also assigns
     * it.
     */
    static String  emit;
    static Integer mode=0;//0:login 1:bind
    /**
     * APP_CHANNEL, APP_API and APP_VERSION stay null until onCreate reads them from this
     * activity's meta-data and the package info, so their getters return null if called earlier or
     * if a lookup fails.
     */
    static String APP_CHANNEL=null;
    static String APP_API=null;
    static String APP_VERSION=null;

    /**
     * Set in onCreate before initLogin and initFBShare run, since the share dialog is built on it;
     * every static helper in the class dereferences it.
     */
    static AppActivity m_Instance;
    static AppActivity m_self=null;
    /**
     * callbackManager is created in initLogin and shareManager in initFBShare; onActivityResult
     * passes every result to both, which is how the Facebook login and share flows deliver their
     * outcomes.
     */
    CallbackManager callbackManager = null ;
    CallbackManager shareManager   = null ;


    /**
     * Static and created once in initFBShare on m_Instance; doShare and JC_doShare show their
     * content through it, so they need onCreate to have finished first.
     */
    static ShareDialog fbShareDialog;

    /**
     * Sets mode to 1 before starting the login so that requestFBInfo, which runs later from the
     * login callback, tags the profile it sends back as a bind; only public_profile is requested.
     */
    public static void BindFb() {
        mode=1;
        Log.d("sdk初始化","=======================>>>>>>facebook login");
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList("public_profile"));

    }
    public static void JC_BindFb() {
        mode=1;
        Log.d("sdk初始化","=======================>>>>>>facebook login");
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList("public_profile"));
    }
    /**
     * Sets mode to 0 and requests gaming_user_picture; the outcome arrives later through the
     * callback registered in initLogin, never as a return value.
     */
    public static void Login() {
        mode=0;
        Log.d("sdk初始化","=======================>>>>>>facebook login");
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList( "gaming_user_picture"));
    }
    public static void JC_Login() {
        mode=0;
        Log.d("sdk初始化","=======================>>>>>>facebook login");
        LoginManager.getInstance().logInWithReadPermissions(m_Instance, Arrays.asList( "gaming_user_picture"));
    }

    public static void test(String str) {
        Log.d("sdk初始化","=======================>>>>>>>>>>>>>>>>>>>>:" +2);
        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_facebook_login_callback', "+"'asdasdasdasdqweqweqweqweqweqwe'"+")");
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The chooser arguments are red, green, blue, alpha, depth and stencil sizes, giving a
        // 16-bit RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer; SDKWrapper gets the view before it is returned.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            String[] requestArray = new String[lackedPermission.size()];
            lackedPermission.toArray(requestArray);
            m_Instance.requestPermissions(requestArray, 1024);
        }
    }

    /**
     * Any request code other than 1024, or any denied entry, shows the long toast and opens this
     * app's details page in system settings; an empty grantResults array counts as fully granted,
     * so code 1024 with no results does nothing beyond the superclass call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            Toast.makeText(this, "App is missing necessary permissions! Please click \"Permissions\" to open the required permissions.",
                    Toast.LENGTH_LONG).show();
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);

        }
    }

    /**
     * Stops at the first PERMISSION_DENIED entry; for example {GRANTED, DENIED} gives false, while
     * an empty array gives true because the loop never runs.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    /**
     * Puts str on the system clipboard as plain text labelled com.example.clip; the manager and
     * clip are kept in the static fields cm and mClipData, overwritten on every call.
     */
    public static void copyToBoard(String str){
        cm = (ClipboardManager) m_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipData = ClipData.newPlainText("com.example.clip", str);
        cm.setPrimaryClip(mClipData);
    }
    public static void JC_copyToBoard(String str){
        cm = (ClipboardManager) m_Instance.getSystemService(Context.CLIPBOARD_SERVICE);
        mClipData = ClipData.newPlainText("com.example.clip", str);
        cm.setPrimaryClip(mClipData);
    }
    /**
     * Same body as doShare below; see there for the JSON contract and the order in which url and
     * img are checked.
     */
    public static void JC_doShare(String args) {
        Log.d("doShare", "====   data:"+args);
        try {
            JSONObject json=new JSONObject(args);
            String img =json.getString("img");
            String link =json.getString("url");
            if(link.length()>0){
                Log.d("doShare——url", "====   data:"+args);
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl( Uri.parse(link) )
                        .build();
                fbShareDialog.show( linkContent );
            }else if(img.length()>0){
                Log.d("doShare--img", "====   data:"+args);
                try {
                    Bitmap bm=getBitmap(img);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap( bm )
                            .build();
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                            .addPhoto( photo )
                            .build();
                    fbShareDialog.show( sharePhotoContent );
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void doShare(String args) {
        Log.d("doShare", "====   data:"+args);
        try {
            JSONObject json=new JSONObject(args);
            String img =json.getString("img");
            String link =json.getString("url");
            if(link.length()>0){
                Log.d("doShare——url", "====   data:"+args);
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl( Uri.parse(link) )
                        .build();
                fbShareDialog.show( linkContent );
            }else if(img.length()>0){
                Log.d("doShare--img", "====   data:"+args);
                try {
                    // getBitmap downloads on the calling thread and blocks until the response
                    // arrives; a network failure lands in the IOException catch below and no
                    // dialog is shown.
                    Bitmap bm=getBitmap(img);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap( bm )
                            .build();
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                            .addPhoto( photo )
                            .build();
                    fbShareDialog.show( sharePhotoContent );
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same body as doShareWhatsapp below; see there for the JSON keys and the two intent branches.
     */
    public static void JC_doShareWhatsapp(String args) {
        Log.d("doShareWhatsapp", "====   data:"+args);
        try {
            JSONObject json=new JSONObject(args);
            String txt =json.getString("txt");
            String img =json.getString("img");
            try {
                if(img.length()>0){
                    Bitmap bm=getBitmap(img);
                    // A null bitmap, from a non-200 response or undecodable data, is turned into
                    // an IOException so it lands in the same catch as a network failure and no
                    // intent is started.
                    if(bm==null) throw new IOException("image not loaded: "+img);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(m_Instance.getContentResolver(),bm,null,null));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    // Lets the receiving app read the media-store URI passed in EXTRA_STREAM.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        m_Instance.startActivity(share);
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        m_Instance.startActivity(share);
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects both txt and img keys. With a non-empty img it downloads the picture, stores it in
     * the device media store through insertImage and sends the returned content URI together with
     * the text; with an empty img it sends the text alone as text/plain. The intent is tied to the
     * com.whatsapp package, so when that app is absent startActivity throws
     * ActivityNotFoundException and a short toast is shown instead.
     */
    public static void doShareWhatsapp(String args) {
        Log.d("doShareWhatsapp", "====   data:"+args);
        try {
            JSONObject json=new JSONObject(args);
            String txt =json.getString("txt");
            String img =json.getString("img");
            try {
                if(img.length()>0){
                    Bitmap bm=getBitmap(img);
                    if(bm==null) throw new IOException("image not loaded: "+img);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(m_Instance.getContentResolver(),bm,null,null));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        m_Instance.startActivity(share);
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        m_Instance.startActivity(share);
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same txt and img contract as doShareWhatsapp, but with no target package: the intent is
     * wrapped in a system chooser titled "share to", so the user picks the receiving app, and the
     * activity is launched as a new task.
     */
    public static void shareAct(String args) {
        Log.d("shareAct", "====   data:"+args);
        try {
            JSONObject json=new JSONObject(args);
            String txt =json.getString("txt");
            String img =json.getString("img");
            Log.d("shareAct", "img====   data:"+img.length());
            try {
                if(img.length()>0){
                    Bitmap bm=getBitmap(img);
                    if(bm==null) throw new IOException("image not loaded: "+img);
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(m_Instance.getContentResolver(),bm,null,null));
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        m_Instance.startActivity(Intent.createChooser(share, "share to"));
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "share not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, txt);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        m_Instance.startActivity(Intent.createChooser(share, "share to"));
                    }catch(android.content.ActivityNotFoundException ex) {
                        Toast.makeText(m_Instance, "share not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * args is appended unchanged after phone= in the send URL, so it must already be the phone
     * number in the form that service expects; the intent is limited to com.whatsapp and any
     * exception, including a missing app, is only printed.
     */
    public static void chatInWhatsApp(String args){
        Log.d("chatInWhatsApp........", "====   data:"+args);
        try {
            String str_url = "https://api.whatsapp.com/send?phone="+args;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_url));
            //指定启动哪个app，这里所说是whatsapp
            intent.setPackage("com.whatsapp");
            m_Instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * duration is in milliseconds; the int widens to the long that Vibrator.vibrate takes.
     */
    public static void do_vibrate(int duration)
    {
            Vibrator myVibrator = (Vibrator) m_Instance.getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(duration);
    }
    private static ClipData mClipData;
    private static ClipboardManager cm;

    /**
     * Posts the script to the GL thread and evaluates it there, the same pattern the share, unzip
     * and profile callbacks follow.
     */
    private void sendJsMsg(final String js) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Stores js under the localStorage key 'adjust' by evaluating a setItem call at once on the
     * calling thread; callCocosAdjustGoogleAdId does the same for 'google_ad_id'. Nothing is
     * emitted, so script code sees the value only when it reads that key.
     */
    public static void callJS(final String js) {
        String str="cc.sys.localStorage.setItem('adjust', '"+js+"');";
        Log.d("adjust","ace=======================>>>>>>>>>>>>>>>>>>>>:adjust:" + str);
        Cocos2dxJavascriptJavaBridge.evalString(str);
    }
    public static void callCocosAdjustGoogleAdId(final String js) {
        String str="cc.sys.localStorage.setItem('google_ad_id', '"+js+"');";
        Log.d("adjust","ace=======================>>>>>>>>>>>>>>>>>>>>:google_ad_id:" + str);
        Cocos2dxJavascriptJavaBridge.evalString(str);
    }
    /**
     * Emits native_adjust_callback with js as the single argument, evaluated at once on the
     * calling thread, and leaves the built script in emit.
     */
    public static void callCocosAdjust(final String js) {
        Cocos2dxJavascriptJavaBridge.evalString(
                emit="$.emit('native_adjust_callback', '" + js + "')");
    }
    /**
     * Evaluates the given script text exactly as passed, on the calling thread.
     */
    public static void callCmd(final String js) {
        Log.d("callCmd","cmd:" + js);
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }

    /**
     * These overrides differ in whether SDKWrapper is told before or after the superclass call;
     * keep each order as it stands when editing them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    /**
     * Mirrors onCreate: only a task-root instance initialised SDKWrapper, so only a task-root
     * instance tells it to shut down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    public static String getAppChannel() {
        return APP_CHANNEL;
    }
    public static String JC_getAppChannel() {
        return APP_CHANNEL;
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }
    public static String JC_getAppVersion() {
        return APP_VERSION;
    }

    public static String getGooglePlayId() {
        return Adjust.getAdid();
    }



    public static String getGamePackageName() {
        return m_Instance.getPackageName();
    }
    public static String JC_getGamePackageName() {
        return m_Instance.getPackageName();
    }
    public static String getAmazonId() {
        return  Adjust.getAdid();
    }

    public static  String getAndroidId(){
        return Settings.System.getString(m_Instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Returns the static refrral value of GwinningteenpattiApplication as it is at the moment of
     * the call.
     */
    public static  String getRefrralCode(){
        return GwinningteenpattiApplication.refrral;
    }
    public static  String getAppApi(){
        return APP_API;
    }
    public static  String JC_getAppApi(){
        return APP_API;
    }
    /**
     * Any Throwable during the lookup, including one from m_Instance being null, gives false, the
     * same answer as an unknown or null installer.
     */
    public static boolean getInstallFromStore()
    {
        try
        {
            // The package name of the app that has installed your app
            final String installer = m_Instance.getPackageManager().getInstallerPackageName(m_Instance.getPackageName());
            // true if your app has been downloaded from Play Store
            return installer != null && installer.equals("com.android.vending");
        }
        catch (Throwable tr)
        {
            return false;
        }
    }
    public static  String JC_getRefrralCode(){
        return GwinningteenpattiApplication.refrral;
    }
    public static  boolean JC_getInstallFromStore()
    {
        try
        {
            // The package name of the app that has installed your app
            final String installer = m_Instance.getPackageManager().getInstallerPackageName(m_Instance.getPackageName());
            // true if your app has been downloaded from Play Store
            return installer != null && installer.equals("com.android.vending");
        }
        catch (Throwable tr)
        {
            return false;
        }
    }
    public static  String  JC_getAndroidId(){
        return Settings.System.getString(m_Instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Emits native_unZipPack_callback on the GL thread with the zip path, target path, filesName
     * and state, where state is 1 after a successful extraction and 0 after an error; for example
     * ("a.zip","out","pack",1) evaluates $.emit('native_unZipPack_callback',
     * 'a.zip','out','pack',1).
     */
    private void unzipCallBack(final String  zippath,final  String unzippath,final String filesName,final Integer state)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String str= "$.emit('native_unZipPack_callback', '" + zippath+"','"+unzippath+"','"+filesName+"',"+state.toString()+")";
                System.out.println(str);
                Cocos2dxJavascriptJavaBridge.evalString(
                        str);
            }
        });
    }

    /**
     * Does the whole job on a new background thread and returns at once; the outcome comes back
     * only through unzipCallBack. When entriesStayInside rejects the archive it prints a message
     * and returns without a callback, and a cancelled task also sends none; every other failure,
     * including an exception from the check itself, reports state 0.
     */
    public static void unZipPack(final String zippath,final String unzippath,final String filesName){
        new Thread(new Runnable(){
            @Override
            public void run(){
                try {
                if (!entriesStayInside(zippath, unzippath)) {
                    System.out.println("Error occurred. Error message: zip entry outside target folder");
                    return;
                }
                final ZipFile zipFile = new ZipFile(zippath);
                ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
                // setRunInThread(true) makes extractAll return immediately while zip4j extracts on
                // its own thread, which is why the loop below polls the progress monitor every 100
                // ms until its state is READY again before the result is read.
                zipFile.setRunInThread(true);
                zipFile.extractAll(unzippath);
                // wait until the extraction task is done
                while (!progressMonitor.getState().equals(ProgressMonitor.State.READY)) {
                    System.out.println("Percentage done: " + progressMonitor.getPercentDone());
                    System.out.println("Current file: " + progressMonitor.getFileName());
                    System.out.println("Current task: " + progressMonitor.getCurrentTask());
                    Thread.sleep(100);
                }
                if (progressMonitor.getResult().equals(ProgressMonitor.Result.SUCCESS)) {
                    System.out.println("Successfully added folder to zip");
                    m_Instance.unzipCallBack(zippath,unzippath,filesName,1);
                } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.ERROR)) {
                    System.out.println("Error occurred. Error message: " + progressMonitor.getException().getMessage());
                    m_Instance.unzipCallBack(zippath,unzippath,filesName,0);
                } else if (progressMonitor.getResult().equals(ProgressMonitor.Result.CANCELLED)) {
                    System.out.println("Task cancelled");
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_Instance.unzipCallBack(zippath,unzippath,filesName,0);
            }
            }
        }).start();
    }

    /**
     * Resolves each entry name against the canonical target folder and rejects the archive if any
     * canonical result lands outside it. Example: with unzippath /data/out, basePath becomes
     * /data/out/; entry img/a.png resolves to /data/out/img/a.png and passes, while ../x resolves
     * to /data/x and fails. The trailing separator stops a sibling such as /data/outer from
     * passing the prefix test, and the equals test admits an entry that resolves to the folder
     * itself.
     */
    private static boolean entriesStayInside(String zippath, String unzippath) throws IOException {
        File base = new File(unzippath).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zippath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(base, entry.getName()).getCanonicalFile();
                if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
                    return false;
                }
            }
        } finally {
            // Closing in finally means the early false return still releases the archive.
            zip.close();
        }
        return true;
    }

    /**
     * Needs API 26, where NotificationChannel exists; level is a NotificationManager importance
     * constant.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelID, String channelNAME, int level) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
        manager.createNotificationChannel(channel);
    }

    /**
     * 跳转到通知设置页
     */
    public static void goToSetNotify(Context context) {
        Intent intent = null;
        // On API 26 and later the target app goes in the platform EXTRA_APP_PACKAGE extra; older
        // versions get the same action with app_package and app_uid extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getApplicationContext().getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }
    /**
     * Returns false when the check throws, so a failure reads the same as notifications being
     * switched off.
     */
    public static boolean isOpenNotify(Context context) {
        boolean isOpen = false;
        try {
            isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }
    /**
     * Locks the activity to portrait; hSet and JC_hSet lock it to landscape, and each request
     * stays until another call replaces it.
     */
    public static void vSet(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public static void hSet(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    public static void JC_vSet(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public static void JC_hSet(){
        m_Instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
   public static void testbugly(){
   }
    /**
     * Runs once per activity instance; the static fields it fills are shared by every static
     * helper in the class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // An instance that is not the task root returns right after super.onCreate, so it never
        // initialises SDKWrapper, m_Instance or the Facebook managers, and the static helpers keep
        // using whatever m_Instance already holds.
        if (!isTaskRoot()) {
            return;
        }

        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.getInstance().init(this);
        // Logs a Base64 SHA digest of each signing certificate of this package; any failure here
        // is ignored and startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("HashKey=========",
                        Base64.encodeToString(md.digest(),
                                Base64.DEFAULT));
            }
        } catch (Exception ex) {
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must be set before initLogin, initFBShare and getAndroidId on the next lines, since all
        // of them read m_Instance.
        m_Instance = this;

        initLogin();
        initFBShare();
        // Tracks the ADJUST_EVENT_TOKEN event with the Android id as order id; Android's lenient
        // org.json parser accepts the unquoted keys and single quotes of this literal.
        adjustCollectEventData("{event:'ADJUST_EVENT_TOKEN',orderId:'" + getAndroidId() + "'}");


        // APP_CHANNEL and APP_API come from the app_channel and app_api meta-data entries declared
        // on this activity.
        try {

            PackageManager pm = getPackageManager();
            ActivityInfo ai;
            ai = pm.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            APP_CHANNEL = ai.metaData.getString("app_channel");
            APP_API = ai.metaData.getString("app_api");
            System.out.println("APP_CHANNEL:" + APP_CHANNEL);
            System.out.println("APP_API:" + APP_API);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PackageManager packageManager = m_Instance.getPackageManager();
        try {
            // APP_VERSION is the versionName of this package, read after the meta-data so either
            // lookup can fail on its own.
            APP_VERSION = packageManager.getPackageInfo(m_Instance.getPackageName(), 0).versionName;
            System.out.println("APP_VERSION:" + APP_VERSION);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the single login callback used by Login, BindFb and their JC_ twins; success and
     * cancel both lead to requestFBInfo, while an error is only logged, so the script side
     * receives no event for it.
     */
    private void initLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("facebook onSuccess","=======================>>>>>>111111");
                        // login success
                        requestFBInfo();
                    }

                    @Override
                    public void onCancel() {
                        // login cancel
                        Log.d("facebook onCancel","=======================>>>>>>22222");
                        requestFBInfo();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("facebook onError","=======================>>>>>>33333");
                        // login fail
                    }
                });
    }
    /**
     * Builds the share dialog on m_Instance and reports each outcome to the script as
     * native_share_callback with 'facebook' and a code: 1 for success, 2 for cancel, 3 for error,
     * each after a short toast.
     */
    private void initFBShare() {
        shareManager = CallbackManager.Factory.create();
        fbShareDialog=new ShareDialog( m_Instance );

        fbShareDialog.registerCallback(  shareManager,
        new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                Toast.makeText( m_Instance, "分享成功", Toast.LENGTH_SHORT ).show();
                Log.d("share", "=======================>>>>>>aaa    facebook result:"+result.toString());
                m_Instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',1)");
                    }
                });
            }
            @Override
            public void onCancel()
            {
                Toast.makeText( m_Instance, "分享取消", Toast.LENGTH_SHORT ).show();
                Log.d("share", "=======================>>>>>>bbb    facebook result:");
                m_Instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',2)");
                    }
                });
            }
            @Override
            public void onError(FacebookException e)
            {
               Toast.makeText( m_Instance, "分享失败", Toast.LENGTH_SHORT ).show();
               Log.d("share", "=======================>>>>>>ccc    facebook result:"+e.toString());
                m_Instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("$.emit('native_share_callback', 'facebook',3)");
                    }
                });
            }
        }
    );
    }
    /**
     * Asks the Graph API for id, name, gender and picture of the current token's user and sends
     * back an object with mode, id, name and, when picture.data exists, icon set to its url;
     * gender is fetched but not forwarded. JSONObject.quote wraps the serialised object as an
     * escaped string so the script gets one string argument, e.g.
     * $.emit('native_facebook_callback', "{\"mode\":0,\"id\":\"42\",\"name\":\"A\"}"). A null
     * response object sends nothing, and a missing id or name becomes a RuntimeException.
     */
    private void requestFBInfo() {
        Bundle params = new Bundle();
        // Set request parameters: the fields we want from the graph API
        params.putString("fields", "id,name,gender,picture");
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject responseObject,
                                            GraphResponse response) {
                        // After request was done，responseObject includes your Facebook account information
                        // get id, name and picture information
                        if(responseObject!=null) {
                            try {
                                JSONObject data = new JSONObject();
                                // mode is read when the response arrives, so it reflects the most
                                // recent Login or BindFb call at that moment.
                                data.put("mode",mode);
                                data.put("id", responseObject.getString("id"));
                                data.put("name", responseObject.getString("name"));
                                JSONObject picture = responseObject.optJSONObject("picture");
                                if (picture != null) {
                                    JSONObject pic = picture.optJSONObject("data");
                                    if (pic != null) {
                                        data.put("icon", pic.getString("url"));
                                    }
                                }
                                emit="$.emit('native_facebook_callback', " + JSONObject.quote(data.toString()) + ")";
                                Log.d("fbback:","=====" + data);
                                Log.d("fbback:","=====" + responseObject);
                                m_Instance.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxJavascriptJavaBridge.evalString(emit);
                                        Log.d("emit:", "=====" + emit);
                                    }
                                });

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
        );
        request.setParameters(params);
        // Runs the request asynchronously; this method returns before the profile is known.
        request.executeAsync(); // Start the request
    }



    @Override
    protected void onStart(){
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }



    /**
     * Both Facebook managers see every result so whichever flow started the activity can finish,
     * and SDKWrapper gets it last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        shareManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Same body as getAdjustAttribution below; see there for the keys and the fallback value.
     */
    public static String JC_getAdjustAttribution(){
        String attribution_data ="{}";
        try {
            AdjustAttribution attribution=Adjust.getAttribution();
            try {
                JSONObject paramPayload = new JSONObject();
                paramPayload.put("tt",attribution.trackerToken);
                paramPayload.put("tn",attribution.trackerName);
                paramPayload.put("net",attribution.network);
                paramPayload.put("cam",attribution.campaign);
                paramPayload.put("adid",attribution.adid);
                attribution_data=paramPayload.toString();
                Log.d("ace", "=======================>>>>>>>>>>>>>>>>>>>>:::::" + attribution);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }catch (Exception e) {
            Log.d("ace", "attribution message empty");
            attribution_data="{\"tt\":\"\",\"tn\":\"\",\"net\":\"ERROR\",\"cam\":\"\",\"adid\":\"\"}";
        }
        return attribution_data;
    }
    /**
     * Returns the attribution as JSON with keys tt, tn, net, cam and adid; org.json drops a key
     * whose value is null, so a missing campaign simply omits cam. If Adjust returns no
     * attribution object, the field access throws and the outer catch, which also catches the
     * RuntimeException wrapping a JSONException, returns the fallback with empty fields and net
     * set to ERROR.
     */
    public static String getAdjustAttribution(){
        String attribution_data ="{}";
        try {
            AdjustAttribution attribution=Adjust.getAttribution();
            try {
                JSONObject paramPayload = new JSONObject();
                paramPayload.put("tt",attribution.trackerToken);
                paramPayload.put("tn",attribution.trackerName);
                paramPayload.put("net",attribution.network);
                paramPayload.put("cam",attribution.campaign);
                paramPayload.put("adid",attribution.adid);
                attribution_data=paramPayload.toString();
                Log.d("ace", "=======================>>>>>>>>>>>>>>>>>>>>:::::" + attribution);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }catch (Exception e) {
            Log.d("ace", "attribution message empty");
            attribution_data="{\"tt\":\"\",\"tn\":\"\",\"net\":\"ERROR\",\"cam\":\"\",\"adid\":\"\"}";
        }
       return attribution_data;
    }

    /**
     * Returns Adjust's adid exactly as the SDK gives it, after logging it.
     */
    public static String getAdjustId(){
        String adjust_id =Adjust.getAdid();
        Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>:" + adjust_id);
        return  adjust_id;
    }


    /**
     * Tracks a bare event by its token, with no revenue or order id; JC_adjustCollectEvent does
     * the same.
     */
    public static void  adjustCollectEvent(String key){
        AdjustEvent adjustEvent = new AdjustEvent(key);
        Adjust.trackEvent(adjustEvent);
    }

    public static void  JC_adjustCollectEvent(String key){
        AdjustEvent adjustEvent = new AdjustEvent(key);
        Adjust.trackEvent(adjustEvent);
    }
    /**
     * Same body as adjustCollectEventData below; see there for the keys, defaults and worked
     * example.
     */
    public static void  JC_adjustCollectEventData(final String str){
        try {
            JSONObject jsonClient = new JSONObject(str);
            String event ="";
            String orderId ="";
            Double amt =0.0;
            String cur ="";
            if(jsonClient.has("event"))
                event ="" + jsonClient.getString("event");
            if(jsonClient.has("orderId"))
            orderId = jsonClient.getString("orderId");
            if(jsonClient.has("revenue"))
                amt = jsonClient.getDouble("revenue");
            if(jsonClient.has("currency"))
                cur = jsonClient.getString("currency");
            Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>adjustCollectEventData:" + str);
            if (event.length()>0) {
                AdjustEvent adjustEvent = new AdjustEvent(event);
                if (amt>0){
                    if(cur.length()==0) cur="INR";
                    Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>setRevenue:" + amt+","+cur);
                    adjustEvent.setRevenue(amt,cur);
                }
                if (orderId.length()>0) {
                    Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>setOrderId:" + orderId);
                    adjustEvent.setOrderId(orderId);
                }
                Adjust.trackEvent(adjustEvent);
            } else{
                Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>adjustCollectEventData-event-empty");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads the optional keys event, orderId, revenue and currency from str, each keeping its
     * default when absent, and tracks only a non-empty event. Revenue is attached only when above
     * zero, with INR when no currency was given, and an order id only when non-empty. For example
     * {"event":"e1","revenue":99.5} tracks e1 with 99.5 INR and no order id, while {"revenue":10}
     * tracks nothing. Malformed JSON or a value of the wrong type only prints the JSONException.
     */
    public static void  adjustCollectEventData(final String str){
        try {
            JSONObject jsonClient = new JSONObject(str);
            String event ="";
            String orderId ="";
            Double amt =0.0;
            String cur ="";
            if(jsonClient.has("event"))
                event ="" + jsonClient.getString("event");
            if(jsonClient.has("orderId"))
            orderId = jsonClient.getString("orderId");
            if(jsonClient.has("revenue"))
                amt = jsonClient.getDouble("revenue");
            if(jsonClient.has("currency"))
                cur = jsonClient.getString("currency");
            Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>adjustCollectEventData:" + str);
            if (event.length()>0) {
                AdjustEvent adjustEvent = new AdjustEvent(event);
                if (amt>0){
                    if(cur.length()==0) cur="INR";
                    Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>setRevenue:" + amt+","+cur);
                    adjustEvent.setRevenue(amt,cur);
                }
                if (orderId.length()>0) {
                    Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>setOrderId:" + orderId);
                    adjustEvent.setOrderId(orderId);
                }
                Adjust.trackEvent(adjustEvent);
            } else{
                Log.d("Adjust", "=======================>>>>>>>>>>>>>>>>>>>>adjustCollectEventData-event-empty");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns the versionName of the named installed package, or an empty string when the package
     * manager does not find it.
     */
    public static String getPkgInfo(String pkgName){
        String appVersion="";
        PackageManager packageManager =m_Instance.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            appVersion = packageInfo.versionName;
            System.out.println("getPackageInfo:" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return  appVersion;
    }
    /**
     * Blocking GET with a five-second connect timeout that returns null for any status other than
     * 200 or when BitmapFactory cannot decode the body. A malformed url throws
     * MalformedURLException, a subclass of IOException, so the callers' IOException handlers cover
     * it too.
     */
    public static Bitmap getBitmap(String url) throws IOException
    {
        Bitmap bitmap = null;
        //创建URL网址
        URL uri = new URL(url);
        //打开网址并转型httpURLConnection
        HttpURLConnection httpURLConnection = (HttpURLConnection)uri.openConnection();
        //超时时间 毫秒
        httpURLConnection.setConnectTimeout(5 * 1000);
        //设置访问请求方式
        httpURLConnection.setRequestMethod("GET");
        //返回状态码。200只请求成功
        int code = httpURLConnection.getResponseCode();
        // Only a 200 response body is decoded; every other status falls through with bitmap still
        // null, and the connection is disconnected either way.
        if(code == HttpURLConnection.HTTP_OK){
            InputStream inputStream = httpURLConnection.getInputStream();
            //inputStream创建一个bitmap
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        httpURLConnection.disconnect();
        return bitmap;
    }

}
