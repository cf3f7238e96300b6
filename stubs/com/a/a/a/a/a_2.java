/*
 * Stand-in for the object storage SDK's client configuration, as the app's build renamed it. The
 * local replacement of the storage server (d_2) has no network to time out or retry.
 */
package com.a.a.a.a;

public class a_2 {
    public int connectionTimeout;
    public int socketTimeout;
    public int maxConcurrentRequest;
    public int maxErrorRetry;

    /** Most concurrent requests. */
    public void a(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** Socket timeout in milliseconds. */
    public void b(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /** Connection timeout in milliseconds. */
    public void c(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /** Most retries after a failure. */
    public void d(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
