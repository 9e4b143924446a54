/*
 * Wraps one loaded effect configuration handle from ARCoreInterface. It caches the current alpha,
 * read from native at construction and written through on set. On the first getEffectParts call it
 * builds one ARCoreEffectParamInterface per part handle. destroy, called from finalize and from
 * ARCoreInterface.deleteConfiguration, zeroes the handle and clears both caches.
 */
package com.zendarel.arcorelibrary.core;

import com.zendarel.arcorelibrary.config.NativeClass;

public class ARCorePlistDataInterface extends NativeClass {
    private long instance = 0;
    /**
     * Part wrappers, built once and reused; null until a call gets a non-empty handle array.
     */
    private ARCoreEffectParamInterface[] mDicts = null;
    /**
     * Java-side copy of the alpha, so getCurrentAlpha does not call native.
     */
    private float mCurrentAlpha = 0;

    public ARCorePlistDataInterface(long handle) {
        instance = handle;
        mCurrentAlpha = nGetCurrentAlpha(handle);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }


    protected void destroy() {
        instance = 0;
        mDicts = null;
        mCurrentAlpha = 0;
    }

    protected long getInstance() {
        return instance;
    }

    /**
     * A null or empty handle array leaves mDicts null, so the next call asks native again; once
     * the array is built, later calls return it without asking native.
     */
    public ARCoreEffectParamInterface[] getEffectParts() {
        if (mDicts == null) {
            long[] phandles = nGetEffectParts(instance);
            if (phandles != null && phandles.length > 0) {
                int nCount = phandles.length;
                mDicts = new ARCoreEffectParamInterface[nCount];
                for (int i = 0; i < nCount; i++) {
                    mDicts[i] = new ARCoreEffectParamInterface(phandles[i]);
                }
            }
        }
        return mDicts;
    }

    public boolean isPrepare() {
        return nIsPrepare(instance);
    }

    public boolean isApply() {
        return nIsApply(instance);
    }

    public void setApply(boolean bApply) {
        nSetApply(instance, bApply);
    }

    public boolean isSpecialFacelift() {
        return nIsSpecialFacelift(instance);
    }

    public void resetState() {
        nResetState(instance);
    }

    public boolean isSpecialMakeup() {
        return nIsSpecialMakeup(instance);
    }

    public float getCurrentAlpha() {
        return mCurrentAlpha;
    }

    /**
     * Updates the cached copy first, so later getCurrentAlpha calls match what was sent to native.
     */
    public void setCurrentAlpha(float fAlpha) {
        mCurrentAlpha = fAlpha;
        nSetCurrentAlpha(instance, mCurrentAlpha);
    }

    private static native boolean nIsPrepare(long instance);
    private static native boolean nIsApply(long instance);
    private static native void nSetApply(long instance, boolean bApply);
    private static native boolean nIsSpecialFacelift(long instance);
    private static native void nResetState(long instance);
    private static native boolean nIsSpecialMakeup(long instance);
    private static native float nGetCurrentAlpha(long instance);
    private static native void nSetCurrentAlpha(long instance, float fAlpha);
    private static native long[] nGetEffectParts(long instance);
}
