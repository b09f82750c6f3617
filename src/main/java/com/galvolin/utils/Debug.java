/*
 * Passes warnings straight to Android's Log.w with the given tag.
 */
package com.galvolin.utils;

import android.util.Log;

public class Debug {

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
}
