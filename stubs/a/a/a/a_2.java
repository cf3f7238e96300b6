/*
 * Stand-in for the app's object storage helper, as the app's build renamed it: moves files between
 * this machine and the storage client (d_2) and answers the object's URL through the callback. What
 * fails is written to the log and answers nothing.
 */
package a.a.a;

import android.util.Log;

import com.a.a.a.a.d_2;

import java.io.File;
import java.io.IOException;

public class a_2 {
    public static final String TAG = "OssHelper";
    private static a_2 sInstance;

    private d_2 client;

    /** The local file of a transfer, and the object's URL once it is done. */
    public interface a_3 {
        String a();

        void a(String url);
    }

    public static a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    /** Sets the storage client. */
    public void a(d_2 client) {
        this.client = client;
    }

    /** Uploads the callback's file as bucket/key. */
    public void a(String bucket, String key, a_3 callback) {
        File local = new File(callback.a());
        if (client == null) {
            Log.e(TAG, "putFile " + key + ": no storage client");
        } else if (!local.isFile()) {
            Log.e(TAG, "putFile " + key + ": no file " + local);
        } else {
            try {
                callback.a(client.putObject(bucket, key, local));
            } catch (IOException e) {
                Log.e(TAG, "putFile " + key + ": " + e);
            }
        }
    }

    /** Downloads bucket/key to the callback's file. */
    public void b(String bucket, String key, a_3 callback) {
        if (client == null) {
            Log.e(TAG, "downLoadFile " + key + ": no storage client");
        } else if (!client.objectFile(bucket, key).isFile()) {
            Log.e(TAG, "downLoadFile " + key + ": no object in " + bucket);
        } else {
            try {
                callback.a(client.getObject(bucket, key, new File(callback.a())));
            } catch (IOException e) {
                Log.e(TAG, "downLoadFile " + key + ": " + e);
            }
        }
    }
}
