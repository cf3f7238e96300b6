/*
 * Uploads and downloads single objects with an OSS client, and passes the object's public URL to
 * the caller's Callback on success. One shared instance, created lazily by getInstance, holds the
 * client. setOss must be called before any transfer, or the transfer is only logged. Both
 * transfers run on the calling thread. A client, service or I/O failure is logged under TAG and
 * the callback is never called.
 */
package a.a.a;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves files between this device and object storage through the storage client, and answers the
 * object's URL through the callback. What fails is written to the log and answers nothing.
 */
public class OssHelper {
    public static final String TAG = "OssHelper";
    private static OssHelper sInstance;

    /**
     * Null until setOss is called; each transfer checks it first and only logs when it is missing.
     */
    private OSS oss;

    /** The local file of a transfer, and the object's URL once it is done. */
    public interface Callback {
        String getPath();

        void onSuccess(String url);
    }

    public static OssHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OssHelper();
        }
        return sInstance;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    /** Uploads the callback's file as bucket/key. */
    public void putFile(String bucket, String key, Callback callback) {
        if (oss == null) {
            Log.e(TAG, "putFile " + key + ": no storage client");
            return;
        }
        try {
            oss.putObject(new PutObjectRequest(bucket, key, callback.getPath()));
            // The URL is asked for only after putObject returns without throwing, so onSuccess
            // never follows a failed upload.
            callback.onSuccess(oss.presignPublicObjectURL(bucket, key));
        } catch (ClientException | ServiceException e) {
            Log.e(TAG, "putFile " + key + ": " + e);
        }
    }

    /** Downloads bucket/key to the callback's file. */
    public void downLoadFile(String bucket, String key, Callback callback) {
        if (oss == null) {
            Log.e(TAG, "downLoadFile " + key + ": no storage client");
            return;
        }
        // Both streams are closed when the block ends, whether the copy finished or threw.
        try (InputStream in = oss.getObject(new GetObjectRequest(bucket, key)).getObjectContent();
             OutputStream out = new FileOutputStream(callback.getPath())) {
            byte[] buffer = new byte[8192];
            // Copies up to 8 KB at a time until read returns -1 at the end of the object. Only the
            // bytes actually read are written, so the last 100 bytes of an 8292-byte object are
            // written as 100, not padded to 8192.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Reached only after the whole object is copied; the URL comes from bucket and key,
            // not from the local file.
            callback.onSuccess(oss.presignPublicObjectURL(bucket, key));
        } catch (ClientException | ServiceException | IOException e) {
            Log.e(TAG, "downLoadFile " + key + ": " + e);
        }
    }
}
