/*
 * Stand-in for the Android support library's permission check, as the app's build renamed it:
 * hands on to the platform's own check.
 */
package android.support.v4.a;

import android.content.Context;

public class a_2 {
    public static int b(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
