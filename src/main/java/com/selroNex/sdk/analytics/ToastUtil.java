/*
 * Shows a short toast from any thread by posting it to the activity's UI thread; the string
 * resource is resolved when the toast is made.
 */
package com.selroNex.sdk.analytics;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    /** Shows the string resource on the UI thread. */
    public static void show(final Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
