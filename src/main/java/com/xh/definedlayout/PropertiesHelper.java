/*
 * Reads values from properties files in the app's assets and caches each parsed file in a static
 * map keyed by file name, so every file is read at most once per process. getInstance must be
 * called before getProperty, because it stores the Context used to open assets; later calls keep
 * the first Context.
 */
package com.xh.definedlayout;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

	private static PropertiesHelper sInstance = null;

	private static Context sContext;

	private static Map<String, Properties> sdata = new LinkedHashMap<String, Properties>();

	private PropertiesHelper() {
	}

	public static PropertiesHelper getInstance(Context cxt) {
		if (sInstance == null) {
			sInstance = new PropertiesHelper();
			sContext = cxt;
		}
		return sInstance;
	}

	public String getProperty(String fileName, String key, String defValue) {
		if (sdata.containsKey(fileName)) {
			defValue = sdata.get(fileName).getProperty(key, defValue);
		} else {
			Properties prop = new Properties();
			try (InputStream in = sContext.getAssets().open(fileName)) {
				prop.load(in);
			} catch (IOException e) {
				Log.e("load property error", fileName, e);
				// A file that fails to load is not cached, so the next call for it tries to open
				// it again.
				return defValue;
			}
			sdata.put(fileName, prop);
			defValue = prop.getProperty(key, defValue);
		}

		return defValue;
	}
}
