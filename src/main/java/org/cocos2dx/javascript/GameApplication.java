/*
 * Installs the Lxky adapter into the shared ThirdSdkHelper, then reports application creation to
 * the helper, in that order, as the process starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.cocos.thirdlib.ThirdSdkHelper;

/**
 * The manifest's application: hands this app's adapter to ThirdSdkHelper before any activity starts.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThirdSdkHelper.getInstance().init(new Lxky());
        ThirdSdkHelper.getInstance().onApplicationCreate(this);
    }
}
