/*
 * Stand-in for the app's WeChat helper (login, share and pay), as the app's build renamed it.
 * WeChat is not on this machine: each call is written to the log with its values and sends nothing;
 * a login or a share answers "" to JS, and a pay is left unpaid.
 */
package a.a.b;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkHelper;

public class b {
    public static final String TAG = "WeChat";
    private static b sInstance;

    private Activity activity;
    private String appId;

    public static b a() {
        if (sInstance == null) {
            sInstance = new b();
        }
        return sInstance;
    }

    /** Registers the app with WeChat. */
    public void a(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        Log.d(TAG, "register " + appId);
    }

    /** Shares a text. */
    public void a(String text, int scene) {
        Log.d(TAG, "shareText " + text + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Shares the image at imagePath. */
    public void b(String imagePath, int scene) {
        Log.d(TAG, "shareImage " + imagePath + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Shares a link. */
    public void a(String title, String des, String url, String img, int scene) {
        Log.d(TAG, "shareLink " + title + " " + des + " " + url + " " + img + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Whether WeChat is installed. */
    public boolean b() {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pays the request in payJson. */
    public void a(String payJson) {
        Log.d(TAG, "pay " + payJson + " for " + appId + ": unpaid");
    }

    /** Logs in. */
    public void c() {
        Log.d(TAG, "login " + appId);
        NativeCallJS.loginResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }
}
