/*
 * Base for the Robolectric tests. start builds GameActivity as declared in the manifest. The other
 * helpers answer system permission dialogs, drain the main looper, wait for background threads and
 * read what reached JS. JS answers are parsed from the lines the JS bridge logs under its TAG, not
 * read from the engine.
 */
package com.cocos.thirdlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The app as Android starts it from the manifest, and what JS gets from it through the engine's log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    protected GameActivity start() {
        // setup drives create, start, postCreate and resume, so the activity is resumed and
        // visible before the test continues.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Wraps the adapter that ThirdSdkHelper holds, recording each call that reaches it. */
    protected List<String> recordAdapterCalls() {
        final List<String> calls = new ArrayList<>();
        // The current adapter is captured before init replaces it, so each proxied call still
        // reaches it. Calling this twice wraps one proxy in another.
        final ThirdSdkInterface adapter = ThirdSdkHelper.getInstance().mInterface;
        ThirdSdkHelper.getInstance().init((ThirdSdkInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ThirdSdkInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // method.invoke wraps any exception the adapter throws in
                    // InvocationTargetException.
                    return method.invoke(adapter, args);
                }));
        return calls;
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the last permission request as the system does; null results answer a dismissed dialog. */
    protected void answerPermissionRequest(int... results) {
        ShadowActivity shadow = shadowOf(activity);
        // The permission dialog shows up as an activity started for result. Taking it with getNext
        // removes it, so each request is answered once.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // With results, the extras mirror the system's: the names asked for and one result per
        // name, 0 granted and -1 denied. With null there is no data, as when the dialog is
        // dismissed.
        shadow.receiveResult(request, Activity.RESULT_OK, results == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the work, waits for the threads it starts, then for what they posted to the main thread. */
    protected static void runAndJoin(Runnable work) throws InterruptedException {
        // Threads alive before the work are remembered, so only the threads it starts are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        work.run();
        // The first idle runs what the work posted to the main thread, which may be what starts
        // the threads.
        idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Waits at most 5 seconds per thread, so a hung thread slows the test instead of
                // blocking it.
                thread.join(5000);
            }
        }
        // The second idle delivers what the joined threads posted back to the main thread.
        idle();
    }

    /** Each reason that JS got for msg through window.NativeCallback, oldest first. */
    protected static List<String> answers(String msg) {
        // Drains the looper first, so answers posted to the main thread are logged before reading.
        idle();
        // The bridge logs a call as window[`NativeCallback`](`msg`, `reason`)}, and head is
        // everything up to the reason.
        String head = "window[`NativeCallback`](`" + msg + "`, `";
        List<String> reasons = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            int start = item.msg.indexOf(head);
            if (start >= 0) {
                // The reason ends at the first closing marker after head. For msg say, the line
                // (`say`, `hi`)} yields hi.
                reasons.add(item.msg.substring(start + head.length(), item.msg.indexOf("`)}", start)));
            }
        }
        return reasons;
    }

    /** The messages logged under tag. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
