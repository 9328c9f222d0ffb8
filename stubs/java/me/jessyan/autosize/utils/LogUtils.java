package me.jessyan.autosize.utils;

import android.util.Log;

/**
 * Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.LogUtils: only the member this app calls.
 */
public class LogUtils {

    private static final String TAG = "AutoSize";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
