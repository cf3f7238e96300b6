/*
 * Works as a bridge with no view of its own. onCreate starts the system picker. The pick result
 * either finishes with the picked Uri or starts the system crop into a new cache file, and the
 * crop result finishes with that file. cropFile is the state shared between starting the crop and
 * reading its result. Every branch ends in finishWith.
 */
package com.cocos.thirdlib.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Asks the system for one image and, with crop, has the system crop it into a file of its own.
 * Answers RESULT_OK with a PictureBean, or RESULT_CANCELED with no data.
 */
public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "cropWidth";
    static final String EXTRA_CROP_HEIGHT = "cropHeight";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * Set by crop just before the crop activity starts, and read when REQUEST_CROP comes back.
     */
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation with saved state the picker was already
        // started, and its result still arrives here.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from either request cancels the whole pick.
        if (resultCode != RESULT_OK) {
            finishWith(null);
        } else if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                crop(data.getData());
            } else {
                finishWith(new PictureBean(false, null, data.getData()));
            }
        } else if (requestCode == REQUEST_CROP) {
            // With return-data false the crop answers no bitmap; the result is the file it was
            // told to write.
            finishWith(new PictureBean(true, cropFile.getAbsolutePath(), Uri.fromFile(cropFile)));
        } else {
            finishWith(null);
        }
    }

    private void crop(Uri picked) {
        Intent intent = getIntent();
        // The timestamp in the name gives each crop its own file in the external cache.
        cropFile = new File(getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent crop = new Intent("com.android.camera.action.CROP")
                .setDataAndType(picked, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("aspectX", intent.getIntExtra(EXTRA_ASPECT_X, 1))
                .putExtra("aspectY", intent.getIntExtra(EXTRA_ASPECT_Y, 1))
                .putExtra("outputX", intent.getIntExtra(EXTRA_CROP_WIDTH, 200))
                .putExtra("outputY", intent.getIntExtra(EXTRA_CROP_HEIGHT, 200))
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        startActivityForResult(crop, REQUEST_CROP);
    }

    private void finishWith(PictureBean bean) {
        if (bean == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, bean));
        }
        finish();
    }
}
