/*
 * Wraps a native cutting object behind a long handle: the constructor creates it, and initialize
 * and release bracket its use. setTextureAndRect feeds in a texture with a crop rectangle, and
 * getResult reads back an int. finalize hands the handle to the native finalizer.
 */
package com.zendarel.arcorelibrary.core;

import com.zendarel.arcorelibrary.config.NativeClass;

public class ARCoreCut extends NativeClass {
	/**
	 * Native handle from nCreate; every call passes it back unchanged.
	 */
	private long instance = 0;

	public ARCoreCut() {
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

	//输入图片的纹理编号 宽度 高度，裁切的矩形左上角的横坐标、纵坐标、裁切矩形的宽度、高度
	public void setTextureAndRect(int nTexID, int width, int height, float offsetX, float offsetY, int rectWidth, int rectHeight) {
		nSetTextureAndRect(instance, nTexID, width, height, offsetX, offsetY, rectWidth, rectHeight);
	}

	public int getResult() {
		return nGetResult(instance);
	}

	private static native long nCreate();

	private static native void nInitialize(long instance);

	private static native void nRelease(long instance);

	private static native void nSetTextureAndRect(long instance, int nTexID, int width, int height, float offsetX, float offsetY, int rectWidth, int rectHeight);

	private static native int nGetResult(long instance);

	private static native void nFinalizer(long instance);
}
