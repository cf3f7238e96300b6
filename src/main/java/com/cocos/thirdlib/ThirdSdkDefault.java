/*
 * Gives every ThirdSdkInterface method an empty body, so an SDK integration can subclass it and
 * override only the methods it needs. It keeps the Application and Activity it is handed in
 * protected fields for subclasses. The two methods that return strings both return an empty
 * string.
 */
package com.cocos.thirdlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public class ThirdSdkDefault implements ThirdSdkInterface{
    /**
     * These stay null until onApplicationCreate and onCreate run, so a subclass overriding those
     * must call super to keep them set.
     */
    protected Application mApp = null;
    protected Activity mActivity = null;
    @Override
    public void onApplicationCreate(Application app) {
        this.mApp = app;
    }

    @Override
    public void onCreate(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void login(String extra) {
    }

    @Override
    public void quit(String extra) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public String doCommand(String message) {
        return "";
    }

    @Override
    public void pay(String payInfo) {
    }

    @Override
    public void completePay(String param) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setParameter(String name) {
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView glView) {

    }

    @Override
    public String getChannel(String defaultChannel) {
        // The defaultChannel argument is ignored here, so callers get an empty string rather than
        // their fallback.
        return "";
    }

    @Override
    public void sdkShare(String param) {
    }
}
