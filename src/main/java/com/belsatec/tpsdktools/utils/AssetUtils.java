/*
 * Opens a file packaged under assets/ as a stream; the caller must check for null and close the
 * stream it gets.
 */
package com.belsatec.tpsdktools.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
	/**
	 * Opens a file under assets/. A missing file is printed and gives null.
	 */
	public static InputStream readAsset(Context context, String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
