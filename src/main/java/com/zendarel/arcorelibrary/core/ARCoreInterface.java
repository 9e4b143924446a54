/*
 * Fronts the native AR effect engine through one handle, created in the constructor and passed to
 * every call. Configurations loaded from a folder come back as ARCorePlistDataInterface wrappers
 * around native handles, which prepare, unprepare, clone and delete pass back by handle. Face and
 * hand results reach the engine as handles from their own wrapper objects, while SLAM and
 * gyroscope data are passed as values. The isNeed* queries and getNeedDetectActions tell the
 * caller which of these inputs the engine wants before onDrawFrame; no call order or state is
 * checked on the Java side.
 */
package com.zendarel.arcorelibrary.core;

import com.zendarel.arcorelibrary.callback.ARCoreCallback;
import com.zendarel.arcorelibrary.config.NativeClass;

public class ARCoreInterface extends NativeClass {
	/**
	 * Engine handle from nCreate, passed to nFinalizer in finalize.
	 */
	private long instance = 0;

	public ARCoreInterface() {
		if (instance == 0) {
			instance = nCreate();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			nFinalizer(instance);
		} finally {
			super.finalize();
		}
	}

	public void initialize() {
		nInitialize(instance);
	}

	public void release() {
		nRelease(instance);
	}

	/**
	 * The flag and setOutsideCurrentTime go to native as given; this class keeps no timing state.
	 */
	public void setIsUseOutsideTime(boolean bVal) {
		nSetIsUseOutsideTime(instance, bVal);
	}

	public void setOutsideCurrentTime(float fTime) {
		nSetOutsideCurrentTime(instance, fTime);
	}

	public void updateCacheData() {
		nUpdateCacheData(instance);
	}

	/**
	 * Renders one frame from the given texture, size, rotation, mirror and frame index; the
	 * boolean is the native result, passed through.
	 */
	public boolean onDrawFrame(int nTextureId, int nDisplayWidth, int nDisplayHeight, int nRotation, int nMirror, int nFrameIndex) {
		return nOnDrawFrame(instance, nTextureId, nDisplayWidth, nDisplayHeight, nRotation, nMirror, nFrameIndex);
	}

	public int getResult() {
		return nGetResult(instance);
	}

	/**
	 * Returns null for a null folder or when native returns handle 0; otherwise wraps the handle,
	 * and that constructor also reads the starting alpha from native.
	 */
	public ARCorePlistDataInterface loadConfiguration(String strFolder) {
		if (strFolder != null) {
			long dataHandle = nLoadConfiguration(instance, strFolder);
			if (dataHandle != 0) {
				ARCorePlistDataInterface data = new ARCorePlistDataInterface(dataHandle);
				return data;
			}
		}
		return null;
	}

	/**
	 * A null input or a zero handle back from native both give null.
	 */
	public ARCorePlistDataInterface cloneConfiguration(ARCorePlistDataInterface pData) {
		if (pData != null) {
			long dataHandle = nCloneConfiguration(instance, pData.getInstance());
			if (dataHandle != 0) {
				ARCorePlistDataInterface data = new ARCorePlistDataInterface(dataHandle);
				return data;
			}
		}
		return null;
	}

	/**
	 * Frees the native configuration first, then destroy zeroes the wrapper's handle, drops its
	 * cached parts and resets its alpha to 0. The order matters because getInstance must be read
	 * before destroy clears it.
	 */
	public void deleteConfiguration(ARCorePlistDataInterface pData) {
		if (pData != null) {
			nDeleteConfiguration(instance, pData.getInstance());
			pData.destroy();
		}
	}

	/**
	 * Null configurations are ignored here and in unprepareConfiguration.
	 */
	public void prepareConfiguration(ARCorePlistDataInterface pData) {
		if (pData != null) {
			nPrepareConfiguration(instance, pData.getInstance());
		}
	}

	public void unprepareConfiguration(ARCorePlistDataInterface pData) {
		if (pData != null) {
			nUnprepareConfiguration(instance, pData.getInstance());
		}
	}

	public void reloadToRenderPool() {
		nReloadToRenderPool(instance);
	}

	public void isInitMusic(boolean bloop) {
		nIsInitMusic(instance, bloop);
	}

	public void playMusic() {
		nPlayMusic(instance);
	}

	public void stopMusic() {
		nStopMusic(instance);
	}

	public void pauseMusic() {
		nPauseMusic(instance);
	}

	public void resumeMusic() {
		nResumeMusic(instance);
	}

	public void setMusicVolume(float v) {
		nSetMusicVolume(instance, v);
	}

	public void setStaticAlpha(float alpha) {
		nSetStaticAlpha(instance, alpha);
	}

	public void setScreenSize(int nWidth, int nHeight) {
		nSetScreenSize(instance, nWidth, nHeight);
	}

	public void setPreviewSize(int nWidth, int nHeight) {
		nSetPreviewSize(instance, nWidth, nHeight);
	}

	public void setDeviceOrientation(int nAngle) {
		nSetDeviceOrientation(instance, nAngle);
	}

	public void setIsFrontCamera(boolean bFont) {
		nSetIsFrontCamera(instance, bFont);
	}

	public void setIsForImageCapture(boolean bForImageCapture) {
		nSetIsForImageCapture(instance, bForImageCapture);
	}

	/**
	 * Passes the face wrapper's handle, not a copy of its data; a null wrapper is ignored.
	 */
	public void setFaceData(ARCoreFaceInterface pFace) {
		if (pFace != null) {
			nSetFaceData(instance, pFace.getInstance());
		}
	}

	/**
	 * Works like setFaceData, for hands.
	 */
	public void setHandData(ARCoreHandInterface pHand) {
		if (pHand != null) {
			nSetHandData(instance, pHand.getInstance());
		}
	}

	/**
	 * Only a 16-element array, a 4x4 matrix, is forwarded; null or any other length is silently
	 * dropped.
	 */
	public void setSlamViewMatrix(float[] pMatrix) {
		if (pMatrix != null && pMatrix.length == 16) {
			nSetSlamViewMatrix(instance, pMatrix);
		}
	}

	public void setGyroscopeData(float x, float y, float z, float w) {
		nSetGyroscopeData(instance, x, y, z, w);
	}

	/**
	 * Each isNeed* query asks native whether its input is wanted, so the caller can skip face
	 * detection, hand detection, SLAM or gyroscope work when the answer is false.
	 */
	public boolean isNeedFaceDetect() {
		return nIsNeedFaceDetect(instance);
	}

	public boolean isNeedHandDetect() {
		return nIsNeedHandDetect(instance);
	}

	public boolean isNeedSlamData() {
		return nIsNeedSlamData(instance);
	}

	public boolean isNeedGyroscopeData() {
		return nIsNeedGyroscopeData(instance);
	}

	/**
	 * Native returns the action codes to detect as an int array, passed through unchanged.
	 */
	public int[] getNeedDetectActions() {
		return nGetNeedDetectActions(instance);
	}

	/**
	 * Touch begin, move and end forward x, y and pointerId unchanged.
	 */
	public void onTouchBegin(float x, float y, int pointerId) {
		nOnTouchBegin(instance, x, y, pointerId);
	}

	public void onTouchMove(float x, float y, int pointerId) {
		nOnTouchMove(instance, x, y, pointerId);
	}

	public void onTouchEnd(float x, float y, int pointerId) {
		nOnTouchEnd(instance, x, y, pointerId);
	}

	/**
	 * The native method is static and takes no handle, so the callback is not tied to this
	 * instance.
	 */
	public void setCallbackObject(ARCoreCallback pObject) {
		nSetCallbackObject(pObject);
	}

	/**
	 * Also static: clears the callback without using any instance.
	 */
	public void clearCallbackObject() {
		nClearCallbackObject();
	}

	private static native long nCreate();
	private static native void nInitialize(long instance);
	private static native void nRelease(long instance);
	private static native void nSetIsUseOutsideTime(long instance, boolean bVal);
	private static native void nSetOutsideCurrentTime(long instance, float fTime);
	private static native void nUpdateCacheData(long instance);
	private static native boolean nOnDrawFrame(long instance, int nTextureId, int nDisplayWidth, int nDisplayHeight, int nRotation, int nMirror, int nFrameIndex);
	private static native int nGetResult(long instance);
	private static native long nLoadConfiguration(long instance, String strFolder);
	private static native long nCloneConfiguration(long instance, long pData);
	private static native void nDeleteConfiguration(long instance, long pData);
	private static native void nPrepareConfiguration(long instance, long pData);
	private static native void nUnprepareConfiguration(long instance, long pData);
	private static native void nReloadToRenderPool(long instance);
	private static native void nIsInitMusic(long instance, boolean bloop);
	private static native void nPlayMusic(long instance);
	private static native void nStopMusic(long instance);
	private static native void nPauseMusic(long instance);
	private static native void nResumeMusic(long instance);
	private static native void nSetMusicVolume(long instance, float v);
	private static native void nSetStaticAlpha(long instance, float alpha);
	private static native void nSetScreenSize(long instance, int nWidth, int nHeight);
	private static native void nSetPreviewSize(long instance, int nWidth, int nHeight);
	private static native void nSetDeviceOrientation(long instance, int nAngle);
	private static native void nSetIsFrontCamera(long instance, boolean bFont);
	private static native void nSetIsForImageCapture(long instance, boolean bForImageCapture);
	private static native void nSetFaceData(long instance, long pFaceData);
	private static native void nSetHandData(long instance, long pFaceData);
	private static native void nSetSlamViewMatrix(long instance, float[] pMatrix);
	private static native void nSetGyroscopeData(long instance, float x, float y, float z, float w);
	private static native boolean nIsNeedFaceDetect(long instance);
	private static native boolean nIsNeedHandDetect(long instance);
	private static native boolean nIsNeedSlamData(long instance);
	private static native boolean nIsNeedGyroscopeData(long instance);
	private static native int[] nGetNeedDetectActions(long instance);
	private static native void nOnTouchBegin(long instance, float x, float y, int pointerId);
	private static native void nOnTouchMove(long instance, float x, float y, int pointerId);
	private static native void nOnTouchEnd(long instance, float x, float y, int pointerId);
	private static native void nSetCallbackObject(ARCoreCallback pObject);
	private static native void nClearCallbackObject();
	private static native void nFinalizer(long instance);
}
