/*
 * Loads the SDK's config.xml asset into lookup data and builds widget objects from it by
 * reflection. loadConfig walks the XML once: widget elements become WidgetInfo entries, property
 * elements go into the SdkConfig property map, and platform elements become PlatformInfo entries.
 * createWidget then takes the first widget matching a platform and type, loads its class by name
 * and calls its (Activity, String) constructor. Both lists stay empty until init or loadConfig has
 * run, and the registry is a lazily created shared instance.
 */
package com.belsatec.tpsdktools.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.belsatec.tpsdktools.utils.AssetUtils;
import com.belsatec.tpsdktools.utils.IoUtils;
import com.belsatec.tpsdktools.utils.SdkConfig;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@SuppressLint("UseSparseArrays")
public class WidgetRegistry {

	private List<WidgetInfo> widgets = new ArrayList<WidgetInfo>();
	private static WidgetRegistry instance;
	private List<PlatformInfo> platforms = new ArrayList<PlatformInfo>();

	private WidgetRegistry()
	{

	}

	/**
	 * Returns the first widget, in config order, whose platform equals the argument and whose type
	 * matches, or null. A widget stored without a platform attribute makes equals throw here,
	 * which createWidget catches and turns into null.
	 */
	private WidgetInfo findWidget(String platform, int type){
		List<WidgetInfo> infos = new ArrayList<WidgetInfo>();
		WidgetInfo widgetInfo = null;
		for (WidgetInfo info : widgets) {
			if (info.getPlatform().equals(platform) ) {
				infos.add(info);
			}
		}
		if (infos.size() > 0) {
			for (WidgetInfo info : infos) {
				if(info.getType() == type){
					widgetInfo = info;
					break;
				}
			}
		}
		return widgetInfo;
	}

	public static WidgetRegistry getInstance()
	{
		if (instance == null) {
			instance = new WidgetRegistry();
		}
		return instance;
	}
	
	public Object createWidget(String platform, int type) {
		Log.d("TpSdkTools", "init widget platform:" + platform + " type:" + type);
		
		Class<?> widgetClass = null;
		try {
			WidgetInfo widgetInfo = findWidget(platform, type);
			if (widgetInfo == null) {
				Log.d("TpSdkTools", "The not fand widget platform:" + platform + "--type:" + type);
				return null;
			}
			
			String className = widgetInfo.getClassName();
			Log.d("TpSdkTools", "class name:" + className);

			widgetClass = Class.forName(className);
			Log.d("TpSdkTools", "class type:" + widgetClass.getName());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		Object widget = null;
		try {
			// The widget class must declare a constructor taking (Activity, String); it gets the
			// SDK context and the requested platform, and that context must be an Activity or
			// newInstance fails. Each failure on this path returns null instead of throwing.
			Constructor<?> constructor = widgetClass.getDeclaredConstructor(new Class[] { Activity.class, String.class });
			widget = constructor.newInstance(new Object[] { TpSdkTools.getInstance().getContext(), platform });
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return widget;
	}

	public List<PlatformInfo> getPlatforms() {
		// Returns the live list, so callers see entries added later.
		return platforms;
	}

	public void init() {
		loadConfig();
	}
	
	/**
	 * Each call appends to the existing lists, so loading twice puts every entry in twice.
	 */
	public void loadConfig() {
		InputStream inputStream = AssetUtils.readAsset(TpSdkTools.getInstance().getContext(), "config.xml");
		String xmlString = IoUtils.readToString(inputStream);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlString));

			int eventType = parser.getEventType();
			// Only start tags are handled and nesting is not tracked, so a widget, property or
			// platform element counts wherever it appears.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("widget".equals(name)) {
						WidgetInfo info = new WidgetInfo();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attribName = parser.getAttributeName(i);
							if (attribName.equals("name")) {
								info.setClassName(parser.getAttributeValue(i));


							} else if (attribName.equals("platform")) {
								info.setPlatform(parser.getAttributeValue(i));

							} else if (attribName.equals("type")) {
								// Integer.parseInt throws on a non-numeric type, which ends the
								// whole parse in the catch below; entries read before that are
								// kept.
								info.setType(Integer.parseInt(parser.getAttributeValue(i)));

							}

						}
						widgets.add(info);
						Log.d("TpSdkTools", "platform:" + info.getPlatform() + "type:" + info.getType() + "###name:" + info.getClassName());

					}
					if ("property".equals(name)) {
						// Attributes are taken by position, not by name: the first is the key and
						// the second the value.
						String paramName = parser.getAttributeValue(0);
						String paramValue = parser.getAttributeValue(1);
						Log.d("TpSdkTools", "property name:" + paramName + " value:" + paramValue);
						SdkConfig.getProps().put(paramName, paramValue);
					}
					if ("platform".equals(name)) {
						PlatformInfo info = new PlatformInfo();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attribName = parser.getAttributeName(i);
							if (attribName.equals("name")) {
								info.setName(parser.getAttributeValue(i));
							}
							if (attribName.equals("login")) {
								// Boolean.parseBoolean gives true only for the text true in any
								// letter case; any other text gives false.
								info.setLogin(Boolean.parseBoolean(parser.getAttributeValue(i)));
							}
							if (attribName.equals("realName")) {
								info.setRealName(Boolean.parseBoolean(parser.getAttributeValue(i)));
							}
							if (attribName.equals("default")) {
								info.setDefault(Boolean.parseBoolean(parser.getAttributeValue(i)));
							}
						}
						Log.d("TpSdkTools", "add platform " + info.getName());
						platforms.add(info);
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
