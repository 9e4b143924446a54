/*
 * Reads a properties file from the app's data directory and copies each entry, by reflection, into
 * the public field of the same name on a new instance of com.belrebex.uban.a. If opening or
 * parsing fails, the error is printed and nothing is applied, and the stream is closed in every
 * case.
 */
package com.zendarel.chat;

import com.zendarel.utils.FileHelper;
import com.belrebex.component.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ConfigLoader {

	public static void loadConfig(String path) {
		FileInputStream is = null;
		try {
			String filePath = FileHelper.getDataDir(AppContext.application());
			File file = new File(filePath, path);
			is = new FileInputStream(file);
			Properties prop = new Properties();
			prop.load(is);
			applyProperties(prop);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void applyProperties(Properties prop)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchFieldException {

		Set<Map.Entry<Object, Object>> entrySet = prop.entrySet();
		Class<?> forName = Class.forName("com.belrebex.uban.a");
		Object instance = forName.newInstance();

		for (Map.Entry<Object, Object> entry : entrySet) {
			try {
				// getField finds only public fields, so an unknown key or a value that can't be
				// stored as a String throws here; the error is printed and the loop goes on to the
				// next entry.
				Field field = forName.getField((String) entry.getKey());
				field.set(instance, entry.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
