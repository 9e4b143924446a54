/*
 * Unpacks a jar and its native libraries into the cmic_sso_sdk folder under the app files
 * directory, then serves classes from that jar. The constructor runs loadSdk, which picks one of
 * three sources. It uses a pending cached update, the copy already unpacked, or the assets, and it
 * records the chosen file names in PrefsStore. On success it sets loaded, sdkJarPath and the
 * static library paths. loadClass then builds the class loader on first use through
 * initClassLoader. getSoPath and getTempSoPath read static fields, so they return whatever the
 * most recent successful loadSdk in the process stored.
 */
package com.cmic.cmccssolibrary.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.cmccssolibrary.util.AbiDetector;
import com.cmic.cmccssolibrary.util.DexLoader;
import com.cmic.cmccssolibrary.util.FileUtils2;
import com.cmic.cmccssolibrary.util.Logger2;
import com.cmic.cmccssolibrary.util.PrefsStore;

import dalvik.system.PathClassLoader;

import java.io.File;

public class DynamicLoader {

	private Context context;
	private String sdkDir;
	private String abi;

	private boolean loaded;
	private String sdkJarPath;
	/**
	 * Stays null until loadClass runs after a successful load; initClassLoader leaves it null when
	 * the jar path is empty or the file is missing, so every later loadClass call retries.
	 */
	private PathClassLoader classLoader;

	private static String soPath;
	private static String tempSoPath;
	/**
	 * Name of the extra library for the ABI family (prefix libkh_armeabi_, libkh_mips_ or
	 * libkh_x86_); when the ABI contains none of arm, mips or x86 it keeps the value read from
	 * prefs.
	 */
	private String tempSoName;

	public DynamicLoader(Context context) {
		this.context = context.getApplicationContext();
		this.sdkDir = context.getFilesDir().getAbsolutePath() + File.separatorChar + "cmic_sso_sdk";
		this.abi = AbiDetector.getAbi();
		loadSdk(true);
	}

	/**
	 * Returns null for an empty name or when loadSdk did not set loaded; otherwise a
	 * ClassNotFoundException from the loader reaches the caller.
	 */
	public Class loadClass(String className) throws ClassNotFoundException {
		if (TextUtils.isEmpty(className))
			return null;
		if (!loaded) {
			Logger2.info("DynamicLoader", "动态加载失败");
			return null;
		}

		if (classLoader == null) {
			initClassLoader();
		}
		if (classLoader != null) {
			return classLoader.loadClass(className);
		}
		return null;
	}

	private void loadSdk(boolean firstTry) {
		String assetSdkJarName = "quick_login_android";
		String loadedSdkJarName = PrefsStore.getString(context, "loaded_sdk_jar_name", null);
		String loadedSdkSoName = PrefsStore.getString(context, "loaded_sdk_so_name", null);
		tempSoName = PrefsStore.getString(context, "temp_sdk_so_name", null);

		assetSdkJarName = FileUtils2.findAssetFile(context, assetSdkJarName);
		Logger2.debug("DynamicLoader", "加载jar包和so包|assetSdkJarName： " + assetSdkJarName);
		Logger2.debug("DynamicLoader", "加载判断|loadedSdkJarName： " + loadedSdkJarName);
		// assets 中的 jar 不比已加载的新时，沿用已加载的或缓存中的更新包；否则从 assets 拷贝
		if (!TextUtils.isEmpty(loadedSdkJarName) && assetSdkJarName.compareTo(loadedSdkJarName) <= 0) {
			// A non-empty cache_update_version_number marks an update waiting in
			// cache_update_dir_path; both keys are removed only after it has been installed.
			String newVersion = PrefsStore.getString(context, "cache_update_version_number", null);
			if (!TextUtils.isEmpty(newVersion)) {
				String cacheDir = PrefsStore.getString(context, "cache_update_dir_path", null);
				String cacheSdkJarName = FileUtils2.findFile(cacheDir, "quick_login_android");
				String cacheSdkSoName = FileUtils2.findFile(cacheDir, "libkh_" + abi);

				if (abi.contains("arm")) {
					tempSoName = FileUtils2.findFile(cacheDir, "libkh_armeabi_");
				} else if (abi.contains("mips")) {
					tempSoName = FileUtils2.findFile(cacheDir, "libkh_mips_");
				} else if (abi.contains("x86")) {
					tempSoName = FileUtils2.findFile(cacheDir, "libkh_x86_");
				}
				// Short-circuit order: sdkDir is cleared, then the jar is copied, and the two
				// library copies are needed only when a libkh_<abi> file exists. If any step
				// fails, loaded stays false and the retry below takes the asset branch.
				if (FileUtils2.clearDir(sdkDir) && FileUtils2.copyFile(cacheDir, cacheSdkJarName, sdkDir)
						&& (TextUtils.isEmpty(cacheSdkSoName)
								|| FileUtils2.copyFile(cacheDir, cacheSdkSoName, sdkDir) && FileUtils2.copyFile(cacheDir, tempSoName, sdkDir))) {
					// The cache directory is emptied only after every copy has succeeded.
					FileUtils2.clearDir(cacheDir);
					PrefsStore.putString(context, "loaded_sdk_jar_name", cacheSdkJarName);
					loadedSdkJarName = cacheSdkJarName;
					PrefsStore.putString(context, "loaded_sdk_so_name", cacheSdkSoName);
					loadedSdkSoName = cacheSdkSoName;
					PrefsStore.putString(context, "temp_sdk_so_name", tempSoName);
					PrefsStore.remove(context, "cache_update_version_number");
					PrefsStore.remove(context, "cache_update_dir_path");
					loaded = true;
				}
			} else {
				// No pending update: loaded is set only if a quick_login_android jar is actually
				// present in sdkDir.
				String jarName = FileUtils2.findFile(sdkDir, "quick_login_android");
				if (!TextUtils.isEmpty(jarName) && new File(sdkDir, jarName).exists()) {
					loaded = true;
				}
			}

		} else {
			// Taken on first run, when the assets hold a lexically newer jar, or on the retry pass
			// after a failed load.
			String sdkSoName = FileUtils2.findAssetFile(context, "libkh_" + abi);

			if (abi.contains("arm")) {
				tempSoName = FileUtils2.findAssetFile(context, "libkh_armeabi_");
			} else if (abi.contains("mips")) {
				tempSoName = FileUtils2.findAssetFile(context, "libkh_mips_");
			} else if (abi.contains("x86")) {
				tempSoName = FileUtils2.findAssetFile(context, "libkh_x86_");
			}
			if (FileUtils2.clearDir(sdkDir) && FileUtils2.copyAsset(context, assetSdkJarName, sdkDir)
					&& (TextUtils.isEmpty(sdkSoName) || FileUtils2.copyAsset(context, sdkSoName, sdkDir) && FileUtils2.copyAsset(context, tempSoName, sdkDir))) {
				PrefsStore.putString(context, "loaded_sdk_jar_name", assetSdkJarName);
				loadedSdkJarName = assetSdkJarName;
				PrefsStore.putString(context, "loaded_sdk_so_name", sdkSoName);
				loadedSdkSoName = sdkSoName;
				PrefsStore.putString(context, "temp_sdk_so_name", tempSoName);
				loaded = true;
			}
		}
		// soPath and tempSoPath are static, so every instance shares the values written here.
		if (loaded) {
			sdkJarPath = sdkDir + File.separatorChar + loadedSdkJarName;
			soPath = sdkDir + File.separatorChar + loadedSdkSoName;
			tempSoPath = sdkDir + File.separatorChar + tempSoName;
			Logger2.info("DynamicLoader", sdkJarPath + " " + soPath);
		} else {
			// Clearing the stored names sends the single retry (firstTry false) into the asset
			// branch, because loadedSdkJarName then reads back as null.
			PrefsStore.putString(context, "loaded_sdk_jar_name", null);
			PrefsStore.putString(context, "loaded_sdk_so_name", null);
			PrefsStore.putString(context, "temp_sdk_so_name", null);
			if (firstTry) {
				loadSdk(false);
			}
		}
	}

	/**
	 * Needs sdkJarPath, which only a successful loadSdk sets. DexLoader.loadDex receives the jar
	 * and sdkDir, and its reflection errors are only printed. The loader kept afterwards is the
	 * one that loaded DynamicLoader, cast to PathClassLoader, so later lookups go through it.
	 */
	private void initClassLoader() {
		if (TextUtils.isEmpty(sdkJarPath)) {
			Logger2.info("DynamicLoader", sdkJarPath + " empty");
			return;
		}
		if (!new File(sdkJarPath).exists()) {
			Logger2.info("DynamicLoader", sdkJarPath + " not exist");
			return;
		}
		try {
			DexLoader.loadDex(sdkJarPath, sdkDir);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		this.classLoader = (PathClassLoader) DynamicLoader.class.getClassLoader();
	}

	public static String getSoPath() {
		return soPath;
	}

	public static String getTempSoPath() {
		return tempSoPath;
	}
}
