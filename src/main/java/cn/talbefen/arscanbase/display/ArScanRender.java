/*
 * Plays a gift's 3D effect through ARCoreInterface on a GLSurfaceView that redraws only on
 * request, with the animation clock driven from outside. Each onDrawFrame measures the wall-clock
 * delta and advances a timeline while shaking or opening is active. It passes that time to the
 * core, which draws across two offscreen framebuffer/texture pairs. The result texture is then
 * drawn full screen, and the next frame is requested 30 ms later. Plist loading and layer toggling
 * are queued onto the GL thread. Open completion is judged against the shake duration plus the
 * open duration, both read from the plist's first three effect parts.
 */
package cn.talbefen.arscanbase.display;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import cn.talbefen.arscanbase.display.filter.FullFrameRectTexture2D;
import cn.talbefen.arscanbase.display.opengl.utils.TextureUtils;

import com.brinevik.core.utils.ThreadUtils;
import com.zendarel.arcorelibrary.config.ARCoreConfig;
import com.zendarel.arcorelibrary.core.ARCoreEffectParamInterface;
import com.zendarel.arcorelibrary.core.ARCoreInterface;
import com.zendarel.arcorelibrary.core.ARCorePlistDataInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 展示礼品的3d物料 包含了 render 的功能
 *
 */

public class ArScanRender implements GLSurfaceView.Renderer {
    /**
     * 默认礼物打开动画的时长
     */
    private final int DEFAULT_OPEN_GIFT_DURATION = 200;

    /**
     * Delay in ms between finishing one frame and requesting the next; with RENDERMODE_WHEN_DIRTY
     * this is what paces the frame loop.
     */
    private final int UPDATA_INTERVAL = 30;
    private long mLastUpdataTimeMs;//最后一次刷新时间毫秒数
    private float mCurrentUpdataTimeMs;//当前刷新时间
    /**
     * Fixed offscreen size used for both FBO textures and given to the core as its preview size,
     * whatever the surface size.
     */
    private int imageWidth = 720;
    private int imageHeight = 1280;

    protected ARCoreInterface mCoreInterface = null;
    private FullFrameRectTexture2D mFullFrameRectTexture2D;
    /**
     * Two framebuffers paired with mTextureId; null until the first draw and reset in
     * onSurfaceCreated so they are rebuilt in a new GL context.
     */
    private int[] mFbo;
    private int[] mTextureId;
    /**
     * Once true, onDrawFrame stops calling the core and only draws texture 0.
     */
    private boolean mIsRelease;


    private float mGiftShakeDurationMs;//礼物摇动动画时长 ms
    /**
     * Starts at 200 ms; initGiftPlist replaces it with the summed durations of parts 1 and 2.
     */
    private float mGiftOpenDurationMs = DEFAULT_OPEN_GIFT_DURATION;//礼物打开动画时长 ms
    private ARCorePlistDataInterface arCorePlistDataInterface;

    boolean mIsOpenGift;
    boolean mIsShakeGift;
    private GLSurfaceView mGLSurfaceView;
    private boolean isPause;

    public ArScanRender(GLSurfaceView glSurfaceView) {
        mGLSurfaceView = glSurfaceView;
        // setRenderMode works on the render thread that setRenderer starts, so this order is
        // required.
        glSurfaceView.setRenderer(this);
//        设置为主动更新UI
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        initARCoreConfig(mGLSurfaceView.getContext());
    }

    /**
     * Zeroing mLastUpdataTimeMs makes the next frame's delta 0 instead of a jump.
     */
    public void clearData() {
        mIsOpenGift = false;
        mIsShakeGift = false;
        mCoreInterface.setOutsideCurrentTime(0);
        mCurrentUpdataTimeMs = 0;
        mLastUpdataTimeMs = 0;
    }

    /**
     * 清除礼物资源
     */
    public void clearGiftPlist() {
        // Resets durations so a plist without the relevant parts falls back to 0 ms shake and 200
        // ms open.
        mGiftShakeDurationMs = 0;
        mGiftOpenDurationMs = DEFAULT_OPEN_GIFT_DURATION;
        if (arCorePlistDataInterface != null) {
            mCoreInterface.deleteConfiguration(arCorePlistDataInterface);
            arCorePlistDataInterface = null;
        }

    }

    /**
     * 获取当前刷新时间 ms
     */
    public int getCurrentUpdataTimeMs() {
        return (int) mCurrentUpdataTimeMs;
    }

    /**
     * 获取礼物打开完成的时间 ms
     */
    public int getGiftOpenCompleteTimeMs() {
        // Example: shake 1500 ms and open 200 ms give completion at 1700 ms.
        return Math.round(mGiftOpenDurationMs + mGiftShakeDurationMs);
    }

    /**
     * 获取礼物打开动画的时长 ms
     */
    public int getGiftOpenDurationMs() {
        return (int) mGiftOpenDurationMs;
    }

    /**
     * 判断是否打开礼物完成
     */
    public boolean isGiftOpenComplete() {
        // The timeline only advances after shakeGift or openGift sets a flag, so this stays false
        // until then.
        return mCurrentUpdataTimeMs >= getGiftOpenCompleteTimeMs();
    }

    /**
     * 加载礼物的物料
     *
     * @param path 物料
     */
    public void load3DMaterial(String path) {
        // Runs on the GL thread, the same thread as onDrawFrame, so the plist is never swapped
        // mid-draw; the old plist is deleted before the new one loads.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                clearGiftPlist();
                initGiftPlist(path);
            }
        });

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 使用两个FBO和两个纹理，由mCoreInterface.onDrawFrame完成绘制，再将结果纹理绘制到屏幕
        if (isPause) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // On the first frame, or after clearData, the delta is 0 rather than the full epoch time.
        if (mLastUpdataTimeMs <= 0) {
            mLastUpdataTimeMs = currentTimeMillis;
        }
        // Example: frames at 1000 and 1045 ms give a delta of 45.
        float deltaMs = currentTimeMillis - mLastUpdataTimeMs;
        mLastUpdataTimeMs = currentTimeMillis;

        // Lazily creates two imageWidth×imageHeight textures and two FBOs on the GL thread.
        if (mFbo == null) {
            mTextureId = new int[2];
            TextureUtils.createTextures(imageWidth, imageHeight, mTextureId, GLES20.GL_TEXTURE_2D);
            mFbo = new int[2];
            GLES20.glGenFramebuffers(2, mFbo, 0);
        }
        // Attaches texture 0 to FBO 0 and clears it to transparent black before the core draws.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureId[0], 0);
        GLES20.glClearColor(0, 0, 0, 0);
        // 将frame buffer清空
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Opening takes priority over shaking; once the timeline passes the shake duration, part 0
        // is switched off.
        if (mIsOpenGift) {
            mCurrentUpdataTimeMs += deltaMs;
            if (mCurrentUpdataTimeMs >= mGiftShakeDurationMs) {
                hideGiftShake();
            }
        } else if (mIsShakeGift) {
            mCurrentUpdataTimeMs += deltaMs;
            if (mCurrentUpdataTimeMs > mGiftShakeDurationMs) {
                mCurrentUpdataTimeMs = 40;
            }
        }

        int textureResult = mTextureId[0];
        if (mCoreInterface != null) {
            // The core reads this time because initARCoreConfig enabled outside time.
            mCoreInterface.setOutsideCurrentTime(mCurrentUpdataTimeMs);
            if (mIsRelease) {
                //已释放 不再调用ARCore绘制
                textureResult = mTextureId[0];
            } else {
                // The core draws across both FBO/texture pairs, and getResult names the texture to
                // show.
                mCoreInterface.onDrawFrame(mTextureId[0], mFbo[0], mTextureId[1], mFbo[1], imageWidth, imageHeight);
                textureResult = mCoreInterface.getResult();
            }
        }
        mFullFrameRectTexture2D.drawFrame(textureResult, TextureUtils.IDENTITY_MATRIX, TextureUtils.IDENTITY_MATRIX);
        // 延时请求下一帧渲染
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGLSurfaceView != null) {
                    mGLSurfaceView.requestRender();
                }
            }
        }, 1 * UPDATA_INTERVAL);
    }

    /**
     * 获取特效的时长
     *
     * @param part
     */
    private float getEffectParamDuration(ARCoreEffectParamInterface part) {
        // Takes the first value of the "Duration" parameter; if it is missing or empty, the result
        // is 0.
        float[] values = part.getCurrentValues("Duration");
        if (values != null && values.length > 0) {
            return values[0];
        }
        return 0;
    }

    /**
     * Called every frame while opening, but the isApply check limits the disable and reload to the
     * first time.
     */
    private void hideGiftShake() {
        if (arCorePlistDataInterface != null) {
            ARCoreEffectParamInterface[] effectParts = arCorePlistDataInterface.getEffectParts();
            if (effectParts != null && effectParts.length > 0) {
                if (effectParts[0].isApply()) {
                    effectParts[0].setApply(false);
                    mCoreInterface.reloadToRenderPool();
                }
            }
        }
    }

    /**
     * Sets the flag first so later frames skip core drawing; clearGiftPlist runs while the core
     * still exists.
     */
    public void onRelease() {
        mIsRelease = true;
        if (mCoreInterface != null) {
            clearGiftPlist();
            mCoreInterface.release();
            mCoreInterface = null;
        }
    }

    /**
     * 直接完成打开动画
     */
    public void onSkipOpenBoxAnim() {
        // Moves the timeline forward to completion so isGiftOpenComplete turns true; it never
        // moves the timeline backward.
        int openCompleteTimeMs = getGiftOpenCompleteTimeMs();
        if (mCurrentUpdataTimeMs < openCompleteTimeMs) {
            mCurrentUpdataTimeMs = openCompleteTimeMs;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mFullFrameRectTexture2D != null) {
            mFullFrameRectTexture2D.setSize(width, height);
        }
        try {
            // Any exception here, including one thrown when the core is already released, is
            // caught and printed.
            mCoreInterface.setPreviewSize(imageWidth, imageHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Handles from an earlier GL context are invalid, so they are nulled and recreated on the
        // next draw.
        mFullFrameRectTexture2D = new FullFrameRectTexture2D();
        mFbo = null;
        mTextureId = null;
    }

    /**
     * 打开礼物
     */
    public void openGift() {
        // Only sets the flag; the timeline continues from wherever shaking left it.
        mIsOpenGift = true;
    }

    /**
     * 暂停渲染
     */
    public void pause() {
        isPause = true;

    }

    /**
     * 恢复渲染
     */
    public void resume() {
        // Resetting the last time keeps the paused interval out of the next delta, and
        // requestRender restarts the frame loop.
        mLastUpdataTimeMs = System.currentTimeMillis();
        isPause = false;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.requestRender();
        }
    }

    /**
     * 按 y轴旋转礼物
     *
     * @param eulerX
     * @param eulerY
     */
    public void rotateByYAxis(float eulerX, float eulerY) {
        if (arCorePlistDataInterface != null) {
            ARCoreEffectParamInterface[] effectParts = arCorePlistDataInterface.getEffectParts();
            if (effectParts != null && effectParts.length > 0) {
                for (ARCoreEffectParamInterface part : effectParts) {
                    // Only parts with effect type 15 receive the rotation, as (eulerX, eulerY, 0).
                    if (part.getEffectType() == 15) {
                        part.setCurrentValues("Rotate", new float[]{eulerX, eulerY, 0});
                    }
                }
            }
        }
    }


    /**
     * 展示隐藏 奖品
     *
     * @param isShow true 展示最上面两层
     */
    public void set3DPrizeShowHide(final boolean isShow) {
        // Toggles the last two effect parts; with only one part, only that part is toggled.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (arCorePlistDataInterface != null) {
                    ARCoreEffectParamInterface[] effectParts = arCorePlistDataInterface.getEffectParts();
                    if (effectParts != null) {
                        if (effectParts.length > 0) {
                            //最上层
                            effectParts[effectParts.length - 1].setApply(isShow);
                        }

                        if (effectParts.length > 1) {
                            //倒数第二层
                            effectParts[effectParts.length - 2].setApply(isShow);
                        }

                    }
                    mCoreInterface.reloadToRenderPool();
                }
            }
        });

    }

    /**
     * 摇晃礼物
     */
    public void shakeGift() {
        mIsShakeGift = true;
    }

    /**
     * 停止播放音乐
     */
    public void stopMusic() {
        if (mCoreInterface != null) {
            mCoreInterface.stopMusic();
        }
    }

    /**
     * 初始化一些参数
     *
     * @param context
     */
    private void initARCoreConfig(Context context) {
        // Global core setup: log level 0 and the builtin asset directory.
        ARCoreConfig.init(context);
        ARCoreConfig.setLogLevel(0);
        ARCoreConfig.setBuiltinDirectory("assets/ARCoreBuiltin");
        if (mCoreInterface == null) {
            mCoreInterface = new ARCoreInterface();
        }
        // Outside time makes the core use the value set by setOutsideCurrentTime instead of its
        // own clock.
        mCoreInterface.initialize();
        mCoreInterface.setIsUseOutsideTime(true);
    }

    /**
     * initGiftPlist 加载plist
     *
     * @param giftPlistFilePath
     */
    private void initGiftPlist(String giftPlistFilePath) {
        if (mCoreInterface == null) {
            return;
        }
        // The loaded configuration is prepared and stored even if it is null.
        ARCorePlistDataInterface plistDataInterface = mCoreInterface.loadConfiguration(giftPlistFilePath);
        mCoreInterface.prepareConfiguration(plistDataInterface);
        arCorePlistDataInterface = plistDataInterface;
        if (arCorePlistDataInterface != null) {
            ARCoreEffectParamInterface[] effectParts = arCorePlistDataInterface.getEffectParts();
            if (effectParts != null) {
                for (int i = 0; i < effectParts.length; i++) {
                    ARCoreEffectParamInterface part = effectParts[i];
                    // Every part gets SrcAlpha 1 and DrcAlpha 0.
                    part.setCurrentValues("SrcAlpha", new float[]{1});
                    part.setCurrentValues("DrcAlpha", new float[]{0});

                    //第一个动画 摇晃礼物
                    if (i == 0) {
                        // Part 0 gives the shake duration; parts 1 and 2 are summed into the open
                        // duration, so 300 and 500 give 800.
                        mGiftShakeDurationMs = getEffectParamDuration(effectParts[0]);
                    }
                    //第二个动画 打开礼物
                    if (i == 1) {
                        mGiftOpenDurationMs = getEffectParamDuration(effectParts[1]);
                    }
                    if (i == 2) {
                        mGiftOpenDurationMs += getEffectParamDuration(effectParts[2]);
                    }
                }
            }
        }
        // If parts 1 and 2 sum to 0, the open duration falls back to 200 ms.
        if (mGiftOpenDurationMs == 0) {
            mGiftOpenDurationMs = DEFAULT_OPEN_GIFT_DURATION;
        }
        mCoreInterface.reloadToRenderPool();
    }

}
