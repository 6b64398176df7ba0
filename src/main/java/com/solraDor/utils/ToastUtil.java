/*
 * Shows a short toast, posting to the main Looper when called from another thread so the Toast
 * always runs on the main thread. A null context, or a fragment with no activity, shows nothing.
 */
package com.solraDor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 短时提示, 可在任意线程调用
 */
public class ToastUtil {

    public static void show(final Context context, final String message) {
        if (context == null) {
            return;
        }
        // On the main thread the toast shows at once instead of waiting behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(Fragment fragment, String message) {
        show(fragment.getActivity(), message);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }
}
