/*
 * Bridges an Android game activity to platform services and to a pluggable SDK implementation,
 * using one lazily created shared instance. The activity's lifecycle callbacks are forwarded to
 * the ThirdSdkInterface given to init, so init must run before any of them, and onCreate must run
 * before the static helpers, which all reach the activity through mGameActivity. Each static
 * helper takes one string and returns a string. Helpers whose work happens on the UI thread or
 * completes later return "" at once and report their real result through
 * NativeCallJS.nativeCallback, under a name matching the helper. Location can come from system
 * providers or from a one-shot Tencent fix cached in mTencentLocation, and both are turned into
 * JSON strings.
 */
package com.cocos.thirdlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cocos.thirdlib.pictureselector.PictureSelector;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkHelper implements LocationListener {
    /**
     * Created on the first getInstance call and never replaced, so every static helper shares the
     * same activity, interface and cached state.
     */
    private static ThirdSdkHelper mInstace = null;
    public GameActivity mGameActivity = null;
    public ThirdSdkInterface mInterface = null;

    /**
     * Picture-selection options that selectPicture overwrites from its JSON argument. Because they
     * are static, they outlive the call and can be read by any code that runs after the selector
     * returns.
     */
    public static int selectPicSize = 160;
    public static int selectPicIsPng = 1;
    public static float selectPicQuality = 1;
    public static String selectPicPath = "";

    public static final String TAG = "ThirdSdkHelper";
    /**
     * Set in onCreate to the clipboard text read at launch, and returned unchanged by
     * getDebugInfo.
     */
    public static String sDebugInfo = "";//调试信息

    /**
     * The system location callbacks are routed back to this object, so onDestroy must unregister
     * this same reference.
     */
    protected LocationListener mLocationListener = this;
    /**
     * Holds the last fix from a Tencent single-shot request. getLastKnownLocation falls back to it
     * when no system location is available.
     */
    protected TencentLocation mTencentLocation = null;//腾讯地图的地址

    public String launchData = "";//其他app调起当前app传递的参数
    public String launchClipboardInfo = "";//启动时剪切板中的内容

    /**
     * Lazy and unsynchronized, so the first call should happen on one thread before others use the
     * instance.
     */
    public static ThirdSdkHelper getInstance() {
        if (mInstace == null) {
            mInstace = new ThirdSdkHelper();
        }
        return mInstace;
    }

    public void init(ThirdSdkInterface interf) {
        mInterface = interf;
    }

    //响应接口
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle forwarder goes through getInstance().mInterface, so calling one before
        // init leaves nothing to forward to.
        getInstance().mInterface.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        getInstance().mInterface.onBackPressed();
    }

    /**
     * Order matters: the activity is stored first because getClipboardText reads it, and the
     * clipboard is captured before the SDK's onCreate can change it. The launch intent is recorded
     * last.
     */
    public void onCreate(GameActivity gameActivity) {
        mGameActivity = gameActivity;

        sDebugInfo = getClipboardText();
        launchClipboardInfo = sDebugInfo;//启动的时候记录剪切板

        Log.d(TAG, "" + ThirdSdkHelper.sDebugInfo);

        getInstance().mInterface.onCreate(mGameActivity);

        recordLaunchData(mGameActivity.getIntent());
    }

    public void onApplicationCreate(Application application) {
        getInstance().mInterface.onApplicationCreate(application);
    }

    public void onConfigurationChanged(Configuration config) {
        getInstance().mInterface.onConfigurationChanged(config);
    }

    public void onDestroy() {
        // Stops the GPS updates that listenLocation or onProviderEnabled registered with this
        // listener, before the SDK is told the activity is going away.
        LocationManager locationManager = (LocationManager) mGameActivity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(getInstance().mLocationListener);
        }
        getInstance().mInterface.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        // A new intent can replace launchData, but only if it carries both oldUid and oldToken.
        // Otherwise the earlier value is kept.
        recordLaunchData(intent);
        getInstance().mInterface.onNewIntent(intent);
    }

    public void onPause() {
        getInstance().mInterface.onPause();
    }

    public void onRestart() {
        getInstance().mInterface.onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        getInstance().mInterface.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        getInstance().mInterface.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        getInstance().mInterface.onSaveInstanceState(outState);
    }

    public void onStart() {
        getInstance().mInterface.onStart();
    }

    public void onStop() {
        getInstance().mInterface.onStop();
    }

    public GameActivity getGameActivity() {
        return mGameActivity;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        getInstance().mInterface.setGLSurfaceView(view);
    }

    public void handleIntent(Intent intent) {
        getInstance().mInterface.handleIntent(intent);
    }

    /**
     * Forwards on the UI thread and returns "" right away, so the caller gets no result from the
     * SDK's setParameter.
     */
    public static String setParameter(final String param) {
        getInstance().mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().mInterface.setParameter(param);
            }
        });

        return "";
    }

    /**
     * Unlike setParameter and sdkShare, login, quit, pay and completePay call the SDK on the
     * caller's thread.
     */
    public static String login(final String param) {
        getInstance().mInterface.login(param);

        return "";
    }

    public static String quit(final String param) {
        getInstance().mInterface.quit(param);

        return "";
    }

    public static String pay(final String orderStr) {
        Log.d(TAG, "" + orderStr);
        getInstance().mInterface.pay(orderStr);

        return "";
    }

    public static String completePay(final String orderStr) {
        getInstance().mInterface.completePay(orderStr);

        return "";
    }

    //渠道名称
    public static String getChannel(String param) {
        // The only SDK forwarder whose return value is passed back to the caller.
        return getInstance().mInterface.getChannel(param);
    }

    public static String sdkShare(final String param) {
        getInstance().mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().mInterface.sdkShare(param);
            }
        });

        return "";
    }

    public static String toast(final String str) {
        // The text is shown on the UI thread, so this returns before the toast appears.
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "" + str);
                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
            }
        });

        return "";
    }

    /**
     * Parses the JSON for the keys "param" and "cmd", with "" as the default for each. A
     * permission request with code 0 is made only when cmd is "agree", param is not
     * "buyaopermission", and the device runs API 23 or later. A JSON error is only printed, and
     * the raw string is forwarded to the SDK in every case, so the SDK's answer is always what the
     * caller gets.
     */
    public static String doCommand(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String ext = jsonObject.optString("param", "");
            String cmd = jsonObject.optString("cmd", "");

            if (!ext.equals("buyaopermission")) {
                if (cmd.equals("agree")) {
                    String[] strArr = {"", "",
                            ""};

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(getInstance().mGameActivity, strArr, 0);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return getInstance().mInterface.doCommand(param);
    }

    public static String getBatteryLevel(String param) {
        // The engine value is turned into a string by concatenation.
        return ""+ Cocos2dxHelper.getBatteryLevel();
    }

    public static String getNetworkType(String param) {
        return ""+ Cocos2dxHelper.getNetworkType();
    }

    public static String setClipboardText(String str) {
        Cocos2dxHelper.copyTextToClipboard(str);

        return "";
    }

    /**
     * On API 23 and later this uses ContextCompat.checkSelfPermission; on older releases it uses
     * checkCallingOrSelfPermission, where permissions are granted at install time. Either way the
     * result is true only on PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } else {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns "1" only when both storage read and write are granted, otherwise "". Callers should
     * test for "1" rather than expect "0".
     */
    public static String haveReadWritePermission(String param) {
        boolean permission = false;
        String result = "";

        GameActivity activity = getInstance().mGameActivity;
        if (checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)&&checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permission = true;
        } else {
            permission = false;
        }

        if (permission) {
            result = "1";
        }

        return  result;
    }

    public static String havePermission(final String permission) {
        Log.d(TAG, "判断是否拥有权限:" + permission);
        // Unlike haveReadWritePermission, this answers "0" rather than "" when the permission is
        // missing.
        return checkPermission(getInstance().mGameActivity, permission) ? "1" : "0";
    }

    public static String requestReadWritePermission(String param) {
        GameActivity activity = getInstance().mGameActivity;
        // Below API 23 no runtime dialog exists, so the callback fires at once with "". On newer
        // releases the result comes back to the activity under REQUEST_READWRITE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GameActivity.REQUEST_READWRITE);
        } else {
            NativeCallJS.nativeCallback(activity, "requestReadWritePermission", "");
        }

        return "";
    }

    public static String requestReadPhoneStatePermission(String param) {
        GameActivity activity = getInstance().mGameActivity;
        // Same pattern as requestReadWritePermission, using REQUEST_READPHONESTATE as the request
        // code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, GameActivity.REQUEST_READPHONESTATE);
        } else {
            NativeCallJS.nativeCallback(activity, "requestReadPhoneStatePermission", "");
        }

        return "";
    }

    public static String getIMEI(String param) {
        GameActivity activity = getInstance().mGameActivity;
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressLint({"HardwareIds", "MissingPermission"})
        String imei = checkPermission(activity, Manifest.permission.READ_PHONE_STATE) ? tm.getDeviceId():null;
        if (imei == null || imei.length() <= 0) {
            imei = "";
        }

        return imei;
    }

    public static String requestAudioPermission(String param) {
        GameActivity activity = getInstance().mGameActivity;
        // Same pattern as the other request helpers, using REQUEST_RECORDAUTIO as the request
        // code, with an immediate "" callback before API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, GameActivity.REQUEST_RECORDAUTIO);
        } else {
            NativeCallJS.nativeCallback(activity, "requestAudioPermission", "");
        }

        return "";
    }

    public static String haveRecordAudioPermission(String param) {
        String result = "";

        // Returns "1" when granted and "" otherwise.
        if (checkPermission(getInstance().mGameActivity, Manifest.permission.RECORD_AUDIO)) {
            result = "1";
        }

        return  result;
    }

    public static String haveLocationPermission(String param) {
        String result = "0";

        // Only fine location counts here, so an app holding just coarse location gets "0".
        if (checkPermission(getInstance().mGameActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            result = "1";
        }

        return  result;
    }

    //获取外置内存存储路径
    public static String getExternalStorageDirectory(String param) {
        String result = "";
        // Returns the absolute path of the shared external storage root, or "" if that path is
        // empty.
        String externalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (externalStorageDirectory != null && externalStorageDirectory.length() > 0) {
            result = externalStorageDirectory;
        }

        return result;
    }

    public static String getClipboardText() {
        GameActivity context = getInstance().mGameActivity;

        // Returns "" when there is no clipboard service, no primary clip, or no text in the first
        // item. Only the first item is read, and non-text items yield "".
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            return "";
        }

        ClipData clipData = clip.getPrimaryClip();
        if (clipData == null) {
            return "";
        }

        ClipData.Item item = clipData.getItemAt(0);
        if (item != null) {
            CharSequence sequence = item.getText();
            if (sequence != null) {
                return sequence.toString();
            }
        }

        return "";
    }

    /**
     * This overload runs the read on the UI thread and delivers the text through the
     * "getClipboardText" callback, returning "" to the caller at once.
     */
    public static String getClipboardText(final String param) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeCallJS.nativeCallback(activity, "getClipboardText", getClipboardText());
            }
        });

        return "";
    }

    public static String setKeepScreenOn(final String param) {
        getInstance().mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "1" keeps the screen on. Any other value, such as "true",
                // turns it off.
                Cocos2dxHelper.setKeepScreenOn(param.equals("1") ? true : false);
            }
        });

        return "";
    }

    public static String startRecord(final String param) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String status = "";
                try {
                    // JSON keys with their defaults: source (MIC), format (THREE_GPP), encoder
                    // (AAC), duration in seconds (15) and path (""). For example,
                    // {"path":"/x/a.3gp"} records from the microphone into 3GPP/AAC for up to 15
                    // seconds.
                    JSONObject jsonObject = new JSONObject(param);
                    int source = jsonObject.optInt("source", MediaRecorder.AudioSource.MIC);
                    int format = jsonObject.optInt("format", MediaRecorder.OutputFormat.THREE_GPP);

                    int encoder = jsonObject.optInt("encoder", MediaRecorder.AudioEncoder.AAC);
                    float duration = (float) jsonObject.optDouble("duration", 15);//录音时长
                    String path = jsonObject.optString("path", "");

                    assert path.length() > 0;
                    boolean recordFlag = MediaRecorderHelper.getInstance().startRecord(source, format, encoder, duration, path);
                    // The callback reports "1" only when MediaRecorderHelper accepted the start.
                    // Malformed JSON or a refused start both report "".
                    if (recordFlag) {
                        status = "1";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NativeCallJS.nativeCallback(activity, "startRecord", status);
            }
        });

        return "";
    }

    public static String stopRecord(final String param) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String status = "";

                // The stop result is reported as "1" on success and "" otherwise, through the
                // "stopRecord" callback.
                if (MediaRecorderHelper.getInstance().stopRecord()) {
                    status = "1";
                }

                NativeCallJS.nativeCallback(activity, "stopRecord", status);
            }
        });

        return "";
    }

    public static String playRecord(final String path) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaRecorderHelper.getInstance().playRecord(path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Log.d(TAG, "");
                        // The player is released here, inside the completion listener. The
                        // "playRecord" callback then echoes the path, so the caller can tell which
                        // file finished.
                        mediaPlayer.release();//释放资源
                        Log.d(TAG, "播放完成，释放完成");

                        NativeCallJS.nativeCallback(activity, "playRecord", path);
                    }
                });
            }
        });

        return "";
    }

    public static String getDebugInfo(final String param) {
        Log.d(TAG, "" + ThirdSdkHelper.sDebugInfo);
        return ThirdSdkHelper.sDebugInfo;
    }

    public static String selectPicture(final String param) {
        ThirdSdkHelper.getInstance().mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Defaults: png 1, size 160, quality 1.0, path "". The selector is opened only
                    // after the fields are stored. If the JSON is malformed, the constructor
                    // throws first, so the fields keep their earlier values and no selector opens.
                    JSONObject jsonObject = new JSONObject(param);
                    selectPicIsPng = jsonObject.optInt("png", 1);
                    selectPicSize = jsonObject.optInt("size", 160);
                    selectPicQuality = (float)jsonObject.optDouble("quality", 1);
                    selectPicPath = jsonObject.optString("path", "");

                    PictureSelector.create(ThirdSdkHelper.getInstance().mGameActivity, 21).selectPicture(true, 200, 200, 1, 1);//单选
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return "";
    }

    public static String listenLocation(final String param) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread. The only outcomes are registering GPS updates, showing a
                // toast, or requesting permission; no callback is sent from here.
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager == null) {
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    //如果GPS定位可用就使用GPS定位，且保证定位权限已被赋予
                    //设置监听器，最小更新间隔5秒或最小位移变化超过10米
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d("ThirdSdkHelper", "");
                        // Updates arrive in onLocationChanged at most every 5000 ms, or after at
                        // least 10 m of movement, and each one is sent as a "listenLocation"
                        // callback.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, getInstance().mLocationListener);
                    } else {
                        Log.d("ThirdSdkHelper", "没有可用的位置提供者");
                        Toast.makeText(activity, "请开启设备GPS定位功能", Toast.LENGTH_SHORT).show();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //没有定位权限就去申请定位权限
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GameActivity.REQUEST_LOCATIONSERVICE);
                }
            }
        });

        return "";
    }

    public static String isOpenGPS(String param) {
        String result = "";
        // Answers "1" when either the GPS or the network provider is enabled, and "0" only when
        // both are off. Permissions are not checked.
        LocationManager alm = (LocationManager) getInstance().mGameActivity.getSystemService(Context.LOCATION_SERVICE);
        //判断gps是否可用
        boolean isGPSOK = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        //判断网络定位是否可用
        boolean isNetOK = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isGPSOK || isNetOK) {
            //有一个可用即可
            result = "1";
        } else {
            result = "0";
        }

        return result;
    }

    public static String getLastKnownLocation(String param) {
        final GameActivity activity = getInstance().mGameActivity;
        Log.d(TAG, "getLastKnownLocation");//获取最后一次定位信息

        LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;

        //如果GPS定位可用就使用GPS定位，且保证定位权限已被赋予
        if (checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                //为空的话就使用腾讯地图SDK单次定位
                Log.d(TAG, "使用腾讯地图SDK定位");
                // Runs asynchronously on the main looper. Its result reaches the caller through
                // the "listenLocation" callback and is also stored in mTencentLocation. The
                // current call does not wait for it, so a first call with no GPS fix and no cache
                // returns "", and later calls return the cached fix.
                TencentLocationManager.getInstance(getInstance().mGameActivity).requestSingleFreshLocation(null, new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(final TencentLocation tencentLocation, final int error, String reason) {
                        Log.d(TAG, "使用腾讯地图SDK定位 onLocationChanged");

                        if (tencentLocation != null) {
                            getInstance().mTencentLocation = tencentLocation;

                            String result = getInstance().responseTencentLocation(tencentLocation);
                            NativeCallJS.nativeCallback(activity, "listenLocation", result);
                            Log.d(TAG, tencentLocation.getAddress());
                            Log.d(TAG, "" + error);
                            Log.d(TAG, reason);
                            Log.d(TAG, "" + tencentLocation.getLatitude() + "" + tencentLocation.getLongitude());
                        }
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                        Log.d(TAG, "使用腾讯地图SDK定位 onStatusUpdate");
                        Log.d(TAG, name);
                        Log.d(TAG, "" + status);
                        Log.d(TAG, desc);
                    }
                }, Looper.getMainLooper());
            }
        } else if (checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            //如果基站定位可用就使用基站定位，且保证定位权限已被赋予
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        String result = "";
        // A system fix from either provider is preferred over the Tencent cache, even a stale one.
        if (location != null) {
            Log.d(TAG, "使用系统定位");

            result = getInstance().responseLocation(location);

        } else {
            //使用腾讯地图的时候，先定位一次，然后使用缓存

            if (getInstance().mTencentLocation != null) {
                result = getInstance().responseTencentLocation(getInstance().mTencentLocation);

                Log.d(TAG, "使用腾讯地图保存的定位地址");
                Log.d(TAG, "" + getInstance().mTencentLocation.getLatitude() + "" + getInstance().mTencentLocation.getLongitude());
                Log.d(TAG, "" + getInstance().mTencentLocation.getAddress());
            } else {
                result = "";
            }
        }

        // The same string goes back both as the return value and through the
        // "getLastKnownLocation" callback. It is "" when nothing is known.
        NativeCallJS.nativeCallback(activity, "getLastKnownLocation", result);

        return result;
    }

    @Override
    public void onLocationChanged(Location location) {
        //如果位置发生变化,重新显示地理位置经纬度
        Log.d(TAG, "或得到了GPS定位数据");

        if (mGameActivity != null) {
            // Skipped when no activity is attached, since the callback needs it.
            NativeCallJS.nativeCallback(mGameActivity, "listenLocation", getInstance().responseLocation(location));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, provider + "");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, provider + "");
        LocationManager locationManager = (LocationManager) mGameActivity.getSystemService(Context.LOCATION_SERVICE);
        // When the user turns GPS back on, updates are registered again with the same 5000 ms / 10
        // m thresholds as listenLocation, provided fine location is still granted.
        if (provider.equals(LocationManager.GPS_PROVIDER) && checkPermission(mGameActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, getInstance().mLocationListener);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, provider + "" + status);
    }

    /**
     * Builds a JSON object with latitude and longitude, then adds locality, countryname, adminarea
     * and thoroughfare from the first Geocoder match, skipping any that are empty. The geocoder
     * lookup runs on the calling thread. If it throws IOException, the coordinates alone are
     * returned, and "" is returned only for a null location or a JSON error.
     */
    public String responseLocation(Location location) {
        String result = "";

        if (location == null) {
            return "";
        }

        GameActivity activity = getInstance().mGameActivity;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("latitude", location.getLatitude());//纬度
            jsonObject.put("longitude", location.getLongitude());//经度

            //响应其他信息
            //将经度，纬度转化为城市信息
            Geocoder geocoder = new Geocoder(activity);
            try {
                //纬度
                double latitude = location.getLatitude();
                //经度
                double longitude = location.getLongitude();
                // 解析经纬度
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    //获取一个
                    Address address = addresses.get(0);
                    //locality---地名
                    //CountryName--国家名
                    //AdminArea--省份
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        jsonObject.put("locality", address.getLocality());//城市
                    }
                    if (!TextUtils.isEmpty(address.getCountryName())) {
                        jsonObject.put("countryname", address.getCountryName());//国家
                    }
                    if (!TextUtils.isEmpty(address.getAdminArea())) {
                        jsonObject.put("adminarea", address.getAdminArea());//省
                    }
                    if (!TextUtils.isEmpty(address.getThoroughfare())) {
                        jsonObject.put("thoroughfare", address.getThoroughfare());//街道
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "经纬度转地址出错");
                e.printStackTrace();
            }

            result = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Holds the same latitude/longitude keys as responseLocation, but "adminarea" here carries the
     * whole Tencent address string, not just the province.
     */
    public String responseTencentLocation(TencentLocation mTencentLocation) {
        if (mTencentLocation == null) {
            return "";
        }

        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", mTencentLocation.getLatitude());//纬度
            jsonObject.put("longitude", mTencentLocation.getLongitude());//经度
            jsonObject.put("adminarea", mTencentLocation.getAddress());
            result = jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }

        return result;
    }

    /**
     * launchData is written only when the intent's data URI has both oldUid and oldToken query
     * parameters. For example, "...?oldUid=7&oldToken=ab" gives {"oldUid":"7","oldToken":"ab"}. In
     * every other case the previous value is kept.
     */
    private void recordLaunchData(Intent intent) {
        if (intent != null) {

            Uri uri = intent.getData();
            if (uri != null) {
                String oldUid = uri.getQueryParameter("oldUid");
                String oldToken = uri.getQueryParameter("oldToken");
                if (oldUid != null && oldToken != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("oldUid", oldUid);
                        jsonObject.put("oldToken", oldToken);
                        launchData = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static String getOtherAppLaunchData(String param) {
        // The value stays set until clearOtherAppLaunchData runs or a later intent with both
        // parameters replaces it.
        return getInstance().launchData;
    }

    public static String clearOtherAppLaunchData(String param) {
        getInstance().launchData = "";
        return "";
    }

    public static String getLaunchClipboardInfo(String param) {
        // Unlike sDebugInfo, this copy of the launch clipboard can be cleared, and getDebugInfo
        // keeps returning the original text afterwards.
        return getInstance().launchClipboardInfo;
    }

    public static String clearLaunchClipboardInfo(String param) {
        getInstance().launchClipboardInfo = "";
        return "";
    }

    public static String getAndroidID(String param) {
        final GameActivity activity = getInstance().mGameActivity;
        // Reads the secure ANDROID_ID setting through the activity's content resolver and returns
        // it with no empty-value handling.
        String androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    public static String getSerialNumber(String param) {
        String serialNumber = Build.SERIAL;
        // A null or empty Build.SERIAL is turned into "".
        if (serialNumber == null || serialNumber.length() <= 0) {
            serialNumber = "";
        }

        return serialNumber;
    }

    public static String nativeShare(final String shareData) {
        final GameActivity activity = getInstance().mGameActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                try {
                    // type 0 shares plain text with an empty subject. type 1 shares the file at
                    // content as an image via a file URI, for example
                    // {"type":1,"content":"/x/a.png"}. Any other type shares text with "des" as
                    // the subject.
                    JSONObject jsonObject = new JSONObject(shareData);
                    jsonObject.optInt("scene", 0);
                    int type = jsonObject.optInt("type",0);
                    String content = jsonObject.optString("content", "");

                    Log.d(TAG, "sdkShare:"+shareData);

                    if (0 == type) {
                        //文本
                        Log.d(TAG, ""+content);

                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    } else if (1 == type) {
                        Log.d(TAG, ""+content);

                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content)));
                    } else {
                        Log.d(TAG, ""+content);

                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, jsonObject.optString("des", ""));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    }

                    Intent chooserIntent = Intent.createChooser(shareIntent, "");
                    activity.startActivity(chooserIntent);

                    // Fires as soon as the chooser is started, not when a share completes, so it
                    // does not report whether anything was actually shared.
                    NativeCallJS.nativeCallback(activity, "nativeShare", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return "";
    }

    public static String openUrl(String param) {
        Log.d(TAG, ""+param);
        // The string is handed to the engine as is, with no checking or encoding.
        Cocos2dxHelper.openURL(param);
        return "";
    }
}
