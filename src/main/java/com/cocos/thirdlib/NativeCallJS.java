/*
 * Sends results from Java to the game's JavaScript. It builds a script that calls a global
 * NativeCallback function and runs that script on the GL thread. Message and reason are inserted
 * as template literals after escaping, and when the function is missing the script logs a message
 * instead of calling it.
 */
package com.cocos.thirdlib;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeCallJS {
    public static final String NATIVE_CALLBACK_NAME = "NativeCallback";
    public static final String LOGIN_RESULT = "login";
    public static final String SDK_SHARE = "sdkShare";
    public static final String DO_COMMAND = "doCommand";
    public static final String PLAYRECORD_FINISH = "playRecord";
    public static final String GET_CLIPBOARDTEXT = "getClipboardText";
    public static final String GET_LASTKNOWNLOCATION = "getLastKnownLocation";
    public static final String LISTENLOCATION = "listenLocation";
    public static final String SELECT_PICTURE = "selectPicture";
    public static final String REQUEST_READWRITEPERMISSION = "requestReadWritePermission";
    public static final String REQUEST_READPHONESTATEPERMISSION = "requestReadPhoneStatePermission";

    public static final String EVALSTRING = "evalString";
    public static final String REQUEST_AUDIOPERMISSION = "requestAudioPermission";
    public static final String START_RECORD = "startRecord";
    public static final String STOP_RECORD = "stopRecord";


    public static void loginResultCallback(GameActivity activity, String result) {
        nativeCallback(activity, LOGIN_RESULT, result);
    }

    public static void shareResultCallback(GameActivity activity, String result) {
        nativeCallback(activity, SDK_SHARE, result);
    }


    /**
     * A null reason becomes an empty string, while a null msg is formatted as the text null.
     */
    public static void nativeCallback(GameActivity activity, String msg, String reason) {
        // 先判断js回调函数是否存在，再调用
        String jsStr = String.format("if(window[`%s`]){window[`%s`](`%s`, `%s`)} else { cc.log(`原生回调js失败，没找到函数%s`) };",
                NATIVE_CALLBACK_NAME,
                NATIVE_CALLBACK_NAME,
                escapeTemplate(msg),
                reason != null ? escapeTemplate(reason) : "", NATIVE_CALLBACK_NAME);
        evalString(activity, jsStr, false);
    }

    // 转义js模板字符串中的特殊字符
    private static String escapeTemplate(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for backticks and ${ are not
        // doubled again: a`b becomes a\`b, and ${x} becomes \${x}.
        return text.replace("\\", "\\\\").replace("`", "\\`").replace("${", "\\${");
    }


    public static void evalString(final GameActivity activity, final String script, final boolean debug) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // With debug set, the int returned by the bridge is sent back under evalString.
                // That nested call passes false, so it does not repeat.
                int x = Cocos2dxJavascriptJavaBridge.evalString(script);
                if (debug) {
                    nativeCallback(activity, EVALSTRING, x + "");
                }
            }
        });
    }
}
