/*
 * Tests ThirdSdkHelper's remaining JS-facing static calls: launch data and clipboard, device
 * facts, permission checks and requests, screen and system commands, sharing, and voice recording
 * and playback. Every call takes one string, passed empty where the call needs none. A call
 * answers by its return value, through NativeCallback as read by answers, or both.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class ThirdSdkHelperTest extends GameTest {
    /**
     * A VIEW intent for uri, as another app would use to launch the game.
     */
    private static Intent launch(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void launchDataComesFromTheLaunchingAndNewIntents() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class, launch("game://open?oldUid=7&oldToken=abc")).setup();
        // The launch Uri's query parameters come back as a JSON object of strings.
        JSONObject data = new JSONObject(ThirdSdkHelper.getOtherAppLaunchData(""));
        assertEquals("7", data.getString("oldUid"));
        assertEquals("abc", data.getString("oldToken"));

        // A new intent replaces the kept launch data.
        controller.newIntent(launch("game://open?oldUid=8&oldToken=def"));
        assertEquals("8", new JSONObject(ThirdSdkHelper.getOtherAppLaunchData("")).getString("oldUid"));
        ThirdSdkHelper.clearOtherAppLaunchData("");
        controller.newIntent(launch("game://open?oldUid=9"));
        // After clearing, a new intent with oldUid but no oldToken is expected to leave the data
        // empty.
        assertEquals("", ThirdSdkHelper.getOtherAppLaunchData(""));
    }

    @Test
    public void clipboardAtLaunchIsKeptAsLaunchAndDebugInfoAndLaterTextIsAnswered() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before start, so the text is already on the clipboard when the activity reads it at
        // launch.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "invite:42"));
        start();
        assertEquals("invite:42", ThirdSdkHelper.getLaunchClipboardInfo(""));
        // The debug info is expected to carry the same launch clipboard text.
        assertEquals("invite:42", ThirdSdkHelper.getDebugInfo(""));
        ThirdSdkHelper.clearLaunchClipboardInfo("");
        assertEquals("", ThirdSdkHelper.getLaunchClipboardInfo(""));

        ThirdSdkHelper.setClipboardText("room 7");
        // getClipboardText answers through NativeCallback, with the text set just before.
        ThirdSdkHelper.getClipboardText("");
        assertEquals(List.of("room 7"), answers("getClipboardText"));
    }

    @Test
    public void deviceFacts() {
        start();
        // Sticky, so a later registration for this action still receives it. Level 40 of scale 100
        // answers 0.4.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals("0.4", ThirdSdkHelper.getBatteryLevel(""));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network's type number as a string, and -1 when there is no active network.
        assertEquals("" + network.getActiveNetworkInfo().getType(), ThirdSdkHelper.getNetworkType(""));
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals("-1", ThirdSdkHelper.getNetworkType(""));

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234");
        // Without READ_PHONE_STATE the answer is empty; the shadow's device id appears only after
        // the grant.
        assertEquals("", ThirdSdkHelper.getIMEI(""));
        grant(Manifest.permission.READ_PHONE_STATE);
        assertEquals("861234", ThirdSdkHelper.getIMEI(""));

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ThirdSdkHelper.getAndroidID(""));
        assertEquals(Build.SERIAL, ThirdSdkHelper.getSerialNumber(""));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ThirdSdkHelper.getExternalStorageDirectory(""));
    }

    @Test
    public void permissionChecksAnswerWhetherEachIsGranted() {
        start();
        // Checks answer 1 when granted. When not granted, havePermission and
        // haveLocationPermission answer 0, while the record-audio and read-write checks answer
        // empty.
        assertEquals("0", ThirdSdkHelper.havePermission(Manifest.permission.CAMERA));
        assertEquals("", ThirdSdkHelper.haveRecordAudioPermission(""));
        assertEquals("0", ThirdSdkHelper.haveLocationPermission(""));
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read alone is not enough: the read-write check also needs write.
        assertEquals("", ThirdSdkHelper.haveReadWritePermission(""));

        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("1", ThirdSdkHelper.havePermission(Manifest.permission.CAMERA));
        assertEquals("1", ThirdSdkHelper.haveRecordAudioPermission(""));
        assertEquals("1", ThirdSdkHelper.haveLocationPermission(""));
        assertEquals("1", ThirdSdkHelper.haveReadWritePermission(""));
    }

    /** Makes the request three times, checks what it asks for, and answers a grant, a denial and a dismissal. */
    private void assertRequest(Runnable request, String answer, int code, String... permissions) {
        // A zero-filled array grants every name, {-1} denies, and null dismisses the dialog.
        for (int[] results : new int[][]{new int[permissions.length], {-1}, null}) {
            request.run();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertEquals(code, asked.requestCode);
            assertArrayEquals(permissions, asked.requestedPermissions);
            answerPermissionRequest(results);
        }
        // Only the grant answers 1; denial and dismissal both answer empty.
        assertEquals(List.of("1", "", ""), answers(answer));
    }

    @Test
    public void permissionRequestsAskForWhatTheirChecksReadAndAnswerTheResult() {
        start();
        // Each request has its own code (101, 102, 103) and asks for exactly the permissions its
        // check reads.
        assertRequest(() -> ThirdSdkHelper.requestReadWritePermission(""), "requestReadWritePermission", 101,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertRequest(() -> ThirdSdkHelper.requestReadPhoneStatePermission(""), "requestReadPhoneStatePermission", 102,
                Manifest.permission.READ_PHONE_STATE);
        assertRequest(() -> ThirdSdkHelper.requestAudioPermission(""), "requestAudioPermission", 103,
                Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void screenAndSystemCommands() {
        start();
        ThirdSdkHelper.toast("saved");
        // The toast is shown from the main looper, so idle runs before reading it.
        idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // 1 sets FLAG_KEEP_SCREEN_ON on the window and 0 clears it; both take effect only after
        // idle.
        ThirdSdkHelper.setKeepScreenOn("1");
        idle();
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        ThirdSdkHelper.setKeepScreenOn("0");
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);

        ThirdSdkHelper.openUrl("https://example.com/help");
        // openUrl starts a VIEW intent for the address.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/help"), opened.getData());

        // doCommand takes JSON with cmd and an optional param; for changeOrientation, 1 is
        // landscape and 0 portrait.
        ThirdSdkHelper.doCommand("{\"cmd\":\"changeOrientation\",\"param\":\"1\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ThirdSdkHelper.doCommand("{\"cmd\":\"changeOrientation\",\"param\":\"0\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // getVersion returns its answer directly.
        assertEquals("1.0", ThirdSdkHelper.doCommand("{\"cmd\":\"getVersion\"}"));

        // agree with the param buyaopermission requests nothing; without a param it makes a
        // request with code 0.
        ThirdSdkHelper.doCommand("{\"cmd\":\"agree\",\"param\":\"buyaopermission\"}");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ThirdSdkHelper.doCommand("{\"cmd\":\"agree\"}");
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void nativeShareCarriesTheContentOfEachType() {
        start();
        ThirdSdkHelper.nativeShare("{\"type\":0,\"content\":\"hello\"}");
        ThirdSdkHelper.nativeShare("{\"type\":1,\"content\":\"/sdcard/shot.png\"}");
        ThirdSdkHelper.nativeShare("{\"type\":2,\"content\":\"https://example.com/\",\"des\":\"Play\"}");
        // Not JSON: it must start nothing and answer nothing.
        ThirdSdkHelper.nativeShare("{not json");
        idle();

        // Started intents come back newest first, so link, then image, then text. Each carries the
        // share intent under EXTRA_INTENT, as a chooser does.
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Play", link.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        // The image path is shared as a file Uri under EXTRA_STREAM.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), image.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Three answers for the three valid shares; the malformed one adds none.
        assertEquals(List.of("", "", ""), answers("nativeShare"));
    }

    @Test
    public void recordingStartsOnceStopsOnceOrAtItsMaximumAndPlaysBack() {
        start();
        String path = new File(activity.getCacheDir(), "voice.amr").getPath();
        // duration is in seconds.
        String record = "{\"duration\":2,\"path\":\"" + path + "\"}";
        ThirdSdkHelper.startRecord(record);
        // A second start while recording answers empty; the stop after it answers 1 and the
        // repeated stop answers empty.
        ThirdSdkHelper.startRecord(record);
        ThirdSdkHelper.stopRecord("");
        ThirdSdkHelper.stopRecord("");
        ThirdSdkHelper.startRecord(record);
        // Read by reflection from MediaRecorderHelper's field. Duration 2 becomes a 2000 ms
        // maximum.
        MediaRecorder recorder = ReflectionHelpers.getField(MediaRecorderHelper.getInstance(), "mediaRecorder");
        assertEquals(2000, shadowOf(recorder).getMaxDuration());
        // Simulates reaching the limit. The stop that follows answers empty, as the recording is
        // already over.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        ThirdSdkHelper.stopRecord("");

        assertEquals(List.of("1", "", "1"), answers("startRecord"));
        assertEquals(List.of("1", "", ""), answers("stopRecord"));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player created. The media info gives the file a 1000 ms length with no
        // preparation delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ThirdSdkHelper.playRecord(path);
        // playRecord answers only on completion, with the path, once 1 s of clip has played on the
        // looper.
        assertTrue(answers("playRecord").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(path), answers("playRecord"));
        // A source that throws IOException must leave the second player in END, the state after
        // release.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path + ".lost"), new IOException());
        ThirdSdkHelper.playRecord(path + ".lost");
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }
}
