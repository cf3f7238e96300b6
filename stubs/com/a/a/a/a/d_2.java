/*
 * Small working replacement for the object storage SDK's client and its server, as the app's build
 * renamed it: each object is a file under the app's files folder, by bucket and key, and its URL is
 * made from the endpoint, bucket and key.
 */
package com.a.a.a.a;

import android.content.Context;

import com.a.a.a.a.b.a.f;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class d_2 {
    private final File root;
    private final String endpoint;

    public d_2(Context context, String endpoint, f credentials, a_2 configuration) {
        this.root = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
    }

    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    /** Copies the local file in as the object and returns its URL. */
    public String putObject(String bucket, String key, File source) throws IOException {
        File object = objectFile(bucket, key);
        object.getParentFile().mkdirs();
        Files.copy(source.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return objectUrl(bucket, key);
    }

    /** Copies the object out to the local file and returns its URL. */
    public String getObject(String bucket, String key, File target) throws IOException {
        Files.copy(objectFile(bucket, key).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return objectUrl(bucket, key);
    }

    private String objectUrl(String bucket, String key) {
        int schemeEnd = endpoint.indexOf("://");
        String scheme = schemeEnd < 0 ? "https" : endpoint.substring(0, schemeEnd);
        String host = schemeEnd < 0 ? endpoint : endpoint.substring(schemeEnd + 3);
        return scheme + "://" + bucket + "." + host + "/" + key;
    }
}
