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

public class WeChatHelper {
    public static final String TAG = "WeChat";
    private static WeChatHelper sInstance;

    private Activity activity;
    private String appId;

    public static WeChatHelper getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatHelper();
        }
        return sInstance;
    }

    /** Registers the app with WeChat. */
    public void register(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        Log.d(TAG, "register " + appId);
    }

    /** Shares a text. */
    public void shareText(String text, int scene) {
        Log.d(TAG, "shareText " + text + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Shares the image at imagePath. */
    public void shareImage(String imagePath, int scene) {
        Log.d(TAG, "shareImage " + imagePath + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Shares a link. */
    public void shareLink(String title, String des, String url, String img, int scene) {
        Log.d(TAG, "shareLink " + title + " " + des + " " + url + " " + img + " scene " + scene);
        NativeCallJS.shareResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }

    /** Whether WeChat is installed. */
    public boolean isWXInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pays the request in payJson. */
    public void pay(String payJson) {
        Log.d(TAG, "pay " + payJson + " for " + appId + ": unpaid");
    }

    /** Logs in. */
    public void login() {
        Log.d(TAG, "login " + appId);
        NativeCallJS.loginResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
    }
}
