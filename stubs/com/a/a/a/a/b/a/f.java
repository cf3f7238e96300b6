/*
 * Stand-in for the object storage SDK's plain credentials, as the app's build renamed it.
 */
package com.a.a.a.a.b.a;

public class f {
    public final String id;
    public final String secret;

    public f(String id, String secret) {
        this.id = id;
        this.secret = secret;
    }
}
