/*
 * Native store for per-frame hand tracking results, built like ARCoreFaceInterface: set the frame
 * size and hand count, then per-index id, rectangle and action. ARCoreInterface.setHandData
 * forwards the handle from getInstance.
 */
package com.zendarel.arcorelibrary.core;

import android.graphics.RectF;

import com.zendarel.arcorelibrary.config.NativeClass;

public class ARCoreHandInterface extends NativeClass {
	/**
	 * Native handle created once per object by nCreate.
	 */
	private long instance = 0;

	public ARCoreHandInterface() {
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

	protected long getInstance() {
		return instance;
	}

	public void setSize(int nWidth, int nHeight) {
		nSetSize(instance, nWidth, nHeight);
	}

	public void setHandCount(int nCount) {
		nSetHandCount(instance, nCount);
	}

	public int getHandCount() {
		return nGetHandCount(instance);
	}

	public void setHandID(int nIndex, int nID) {
		nSetHandID(instance, nIndex, nID);
	}

	public int getHandID(int nIndex) {
		return nGetHandID(instance, nIndex);
	}

	/**
	 * Sent to native as x, y, width, height; a null rect is skipped.
	 */
	public void setHandRect(int nIndex, RectF pRect) {
		if (pRect != null) {
			nSetHandRect(instance, nIndex, pRect.left, pRect.top, pRect.width(), pRect.height());
		}
	}

	/**
	 * Rebuilds a RectF by adding width and height to x and y, so {5, 5, 50, 80} becomes (5, 5, 55,
	 * 85); anything but a four-element array returns null.
	 */
	public RectF getHandRect(int nIndex) {
		float[] pData = nGetHandRect(instance, nIndex);
		if (pData != null && pData.length == 4) {
			return new RectF(pData[0], pData[1], pData[0] + pData[2], pData[1] + pData[3]);
		}
		return null;
	}

	/**
	 * Unlike the face version there is no active flag: only the action code is passed.
	 */
	public void setHandAction(int nIndex, int nAction) {
		nSetHandAction(instance, nIndex, nAction);
	}

	private static native long nCreate();

	private static native void nFinalizer(long instance);

	private static native void nSetSize(long instance, int nWidth, int nHeight);

	private static native void nSetHandCount(long instance, int nCount);

	private static native int nGetHandCount(long instance);

	private static native void nSetHandID(long instance, int nIndex, int nID);

	private static native int nGetHandID(long instance, int nIndex);

	private static native void nSetHandRect(long instance, int nIndex, float x, float y, float width, float height);

	private static native float[] nGetHandRect(long instance, int nIndex);

	private static native void nSetHandAction(long instance, int nIndex, int nAction);
}
