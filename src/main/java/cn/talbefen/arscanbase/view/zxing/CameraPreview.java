/*
 * Hosts a camera preview inside a FrameLayout. start() opens the camera through a CameraManager,
 * starts frame analysis in a ScanPreviewCallback, adds a full-size SurfaceView on first use and
 * begins the preview. stop() reverses those steps, and detaching from the window runs stop() and
 * then releases the callback. After the preview starts, autofocus repeats roughly every second
 * through a chain of posted tasks. Two-finger gestures step the zoom, while scan type, flash,
 * AI-scan and photo requests go to the manager or the callback.
 */
package cn.talbefen.arscanbase.view.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.talbefen.arscanbase.view.zxing.callback.OnAiScanCallBack;
import cn.talbefen.arscanbase.view.zxing.callback.OnPictureCallBack;
import cn.talbefen.sdk.core.utils.LogUtils;

import com.brinevik.core.utils.ThreadUtils;

public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

	private CameraManager mCameraManager;
	private ScanPreviewCallback mPreviewCallback;
	/**
	 * Created lazily by start() and kept for later start() calls, so stop() followed by start()
	 * reuses the same surface.
	 */
	private SurfaceView mSurfaceView;

	// 缩放功能
	private float mOldDist = 1f;
	/**
	 * Each finished focus pass, whether or not it succeeded, posts mAutoFocusTask on this view one
	 * second later. That task calls autoFocus again with this same callback, so focusing keeps
	 * looping until stop() removes the pending task.
	 */
	private Camera.AutoFocusCallback mFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			postDelayed(mAutoFocusTask, 1000);
		}
	};
	private Runnable mAutoFocusTask = new Runnable() {
		@Override
		public void run() {
			mCameraManager.autoFocus(mFocusCallback);
		}
	};

	public CameraPreview(Context context) {
		this(context, null);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mCameraManager = new CameraManager(context);
		mPreviewCallback = new ScanPreviewCallback();
	}

	/**
	 * 计算变化距离
	 */
	static float calculateFingerSpacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1. For example, points (0,0) and (30,40) give
		// 50. The caller only calls it when exactly two pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 处理放大缩小
	 */
	private static void handleZoom(boolean isUp, Camera camera) {
		// A null camera makes the call a no-op.
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		if (params.isZoomSupported()) {
			// Zoom moves by exactly one step and stays within 0 to getMaxZoom(). At either limit
			// the unchanged value is still written back through setParameters.
			int zoom = params.getZoom();
			if (isUp && zoom < params.getMaxZoom()) {
				zoom++;
				LogUtils.d(CameraPreview.class.getSimpleName(), "放大");
			} else if (!isUp && zoom > 0) {
				zoom--;
				LogUtils.d(CameraPreview.class.getSimpleName(), "缩小");
			} else {
				LogUtils.d(CameraPreview.class.getSimpleName(), "既不放大也不缩小");
			}
			params.setZoom(zoom);
			camera.setParameters(params);
		} else {
			LogUtils.d(CameraPreview.class.getSimpleName(), "不支持缩放");
		}
	}

	public void aiScan(OnAiScanCallBack onAiScanCallBack, boolean isAuto) {
		if (mCameraManager != null) {
			// The request flag is raised before the callback is attached. isAuto is passed through
			// unchanged, and nothing happens without a CameraManager.
			mPreviewCallback.requestAiScan(true, isAuto);
			mPreviewCallback.setAiScanCallBack(onAiScanCallBack);
		}
	}

	public void changeToARScan() {
		// Zoom is reset to level 0 before switching to scan type 2. changeToQRScan does not reset
		// zoom.
		setZoomNormal();
		mPreviewCallback.setScanType(2);
	}

	public void changeToQRScan() {
		mPreviewCallback.setScanType(1);
	}

	public void decodeQRcode(String data) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// stop() runs first, so focus tasks are removed and the camera is closed before the
		// preview callback is released and the view detaches.
		stop();

		if (mPreviewCallback != null) {
			mPreviewCallback.release();
		}

		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While the camera is open, every touch is consumed, including single-finger ones, so none
		// reach super. Otherwise default handling applies.
		if (mCameraManager != null && mCameraManager.isOpen()) {
			if (event.getPointerCount() == 2) {
				// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN matches whichever
				// finger went down second.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					// 计算两个手指间的距离
					mOldDist = calculateFingerSpacing(event);
					break;
				case MotionEvent.ACTION_MOVE:
					// 计算当前两个手指间的距离
					float newDist = calculateFingerSpacing(event);
					// mOldDist is set only when the second finger goes down, not on each move. So
					// every MOVE event steps zoom once while the spread differs from that starting
					// gap. For example, with a start of 200 px, each move at 250 px zooms in one
					// more step until the maximum. An equal distance does nothing.
					if (newDist > mOldDist) {
						// 放大
						handleZoom(true, mCameraManager.getCamera());
					} else if (newDist < mOldDist) {
						// 缩小
						handleZoom(false, mCameraManager.getCamera());
					}
					break;
				}
			}
			return true;
		}
		return super.onTouchEvent(event);

	}

	public void setEnableScan(boolean b) {

		if (mPreviewCallback != null) {
			mPreviewCallback.setEnableScan(b);
		}
	}

	public void setFlash() {
		// Flips the current flash state, whereas setFlash(boolean) sets it explicitly.
		mCameraManager.toggleFlash();
	}

	public void setFlash(boolean isLed) {
		mCameraManager.setFlash(isLed);
	}

	/**
	 * Resets zoom to level 0 when zoom is supported. A null camera is skipped without logging.
	 */
	private void setZoomNormal() {
		if (mCameraManager == null) {
			return;
		}
		Camera camera = mCameraManager.getCamera();
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (params.isZoomSupported()) {
				params.setZoom(0);
				camera.setParameters(params);
			} else {
				LogUtils.d(CameraPreview.class.getSimpleName(), "不支持缩放");
			}

		}
	}

	public void setScanCallback(ScanCallback callback) {
		mPreviewCallback.setScanCallback(callback);
	}

	private void onScanResult(String result) {

		if (mPreviewCallback != null) {
			ScanCallback callback = mPreviewCallback.getScanCallback();
			if (callback != null) {
				callback.onScanResult(result);
			}

		}
	}

	/**
	 * 启动摄像头
	 *
	 */
	public boolean start() {
		try {
			mCameraManager.openCamera();
		} catch (Exception e) {
			// Any exception from openCamera is shown as a short permission-denied toast. start()
			// then returns false without starting analysis or the preview.
			Toast.makeText(getContext(), "摄像头权限被拒绝！", Toast.LENGTH_SHORT).show();
			return false;
		}

		startAnalysis();

		// This view registers as the holder's callback, so surfaceChanged can restart the preview
		// when the surface changes size or format.
		if (mSurfaceView == null) {
			mSurfaceView = new SurfaceView(getContext());
			addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			SurfaceHolder holder = mSurfaceView.getHolder();
			holder.addCallback(this);
			// Legacy surface type that older platform versions require for camera preview; newer
			// versions ignore it.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		// The preview is started with this holder right away, with no check that the surface
		// exists yet. surfaceChanged restarts it once the surface is ready.
		startCameraPreview(mSurfaceView.getHolder());

		return true;
	}

	public void startAnalysis() {
		mPreviewCallback.startAnalysis();
	}

	/**
	 * 停止扫描分析并关闭摄像头
	 *
	 */
	public void stop() {
		// Removing the pending focus task first breaks the autofocus loop. Then analysis stops,
		// the preview stops and the camera closes, in that order.
		removeCallbacks(mAutoFocusTask);

		stopAnalysis();

		mCameraManager.stopPreview();
		mCameraManager.closeCamera();
	}

	/**
	 * 启动摄像头，摄像头预览，以供扫描分析
	 */
	private void startCameraPreview(SurfaceHolder surfaceHolder) {
		try {
			mCameraManager.startPreview(surfaceHolder, mPreviewCallback);
			// This first autofocus call goes through ThreadUtils rather than this view's queue, so
			// removeCallbacks in stop() does not reach it. Exceptions from it are printed and
			// swallowed.
			ThreadUtils.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (mCameraManager != null) {
							mCameraManager.autoFocus(mFocusCallback);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 50);
		} catch (Exception e) {
			// A failing startPreview is only printed, so start() still returns true.
			e.printStackTrace();
		}
	}

	/**
	 * 停止摄像头扫描分析
	 *
	 */
	private void stopAnalysis() {
		mPreviewCallback.stopAnalysis();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A holder without a surface is ignored. Otherwise the running preview is stopped and
		// restarted on the changed surface, which also restarts the autofocus chain.
		if (holder.getSurface() == null) {
			return;
		}

		mCameraManager.stopPreview();

		startCameraPreview(holder);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public void takePhoto(OnPictureCallBack onPictureCallBack, boolean isAuto) {
		if (mCameraManager != null) {
			// As in aiScan, the request flag is set before the callback is attached, and nothing
			// happens without a CameraManager.
			mPreviewCallback.requestPhoto(true, isAuto);
			mPreviewCallback.setPictureCallBack(onPictureCallBack);
		}
	}

}
