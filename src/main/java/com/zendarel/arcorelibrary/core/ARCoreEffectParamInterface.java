/*
 * Wraps a handle to one effect part and exposes its layer, apply flag, face ids, alpha and keyed
 * values. It never creates native memory: the handle arrives through the constructor, which
 * ARCorePlistDataInterface.getEffectParts calls once for each handle it gets, and finalize only
 * zeroes the field. Every getter and setter forwards straight to a static native method, passing
 * that handle.
 */
package com.zendarel.arcorelibrary.core;

public class ARCoreEffectParamInterface {
	/**
	 * Handle supplied by the caller; this class has no native call that frees it.
	 */
	private long instance = 0;

	public ARCoreEffectParamInterface(long handle) {
		instance = handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			instance = 0;
		} finally {
			super.finalize();
		}
	}

	public void setLayer(int nLayer) {
		nSetLayer(instance, nLayer);
	}

	public int getLayer() {
		return nGetLayer(instance);
	}

	public void setApply(boolean bApply) {
		nSetApply(instance, bApply);
	}

	public boolean isApply() {
		return nIsApply(instance);
	}

	public void setFaceIDs(short [] pFaceIds) {
		nSetFaceIDs(instance, pFaceIds);
	}

	public short [] getFaceIDs() {
		return nGetFaceIDs(instance);
	}

	public void setLimitAlpha(boolean bLimit) {
		nSetLimitAlpha(instance, bLimit);
	}

	public boolean isLimitAlpha() {
		return nIsLimitAlpha(instance);
	}

	public void resetState() {
		nResetState(instance);
	}

	public int getEffectType() {
		return nGetEffectType(instance);
	}

	public float getCurrentAlpha() {
		return nGetCurrentAlpha(instance);
	}

	public void setCurrentAlpha(float fAlpha) {
		nSetCurrentAlpha(instance, fAlpha);
	}

	/**
	 * A null key returns null before reaching native code.
	 */
	public float [] getCurrentValues(String strKey) {
		if (strKey != null) {
			return nGetCurrentValues(instance, strKey);
		}
		return null;
	}

	/**
	 * Skipped silently, with no error, when either the key or the values array is null.
	 */
	public void setCurrentValues(String strKey, float [] pValues) {
		if (strKey != null && pValues != null) {
			nSetCurrentValues(instance, strKey, pValues);
		}
	}

	public String getCurrentString(String strKey) {
		if (strKey != null) {
			return nGetCurrentString(instance, strKey);
		}
		return null;
	}

	/**
	 * Same null rule as setCurrentValues: a null key or value makes the call a no-op.
	 */
	public void setCurrentString(String strKey, String strValue) {
		if (strKey != null && strValue != null) {
			nSetCurrentString(instance, strKey, strValue);
		}
	}

	/**
	 * A null buffer makes this a no-op; nIndex, nCount and nWidth go to native as given, not
	 * compared with pData.length.
	 */
	public void setYuvdata(int nIndex, byte [] pData, int nCount, int nWidth) {
		if(pData!=null) {
			nSetYuvdata(instance, nIndex, pData, nCount, nWidth);
		}
	}

	/**
	 * A texture id of 0 is ignored, so a slot cannot be set to 0 through this method; nIndex is
	 * passed as given.
	 */
	public void setTexture(int nIndex, int nTexture) {
		if(nTexture!=0) {
			nSetTexture(instance, nIndex, nTexture);
		}
	}

	private static native void nSetLayer(long instance, int nLayer);
	private static native int nGetLayer(long instance);
	private static native void nSetApply(long instance, boolean bApply);
	private static native boolean nIsApply(long instance);
	private static native void nSetFaceIDs(long instance, short [] pIds);
	private static native short [] nGetFaceIDs(long instance);
	private static native void nSetLimitAlpha(long instance, boolean bLimit);
	private static native boolean nIsLimitAlpha(long instance);
	private static native void nResetState(long instance);
	private static native int nGetEffectType(long instance);
	private static native float nGetCurrentAlpha(long instance);
	private static native void nSetCurrentAlpha(long instance, float fAlpha);
	private static native float [] nGetCurrentValues(long instance, String strKey);
	private static native void nSetCurrentValues(long instance, String strKey, float [] pValues);
	private static native String nGetCurrentString(long instance, String strKey);
	private static native void nSetCurrentString(long instance, String strKey, String strValue);
	private static native void nSetYuvdata(long instance, int nIndex, byte [] pData, int nCount, int nWidth);
	private static native void nSetTexture(long instance, int nIndex, int nTexture);
}
