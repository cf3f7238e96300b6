/*
 * Packs the pick and crop options into extras and starts PictureSelectorActivity from the caller's
 * activity. The caller gets the answer in its own onActivityResult under requestCode. On RESULT_OK
 * the PictureBean is in the PICTURE_RESULT extra.
 */
package com.cocos.thirdlib.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts PictureSelectorActivity for a result; the activity answers with a PictureBean under
 * PictureSelector.PICTURE_RESULT.
 */
public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** Picks one image and, with crop, crops it to cropWidth x cropHeight at aspectX:aspectY. */
    public void selectPicture(boolean crop, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        // The keys are the activity's constants, so both sides stay in step. Every extra is always
        // put here, so the activity's 200 x 200 and 1:1 fallbacks never apply on this path.
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_CROP, crop)
                .putExtra(PictureSelectorActivity.EXTRA_CROP_WIDTH, cropWidth)
                .putExtra(PictureSelectorActivity.EXTRA_CROP_HEIGHT, cropHeight)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
