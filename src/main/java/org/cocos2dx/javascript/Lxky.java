/*
 * Bridges the game's script layer to native WeChat, Alipay and Alibaba Cloud OSS services by
 * overriding the hooks of ThirdSdkDefault, each of which receives a JSON string. Sharing, payment
 * and login are passed to helper singletons. doCommand answers orientation and version requests
 * directly, and queues OSS transfers and the WeChat-install check on the UI thread. Queued results
 * reach the script side only through NativeCallJS.nativeCallback, tagged with the command name.
 * OSS transfers go through OssHelper, which receives its OSSClient from setParameter on a
 * background thread.
 */
package org.cocos2dx.javascript;

import a.a.a.OssHelper;
import a.a.b.WeChatHelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alipay.sdk.g.a.AlipayHelper;
import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkDefault;
import com.cocos.thirdlib.ThirdSdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Lxky extends ThirdSdkDefault {

    /**
     * These command strings are matched against "cmd" in doCommand and are reused as the tag in
     * nativeCallback, so replies carry the same name as the request.
     */
    static final String CMD_PUTFILE = "putFile";
    static final String CMD_GETCHANNEL = "getChannel";
    static final String CMD_ISWXINSTALLED = "isWXInstalled";
    static final String CMD_DOWNLOADFILE = "downLoadFile";
    private static String TAG = "ThirdSdkHelper";

    private String user_openId;
    private String accessToken;
    private String refreshToken;
    private String scope;


    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Registration happens in onCreate, before the share, pay and login hooks below use the
        // same WeChatHelper singleton.
        WeChatHelper.getInstance().register(activity, "YOUR_WECHAT_APP_ID");
    }


    @Override
    public void sdkShare(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // scene defaults to 0 and is passed to WeChatHelper unchanged. type picks the branch:
            // 0 is text, 1 is image, and any other value is a link. For example,
            // {"type":2,"content":"u","title":"t"} shares a link with an empty description and
            // image.
            final int scene = jsonObject.optInt("scene", 0);
            int type = jsonObject.optInt("type", 0);
            final String content = jsonObject.optString("content", "");
            Log.d(TAG, "sdkShare:" + jsonString);
            if (type == 0) {
                Log.d(TAG, "文本：" + content);
                WeChatHelper.getInstance().shareText(content, scene);

            } else if (1 == type) {
                Log.d(TAG, "图片：" + content);
                // Only image sharing runs on a new thread, so sdkShare returns before it
                // completes; text and link shares run on the caller's thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        WeChatHelper.getInstance().shareImage(content, scene);
                    }
                }).start();
            } else {
                Log.d(TAG, "链接：" + content);
                String title = jsonObject.optString("title", "");
                String des = jsonObject.optString("des", "");
                String img = jsonObject.optString("img", "");
                WeChatHelper.getInstance().shareLink(title, des, content, img, scene);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setParameter(final String param) {
        // JSON parsing and setup run on a new thread, so setParameter returns before the result of
        // OssHelper.getInstance().setOss(oss) is in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // getJSONObject throws JSONException when "aliosssdk" is absent, which ends in
                    // the catch below, so no client is handed to OssHelper.
                    JSONObject ali= new JSONObject(param).getJSONObject("aliosssdk");
                    if(ali != null)
                    {
                        String id=ali.optString("id","");
                        String secret=ali.optString("secret","");
                        String endPoint=ali.optString("endPoint","");
                        // The JSON gives timeouts in seconds and they are multiplied by 1000 below
                        // into milliseconds; for example, the default 15 becomes 15000.
                        int connectionTimeout=ali.optInt("connectionTimeout",15);
                        int socketTimeout=ali.optInt("socketTimeout",15);
                        int maxRequest=ali.optInt("maxRequest",5);
                        int errorRetry=ali.optInt("errorRetry",2);
                        // The key id and secret come straight from the parameter JSON; when they
                        // are absent, empty strings are used.
                        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(id, secret);
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(connectionTimeout * 1000); // 连接超时，默认15秒
                        conf.setSocketTimeout(socketTimeout * 1000); // socket超时，默认15秒
                        conf.setMaxConcurrentRequest(maxRequest); // 最大并发请求数，默认5个
                        conf.setMaxErrorRetry(errorRetry); // 失败后最大重试次数，默认2次
                        // mActivity, inherited from ThirdSdkDefault, supplies the Android context
                        // for the client.
                        OSSClient oss = new OSSClient(mActivity,endPoint, credentialProvider, conf);
                        OssHelper.getInstance().setOss(oss);

                    }
                }
                catch (JSONException e)
                {
                    Log.e(TAG,"设置参数错误");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public String doCommand(final String json) {
        // These three commands run later on the UI thread, so doCommand has already returned ""
        // for them. Their outcome reaches the script only through nativeCallback.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String cmd = jsonObject.optString("cmd", "");
                    String param = jsonObject.optString("param", "");
                    if (cmd.equals(CMD_PUTFILE)) {
                        putFile(param);
                    }
                    else if (cmd.equals(CMD_DOWNLOADFILE)) {
                        downLoadFile(param);

                    }
                    else if (cmd.equals(CMD_ISWXINSTALLED)) {
                        // Reports "1" when WeChat is installed and an empty string otherwise.
                        NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(),CMD_ISWXINSTALLED,WeChatHelper.getInstance().isWXInstalled()?"1":"");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The same JSON is parsed a second time on the calling thread for the commands answered
        // synchronously below.
        Log.d(TAG, "doCommand:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cmd = jsonObject.optString("cmd", "");
            String param = jsonObject.optString("param", "");
            // A param of "1" selects landscape; any other value, including a missing param,
            // selects portrait.
            if (cmd.equals("changeOrientation")) {
                if (param.equals("1")) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    Log.d("横屏>>>>>", "SCREEN_ORIENTATION_LANDSCAPE: ");
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    Log.d("竖屏>>>>>", "SCREEN_ORIENTATION_LANDSCAPE: ");
                }
            } else if (cmd.equals("getVersion")) {
                PackageManager manager = mActivity.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
                    Log.d(TAG, "获取版本" + info.versionName);
                    // getVersion is the only command whose answer is the return value of
                    // doCommand.
                    return info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return "";
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached for orientation changes, the queued commands, unknown commands and parse
        // errors.
        return "";
    }

    @Override
    public void pay(String str) {
        Log.d(TAG,"支付str:"+str);
        try {
            JSONObject object=new JSONObject(str);
            // getInt throws when pay_type is missing, and the catch only prints it. Type 1 passes
            // the whole JSON string to WeChat, type 2 passes only orderString to Alipay, and other
            // values do nothing.
            switch (object.getInt("pay_type")){
                case 1:
                    WeChatHelper.getInstance().pay(str);
                    break;
                case 2:
                    String orderString=object.getString("orderString");
                    AlipayHelper.getInstance().pay(orderString);
                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }



    }

    @Override
    public void login(String str) {
        Log.d(TAG,"login："+str);
        // The incoming string is only logged; login always goes through WeChat.
        WeChatHelper.getInstance().login();

    }

    @Override
    public String getChannel(String initJson) {
        // The channel is a fixed value, and initJson is ignored.
        return "xiaoyao_app";
    }

    protected void downLoadFile(String param) {

        try {
            JSONObject obj = new JSONObject(param);
            // optString returns "" for missing keys, so an absent bucket, key or path is passed on
            // as an empty string rather than rejected.
            String buket = obj.optString("buket");
            String key = obj.optString("key");
            final String path = obj.optString("path");
            // The anonymous callback gives OssHelper the local path through getPath, and on
            // success forwards the URL to the script under CMD_DOWNLOADFILE. Nothing is reported
            // back on failure.
            OssHelper.getInstance().downLoadFile(buket, key, new OssHelper.Callback() {

                public String getPath() {
                    return path;
                }

                public void onSuccess(String url) {
                    Log.d(TAG, "从alioss下载文件成功:"+url);
                    NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(),CMD_DOWNLOADFILE,url);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * This mirrors downLoadFile, except that the path is the local file to upload and the success
     * URL is reported under CMD_PUTFILE.
     */
    protected void putFile(String param) {
        try {
            JSONObject obj = new JSONObject(param);
            String buket = obj.optString("buket");
            String key = obj.optString("key");
            final String path = obj.optString("path");
            // As with downloads, only onSuccess is implemented here, so a failed upload sends no
            // callback to the script side.
            OssHelper.getInstance().putFile(buket, key, new OssHelper.Callback() {

                public String getPath() {
                    return path;
                }

                public void onSuccess(String url) {
                    Log.d(TAG, "上传文件到alioss成功:"+url);
                    NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(),CMD_PUTFILE,url);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
