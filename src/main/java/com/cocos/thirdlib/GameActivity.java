/*
 * Hosts the Cocos2d-x game and forwards its lifecycle callbacks, activity results, back presses,
 * configuration changes and new intents to the ThirdSdkHelper singleton. It also handles two kinds
 * of result itself. A picture picked with request code 21 is decoded, scaled to a square,
 * compressed to the path held in ThirdSdkHelper and reported to JavaScript through NativeCallJS.
 * Permission answers for its own request codes become JavaScript callbacks or start location
 * listening. Some hooks call the helper before the superclass and others after it.
 */
package com.cocos.thirdlib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cocos.thirdlib.pictureselector.PictureBean;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
    static final String TAG = "GameActivity";
    /**
     * These request codes are matched in onRequestPermissionsResult, and a code not listed there
     * falls through the switch with no effect.
     */
    static final int REQUEST_LOCATIONSERVICE = 100;
    static final int REQUEST_READWRITE = 101;
    static final int REQUEST_READPHONESTATE = 102;
    static final int REQUEST_RECORDAUTIO = 103;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees every activity result first, including code 21, before the picture
        // handling below.
        ThirdSdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        // Only request code 21 carries a picture, and a null intent ends here without any
        // JavaScript callback.
        if (requestCode != 21) return;
        if (data == null) return;

        PictureBean bean = data.getParcelableExtra("picture_result");
        Log.i(TAG, "是否裁剪: " + bean.isCut());
        Log.i(TAG, "原图地址: " + bean.getPath());
        Log.i(TAG, "图片 Uri: " + bean.getUri());

        Bitmap bm = null;
        // A cropped image is read from its file path and an uncropped one from its Uri through the
        // content resolver. If the open or decode fails, bm stays null and the method returns
        // without a callback.
        if (bean.isCut()) {
            bm = BitmapFactory.decodeFile(bean.getPath());
        } else {
            try (InputStream in = getContentResolver().openInputStream(bean.getUri())) {
                bm = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bm == null) {
            return;
        }

        // The output settings come from static fields of ThirdSdkHelper, so those fields must hold
        // the caller's choices before this result arrives.
        String picPath = ThirdSdkHelper.selectPicPath;
        float picQuality = ThirdSdkHelper.selectPicQuality;
        int picIsPng = ThirdSdkHelper.selectPicIsPng;
        int picSize = ThirdSdkHelper.selectPicSize;

        // Both sides become picSize, so the aspect ratio is not kept: a 1080x1920 image with
        // picSize 300 becomes 300x300.
        Bitmap scaled = Bitmap.createScaledBitmap(bm, picSize, picSize, true);
        // createScaledBitmap may hand back the source when the size already matches
        if (scaled != bm) {
            bm.recycle();
        }
        bm = scaled;
        if (bm == null) return;
        try {
                /* 创建文件 */
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picPath));
                /* 将Bitmap压缩成PNG或JPG文件  */
            if (1 == picIsPng) {
                // Quality is a fraction scaled to 0..100, so 0.5 gives 50, and PNG is lossless and
                // ignores it.
                bm.compress(Bitmap.CompressFormat.PNG, (int) (picQuality * 100), bos);
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, (int) (picQuality * 100), bos);
            }
            // The callback carrying the file path is sent only after the stream is flushed and
            // closed, so the file is complete when script reads it.
            bos.flush();
            bos.close();
            bm.recycle();
            NativeCallJS.nativeCallback(this, NativeCallJS.SELECT_PICTURE, picPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "文件错误" + e.toString(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "IO错误" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        ThirdSdkHelper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        ThirdSdkHelper.getInstance().onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The helper receives this activity before the superclass onCreate runs.
        ThirdSdkHelper.getInstance().onCreate(this);
        super.onCreate(bundle);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // These are red 5, green 6 and blue 5 bits, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The helper keeps the same view that this method returns to the base class.
        ThirdSdkHelper.getInstance().setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        // The helper's onDestroy runs only after the superclass has done its own teardown.
        super.onDestroy();
        ThirdSdkHelper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdSdkHelper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONSERVICE:
                for (int i = 0; i < grantResults.length; i++) {
                    // One granted entry is enough. This break leaves only the loop, and with no
                    // grant nothing is reported.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了定位权限");
                        ThirdSdkHelper.getInstance().listenLocation(null);
                        break;
                    }
                }
                break;
            // This case and the two below answer JavaScript once. They send "1" at the first
            // granted entry, where return skips the denial call, or an empty string when nothing
            // is granted, which includes an empty grantResults array.
            case REQUEST_READWRITE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了读写权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READWRITEPERMISSION, "1");
                        return;
                    }
                }
                NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READWRITEPERMISSION, "");
                break;
            case REQUEST_READPHONESTATE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了读取手机状态权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READPHONESTATEPERMISSION, "1");
                        return;
                    }
                }
                NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READPHONESTATEPERMISSION, "");
                break;
            case REQUEST_RECORDAUTIO:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了录音权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_AUDIOPERMISSION, "1");
                        return;
                    }
                }
                NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_AUDIOPERMISSION, "");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdSdkHelper.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdSdkHelper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        ThirdSdkHelper.getInstance().onRestoreInstanceState(bundle);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdSdkHelper.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // The helper writes into the bundle before the superclass saves its own state.
        ThirdSdkHelper.getInstance().onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        ThirdSdkHelper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdSdkHelper.getInstance().onStop();
    }
}
