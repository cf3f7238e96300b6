/*
 * Checks that the manifest's application and GameActivity wire the helper, the adapter and the
 * engine view together. Also checks that every activity lifecycle event reaches the adapter. Both
 * tests build the activity through GameTest.start.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.GameApplication;
import org.cocos2dx.javascript.Lxky;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class GameActivityTest extends GameTest {
    @Test
    public void startsFromTheManifestWithTheEngineView() {
        // Robolectric creates the application named in the manifest, so this checks which class is
        // declared there.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        start();

        ThirdSdkHelper helper = ThirdSdkHelper.getInstance();
        assertSame(activity, helper.getGameActivity());
        // mInterface is expected to still be the adapter that GameApplication installed.
        assertTrue(helper.mInterface instanceof Lxky);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // The chooser and its sizes are read by field name through reflection, so renaming those
        // fields in the engine breaks this test.
        Object chooser = ReflectionHelpers.getField(content.getChildAt(0), "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = ReflectionHelpers.getField(chooser, names[i]);
        }
        // Red 5, green 6, blue 5, no alpha, depth 16 and stencil 8, in the order of names.
        assertArrayEquals(new int[]{5, 6, 5, 0, 16, 8}, sizes);
    }

    @Test
    public void forwardsEachLifecycleEventToTheAdapter() {
        // Must wrap the adapter before start, so onCreate and setGLSurfaceView are recorded too.
        List<String> calls = recordAdapterCalls();
        start();
        Bundle state = new Bundle();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        controller.pause().saveInstanceState(state).stop().restart().start().restoreInstanceState(state)
                .resume().configurationChange(landscape).newIntent(new Intent(Intent.ACTION_VIEW));
        // Called directly because the controller has no step for an activity result; 7 is an
        // arbitrary request code.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onBackPressed();
        controller.destroy();

        // containsAll checks only that each event arrived, not their order or how often.
        assertTrue(calls.containsAll(Arrays.asList("onCreate", "setGLSurfaceView", "onStart", "onResume",
                "onPause", "onSaveInstanceState", "onStop", "onRestart", "onRestoreInstanceState",
                "onConfigurationChanged", "onNewIntent", "onActivityResult", "onBackPressed", "onDestroy")));
    }
}
