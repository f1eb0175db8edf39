/*
 * Process-wide static store of configuration strings; getProps hands out the live map, so what the
 * loader puts into it is exactly what getString later reads.
 */
package com.belsatec.tpsdktools.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "property" entries of config.xml, put here by WidgetRegistry.loadConfig.
 */
public class SdkConfig {
	private static Map<String, String> props = new HashMap<String, String>();

	public static Map<String, String> getProps() {
		return props;
	}

	/**
	 * Null when the property is not configured.
	 */
	public static String getString(String key) {
		return props.get(key);
	}
}
