/*
 * Declares the hooks a third-party SDK integration receives. These are Activity lifecycle and
 * result events, intents, back presses, configuration changes and the GL view. It also declares
 * account, payment, sharing, channel and free-form command operations that take string arguments.
 */
package com.cocos.thirdlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface ThirdSdkInterface {
    /**
     * This receives the Application, separately from onCreate, which receives the Activity.
     */
    public void onApplicationCreate(Application app);

    public void onCreate(Activity activity);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRestart();

    public void onStart();

    public void onPause();

    public void onResume();

    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void onSaveInstanceState(Bundle outState);

    public void onDestroy();

    public void onStop();

    public void login(String extra);

    public void quit(String extra);

    public void onNewIntent(Intent intent);

    public void handleIntent(Intent intent);

    /**
     * Returns a String reply to a free-form message, and ThirdSdkDefault returns an empty one.
     */
    public String doCommand(String message);

    public void pay(String payInfo);

    public void completePay(String param);

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void setParameter(String name);

    public void setGLSurfaceView(GLSurfaceView glView);

    public String getChannel(String defaultChannel);

    public void sdkShare(String param);
}
