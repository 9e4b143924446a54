/*
 * Keeps per-frame face tracking results in a native object. The caller sets the frame size and
 * face count, then fills each face slot by index with its id, gender, rectangle, pitch/yaw/roll
 * angles, 106-point and extended landmarks and action flags. The getters read the same slots back.
 * ARCoreInterface.setFaceData passes the handle from getInstance to the engine.
 */
package com.zendarel.arcorelibrary.core;

import android.graphics.RectF;

import com.zendarel.arcorelibrary.config.NativeClass;

public class ARCoreFaceInterface extends NativeClass {
	public static final int Gender_None = 0;
	public static final int Gender_Famale = 1;
	public static final int Gender_Male = 2;
	/**
	 * Native handle from nCreate, read through getInstance by ARCoreInterface in the same package.
	 */
	private long instance = 0;

	public ARCoreFaceInterface() {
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

	/**
	 * Protected, so ARCoreInterface in the same package can hand the raw handle to native code.
	 */
	protected long getInstance() {
		return instance;
	}

	public void setSize(int nWidth, int nHeight) {
		nSetSize(instance, nWidth, nHeight);
	}

	public void setFaceCount(int nCount) {
		nSetFaceCount(instance, nCount);
	}

	public int getFaceCount() {
		return nGetFaceCount(instance);
	}

	public void setFaceID(int nIndex, int nID) {
		nSetFaceID(instance, nIndex, nID);
	}

	public int getFaceID(int nIndex) {
		return nGetFaceID(instance, nIndex);
	}

	public void setGender(int nIndex, int nGender) {
		nSetGender(instance, nIndex, nGender);
	}

	public int getGender(int nIndex) {
		return nGetGender(instance, nIndex);
	}

	/**
	 * Converts Android's left/top/right/bottom rectangle into x, y, width, height; a null rect is
	 * ignored.
	 */
	public void setFaceRect(int nIndex, RectF pRect) {
		if (pRect != null) {
			nSetFaceRect(instance, nIndex, pRect.left, pRect.top, pRect.width(), pRect.height());
		}
	}

	/**
	 * Native returns x, y, width, height, and this adds them to rebuild the right and bottom
	 * edges. For example, {10, 20, 30, 40} gives RectF(10, 20, 40, 60). A null array, or one that
	 * is not exactly four long, yields null.
	 */
	public RectF getFaceRect(int nIndex) {
		float[] pData = nGetFaceRect(instance, nIndex);
		if (pData != null && pData.length == 4) {
			return new RectF(pData[0], pData[1], pData[0] + pData[2], pData[1] + pData[3]);
		}
		return null;
	}

	public void setFaceAngle(int nIndex, float fPitch, float fYaw, float fRoll) {
		nSetFaceAngle(instance, nIndex, fPitch, fYaw, fRoll);
	}

	public float[] getFaceAngle(int nIndex) {
		return nGetFaceAngle(instance, nIndex);
	}

	/**
	 * The array is passed as is, with no null or length check here.
	 */
	public void setFaceLandmark106(int nIndex, float[] pPoints) {
		nSetFaceLandmark106(instance, nIndex, pPoints);
	}

	public float[] getFaceLandmark106(int nIndex) {
		return nGetFaceLandmark106(instance, nIndex);
	}

	/**
	 * Unlike the getter, the setter takes an nType alongside the points; neither one validates the
	 * array.
	 */
	public void setFaceLandmarkExt(int nIndex, int nType, float[] pPoints) {
		nSetFaceLandmarkExt(instance, nIndex, nType, pPoints);
	}

	public float[] getFaceLandmarkExt(int nIndex) {
		return nGetFaceLandmarkExt(instance, nIndex);
	}

	/**
	 * Marks one action code for face nIndex as active or not.
	 */
	public void setFaceAction(int nIndex, int nAction, boolean bActive) {
		nSetFaceAction(instance, nIndex, nAction, bActive);
	}

	private static native long nCreate();

	private static native void nFinalizer(long instance);

	private static native void nSetSize(long instance, int nWidth, int nHeight);

	private static native void nSetFaceCount(long instance, int nCount);

	private static native int nGetFaceCount(long instance);

	private static native void nSetFaceID(long instance, int nIndex, int nID);

	private static native int nGetFaceID(long instance, int nIndex);

	private static native void nSetGender(long instance, int nIndex, int nGender);

	private static native int nGetGender(long instance, int nIndex);

	private static native void nSetFaceRect(long instance, int nIndex, float x, float y, float width, float height);

	private static native float[] nGetFaceRect(long instance, int nIndex);

	private static native void nSetFaceAngle(long instance, int nIndex, float fPitch, float fYaw, float fRoll);

	private static native float[] nGetFaceAngle(long instance, int nIndex);

	private static native void nSetFaceLandmark106(long instance, int nIndex, float[] pPoints);

	private static native float[] nGetFaceLandmark106(long instance, int nIndex);

	private static native void nSetFaceLandmarkExt(long instance, int nIndex, int nType, float[] pPoints);

	private static native float[] nGetFaceLandmarkExt(long instance, int nIndex);

	private static native void nSetFaceAction(long instance, int nIndex, int nAction, boolean bActive);
}
