/*
 * A FrameLayout that inflates a layout, by default the one named in its styleable attributes, and
 * shows status text in one of three arrangements. These are a single line, two lines, or a panel
 * with top, middle, right and two bottom texts plus a rotating circle. setMode picks the visible
 * group and records it in MODE_CODE, and each setPopState or setOnly setter first switches to the
 * mode it needs. setStateCode maps a STATE_* code to fixed texts and records the code. The chained
 * setters then write only when the current mode, and for the failure count the recorded state,
 * match, so the state must be set first.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

/**
 * 进度状态条
 *
 */
public class ProgressStateBar extends FrameLayout  {

	/**
	 * Status codes accepted by setStateCode; STATE_OTHER has no branch there and is only recorded.
	 */
	public static int STATE_YET = 1001;
	public static int STATE_START = 1002;
	public static int STATE_PROGRESS = 1003;
	public static int STATE_SUCCESS = 1004;
	public static int STATE_NO_NET = 1005;
	public static int STATE_NO_WIFI = 1006;
	public static int STATE_OTHER = 1007;
	
	/**
	 * These values must match the literal case labels 10, 11 and 12 in setMode.
	 */
	public int MODE_ONLY_ONE_LINE = 10;
	public int MODE_ONLY_TWO_LINE = 11;
	public int MODE_MORE_THAN_TWO_LINE = 12;
	/**
	 * Current mode, written only by setMode; it holds 10 once initView has run.
	 */
	private int MODE_CODE;

	/**
	 * XML Layout
	 */
	private int mLayout;
	private Drawable mBackground;
	private Drawable mCircle;
	private View mRootView;
	private ImageView mIvBackground;
	private ImageView mIvCircle;
	private TextView mTvModeOne;
	private View mLlModeTwo;
	private RelativeLayout mRlModeThree;
	private TextView mTvModeTwoTop;
	private TextView mTvModeTwoBottom;
	private TextView mTvTop;
	private TextView mTvMiddle;
	private TextView mTvRight;
	private TextView mTvBottomOne;
	private TextView mTvBottomTwo;

	public ProgressStateBar(Context context) {
		this(context, null);
	}

	public ProgressStateBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Without a layout attribute the default layout is inflated. The background and circle
	 * drawables are optional and are applied only when given.
	 */
	public ProgressStateBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mcloud_sdk_common_ProgressStateBar);
		mLayout = a.getResourceId(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_layout, R.layout.mcloud_sdk_common_progress_state_bar);
		mBackground = a.getDrawable(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_background);
		mCircle = a.getDrawable(R.styleable.mcloud_sdk_common_ProgressStateBar_mcloud_sdk_common_progress_circle);
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		initView(context);
	}

	protected void initView(Context context) {
		// Inflating with this view as root attaches the layout directly under it and returns this
		// view, so the lookups below search the inflated children.
		mRootView = LayoutInflater.from(context).inflate(mLayout, this);
		mIvBackground = mRootView.findViewById(R.id.progress_main);
		mIvCircle = mRootView.findViewById(R.id.progress_circle);

		mTvModeOne = mRootView.findViewById(R.id.tv_mode_one);
		mLlModeTwo = mRootView.findViewById(R.id.ll_mode_two);
		mRlModeThree = mRootView.findViewById(R.id.rl_mode_three);
		mTvModeTwoTop = mRootView.findViewById(R.id.tv_mode_two_top);
		mTvModeTwoBottom = mRootView.findViewById(R.id.tv_mode_two_bottom);
		
		mTvTop = mRootView.findViewById(R.id.tv_top);
		mTvMiddle = mRootView.findViewById(R.id.tv_middle);
		mTvRight = mRootView.findViewById(R.id.tv_right);
		mTvBottomOne = mRootView.findViewById(R.id.tv_bottom_one);
		mTvBottomTwo = mRootView.findViewById(R.id.tv_bottom_two);

		// The circle shown here is hidden again by setMode below, because every mode hides it.
		if(mBackground != null){
			mIvBackground.setImageDrawable(mBackground);
			mIvBackground.setVisibility(VISIBLE);

		}

		if(mCircle != null){
			mIvCircle.setImageDrawable(mCircle);
			mIvCircle.setVisibility(VISIBLE);

		}
		setMode(MODE_ONLY_ONE_LINE);
		

	}
	
	//设置模式
	private void setMode(int mode) {
		// Any value other than 10, 11 or 12 falls to the default branch, which shows the same
		// views as mode 12. Every branch hides the circle; only setPopStateCircleAnim(true) shows
		// it again.
		MODE_CODE = mode;
		switch (MODE_CODE) {
		case 10:
			mTvModeOne.setVisibility(VISIBLE);
			mLlModeTwo.setVisibility(View.GONE);
			mRlModeThree.setVisibility(View.GONE);
			mIvCircle.setVisibility(View.GONE);
			break;
			
		case 11:
			mTvModeOne.setVisibility(View.GONE);
			mLlModeTwo.setVisibility(VISIBLE);
			mRlModeThree.setVisibility(View.GONE);
			mIvCircle.setVisibility(View.GONE);
			break;
			
		case 12:
			mTvModeOne.setVisibility(View.GONE);
			mLlModeTwo.setVisibility(View.GONE);
			mRlModeThree.setVisibility(VISIBLE);
			mIvCircle.setVisibility(View.GONE);
			break;
			
		default:
			mTvModeOne.setVisibility(View.GONE);
			mLlModeTwo.setVisibility(View.GONE);
			mRlModeThree.setVisibility(VISIBLE);
			mIvCircle.setVisibility(View.GONE);
			break;
			
		}
	}
	
	/**
	 * 设置模式一
	 * 只显示一行文字
	 * @param text
	 */
	public void setOnlyOneLineState(String text){
		// A null text is ignored and leaves the mode unchanged.
		if (text == null) {
			return ;
		}
		
		if (MODE_ONLY_ONE_LINE != MODE_CODE) {
			setMode(MODE_ONLY_ONE_LINE);
		}
		
		mTvModeOne.setText(text);
	}
	
	
	/**
	 * 设置模式二
	 * 只显示两行文字
	 * @param text11
	 * @param text12
	 */
	public void setOnlyTwoLineState(String text11, String text12){
		if (MODE_ONLY_TWO_LINE != MODE_CODE) {
			setMode(MODE_ONLY_TWO_LINE);
		}
		
		mTvModeTwoTop.setText(text11);
		mTvModeTwoBottom.setText(text12);
	}
	

	/**
	 * 设置圆形转动动画
	 * @param state
	 */
	public void setPopStateCircleAnim(boolean state){

		// true shows the circle with the progress drawable as background and starts an endless
		// rotation; false hides it, cancels the rotation and clears the background.
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}

		if (state) {
			mIvCircle.setVisibility(VISIBLE);
			mIvCircle.setBackgroundResource(R.drawable.mcloud_sdk_common_img_progress_circle);
			startDoingAnim(mIvCircle);
		} else {
			mIvCircle.setVisibility(View.GONE);
			stopDoingAnim(mIvCircle);
			mIvCircle.setBackgroundResource(0);
		}
	}
	
	
	/**
	 * 设置上方提醒显示
	 * @param visibility
	 * @param value
	 */
	public void setPopStateTopTips(int visibility, String value){
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}
		
		// Only VISIBLE and GONE change the text view; INVISIBLE or any other value changes nothing
		// beyond the mode switch.
		if (visibility == VISIBLE) {
			mTvTop.setVisibility(VISIBLE);
			mTvTop.setText(value);
		} else if (View.GONE == visibility) {
			mTvTop.setText("");
			mTvTop.setVisibility(View.GONE);
		}
	} 
	
	
	/**
	 * 设置中间提醒显示
	 * @param value
	 */
	public void setPopStateMiddleTips(String value){
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}
		
		mTvMiddle.setText(value);
	} 
	
	
	/**
	 * 设置右侧提醒显示
	 * @param value
	 */
	public void setPopStateRightTips(String value){
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}
		
		mTvRight.setText(value);
	} 
	
	
	
	/**
	 * 设置下方第一行提醒显示
	 * @param value
	 */
	public void setPopStateBottomOneTips(String value){
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}
		
		mTvBottomOne.setText(value);
	}
	
	
	/**
	 * 设置下方第二行提醒显示
	 * @param visibility
	 * @param value
	 */
	public void setPopStateBottomTwoTips(int visibility, String value){
		if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
			setMode(MODE_MORE_THAN_TWO_LINE);
		}
		
		if (visibility == View.VISIBLE) {
			mTvBottomTwo.setVisibility(View.VISIBLE);
			mTvBottomTwo.setText(value);
		} else if (View.GONE == visibility) {
			mTvBottomTwo.setVisibility(View.GONE);
			mTvBottomTwo.setText("");
		}
	} 
	
	
	// 生成一个旋转动画
	private void startDoingAnim(ImageView iv){
		// Spins around the view's own centre once every 1800 ms at constant speed, repeating
		// without end (-1 is Animation.INFINITE).
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(-1);
		anim.setDuration(1800);
		anim.setInterpolator(new LinearInterpolator());
		iv.startAnimation(anim);
	}
	
	/**
	 * Cancels only an animation that is actually attached; a view without one is left untouched.
	 */
	private void stopDoingAnim(ImageView iv){
		if (null != iv.getAnimation()) {
			iv.getAnimation().cancel();
		}
	}
	
	/**
	 * Last code passed to setStateCode; it is 0 until the first call, so the first STATE_PROGRESS
	 * always starts the circle.
	 */
	private int state;
	
	public ProgressStateBar setStateCode(int stateCode) {
		if (STATE_YET == stateCode) {
			if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
				setMode(MODE_MORE_THAN_TWO_LINE);
			}
			// YET and SUCCESS both stop the circle and hide the top and second bottom lines; they
			// differ only in the first bottom text.
			setPopStateCircleAnim(false);
			setPopStateTopTips(View.GONE, null);
			setPopStateRightTips("张");
			setPopStateBottomOneTips("未备份");
			setPopStateBottomTwoTips(View.GONE, null);
		} else if (STATE_START == stateCode) {
			setOnlyOneLineState("任务加载中...");
		} else if (STATE_PROGRESS == stateCode) {
			if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
				setMode(MODE_MORE_THAN_TWO_LINE);
			}
			// Repeated progress updates skip restarting the rotation, so the spin is not reset on
			// each call.
			if (state != STATE_PROGRESS) {
				setPopStateCircleAnim(true);
			}
			setPopStateTopTips(View.VISIBLE, "剩余");
			setPopStateRightTips("张");
			setPopStateBottomOneTips("正在备份...");
			setPopStateBottomTwoTips(View.GONE, null);
		} else if (STATE_SUCCESS == stateCode) {
			if (MODE_MORE_THAN_TWO_LINE != MODE_CODE) {
				setMode(MODE_MORE_THAN_TWO_LINE);
			}
			setPopStateCircleAnim(false);
			setPopStateTopTips(View.GONE, null);
			setPopStateRightTips("张");
			setPopStateBottomOneTips("备份完成");
			setPopStateBottomTwoTips(View.GONE, null);
		} else if (STATE_NO_NET == stateCode) {
			// 无网络状态不改变显示
		} else if (STATE_NO_WIFI == stateCode) {
			// No-wifi only switches to the two-line mode; setNoWifiTips supplies the texts
			// afterwards.
			if (MODE_ONLY_TWO_LINE != MODE_CODE) {
				setMode(MODE_ONLY_TWO_LINE);
			}
		}
		// Recorded even for codes without a branch, such as STATE_NO_NET or STATE_OTHER.
		state = stateCode;
		return this;
	}

	/**
	 * 设置top 位置状态显示
	 * @param visibility
	 * @return
	 */
	public ProgressStateBar setTopVisibility(int visibility){
		// Ignored unless the panel mode is active; when it is, the top tip text is always the
		// fixed string from setStateCode.
		if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
			setPopStateTopTips(visibility, "剩余");
		}
		return this;
	}
	
	/**
	 * 设置中间张数显示
	 * @param number
	 * @return
	 */
	public ProgressStateBar setMiddleNumber(long number) {
		// Ignored outside the panel mode; setMiddleNumber(25) writes the text "25".
		if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
			setPopStateMiddleTips(number + "");
		}
		return this;
	}
	
	/**
	 * 设置结果界面，失败数目显示
	 * @param number
	 * @return
	 */
	public ProgressStateBar setBottomTwoNumber(long number) {
		// Written only after setStateCode(STATE_SUCCESS) while the panel is shown; a number of 3
		// makes the second bottom line visible with 3 inside its text.
		if (MODE_MORE_THAN_TWO_LINE == MODE_CODE && state == STATE_SUCCESS) {
			setPopStateBottomTwoTips(View.VISIBLE, "（失败" + number + "张）");
		}
		return this;
	}
	
	/**
	 * 设置图片单位文字显示
	 * @param string
	 * @return
	 */
	public ProgressStateBar setRightTips(String string) {
		if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
			setPopStateRightTips(string);
		}
		return this;
	}
	
	/**
	 * 设置第一行文本显示内容
	 * @param string
	 * @return
	 */
	public ProgressStateBar setBottomOneTips(String string){
		if (MODE_MORE_THAN_TWO_LINE == MODE_CODE) {
			setPopStateBottomOneTips(string);
		}
		return this;
	}
	
	/**
	 * 设置无网络，无Wifi状态文字
	 * @param string11
	 * @param string12
	 * @return
	 */
	public ProgressStateBar setNoWifiTips(String string11, String string12){
		// Ignored unless the two-line mode is active, which setStateCode(STATE_NO_WIFI) sets up.
		if (MODE_ONLY_TWO_LINE == MODE_CODE) {
			setOnlyTwoLineState(string11, string12);
		}
		return this;
	}
}
