/*
 * Shows the text in a short toast on the given context.
 */
package com.seldavik.cyt.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
