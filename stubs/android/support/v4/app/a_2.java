/*
 * Stand-in for the Android support library's permission request, as the app's build renamed it:
 * hands on to the platform's own request.
 */
package android.support.v4.app;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
