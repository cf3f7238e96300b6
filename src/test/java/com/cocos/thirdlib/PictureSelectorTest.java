/*
 * Drives selectPicture end to end without real system apps. The test plays the gallery and the
 * crop by answering PictureSelectorActivity's requests, then hands its result to GameActivity. A
 * crop should end with the picture written at the requested path and size and the path answered to
 * JS. A cancel should write and answer nothing.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.cocos.thirdlib.pictureselector.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class PictureSelectorTest extends GameTest {
    private final Uri picked = Uri.parse("content://media/external/images/media/7");

    /** Starts selectPicture and the picker it asks for, as Android would. */
    private PictureSelectorActivity pick(File out) {
        start();
        // Asks for a 64-pixel PNG written to out.
        ThirdSdkHelper.selectPicture("{\"png\":1,\"size\":64,\"quality\":0.8,\"path\":\"" + out + "\"}");
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        // 21 is the request code GameActivity is expected to use for the picker.
        assertEquals(21, request.requestCode);
        // Robolectric does not start the next activity, so the picker is built from the intent
        // GameActivity sent, with its crop extras.
        return Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
    }

    /** Hands the picker's result to GameActivity as Android would. */
    private void answerGame(PictureSelectorActivity picker) {
        ShadowActivity game = shadowOf(activity);
        // getNext removes the game's pending request, so it is answered once with the picker's own
        // result code and data.
        game.receiveResult(game.getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void writesTheCroppedPictureAtSizeAndAnswers() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        PictureSelectorActivity picker = pick(out);

        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Plays the gallery by answering the pick with a content Uri.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop intent names a file Uri. The test writes a 200 x 100 PNG there in place of the
        // crop app.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream stream = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // No data comes back, matching return-data false.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        answerGame(picker);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        // A 200 x 100 source must come out 64 x 64, so size sets both sides rather than keeping
        // the ratio.
        assertEquals(64, size.outWidth);
        assertEquals(64, size.outHeight);
        assertEquals(List.of(out.getPath()), answers("selectPicture"));
    }

    @Test
    public void aCancelledPickWritesAndAnswersNothing() {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        PictureSelectorActivity picker = pick(out);

        // Cancelling at the gallery must cancel the picker too, before any crop starts.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        answerGame(picker);

        assertFalse(out.exists());
        assertTrue(answers("selectPicture").isEmpty());
    }
}
