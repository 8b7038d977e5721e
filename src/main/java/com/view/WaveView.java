/*
 * Shows a centre icon surrounded by four ring images that, once started, keep growing and fading
 * to form a ripple. Each ring has its own endless 4000 ms scale-and-fade animation. The first ring
 * starts at once, and Handler messages start the other three at 1000, 2000 and 3000 ms, so the
 * rings stay a quarter cycle apart. Ring size, icon size and the icon come from the WaveView
 * styled attributes when the view is inflated from XML, and mIsWaving lets showWaveAnimation and
 * clearWaveAnimation each act once per start or stop.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvavik.commonality.adas.R;

public class WaveView extends RelativeLayout {
	/**
	 * Base time unit in milliseconds: it is the gap between ring starts, and four units make one
	 * animation cycle.
	 */
	private static final int OFFSET = 1000;

	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	private static final int MSG_WAVE4_ANIMATION = 4;

	private int mWaveDiameter;
	private int mIconWidth;
	private int mIconHeight;
	private Drawable mDrawable;

	private ImageView mWave1;
	private ImageView mWave2;
	private ImageView mWave3;
	private ImageView mWave4;
	private ImageView mIcon;
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;
	private AnimationSet mAnimationSet4;

	private boolean mIsWaving;

	/**
	 * Bound to the thread that builds the view, so messages run there; each message reveals and
	 * starts one of rings two to four.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAVE2_ANIMATION:
				mWave2.setVisibility(VISIBLE);
				mWave2.startAnimation(mAnimationSet2);
				break;
			case MSG_WAVE3_ANIMATION:
				mWave3.setVisibility(VISIBLE);
				mWave3.startAnimation(mAnimationSet3);
				break;
			case MSG_WAVE4_ANIMATION:
				mWave4.setVisibility(VISIBLE);
				mWave4.startAnimation(mAnimationSet4);
				break;
			default:
				break;
			}
		}
	};

	public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
		// Animations are built after the views exist, and both must be in place before
		// showWaveAnimation runs.
		initAnimation();
	}

	private void initAnimation() {
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		mAnimationSet4 = initAnimationSet();
	}

	private void initView(Context context, AttributeSet attrs) {
		TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.WaveView);

		// Attributes are read by their index in the styleable array; a missing icon drawable
		// recycles the array and aborts construction.
		Drawable d = typedArr.getDrawable(1);
		if (d == null) {
			typedArr.recycle();
			throw new RuntimeException("WaveView 图像资源为空");
		}
		mDrawable = d;
		// Defaults are raw pixel values, because getDimension returns a default unconverted; the
		// cast truncates fractions, so 12.7 becomes 12.
		mWaveDiameter = (int) typedArr.getDimension(2, 12.0f);
		mIconWidth = (int) typedArr.getDimension(3, 60.0f);
		mIconHeight = (int) typedArr.getDimension(4, 60.0f);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wave_view, this);

		mWave1 = (ImageView) findViewById(R.id.wave1);
		mWave2 = (ImageView) findViewById(R.id.wave2);
		mWave3 = (ImageView) findViewById(R.id.wave3);
		mWave4 = (ImageView) findViewById(R.id.wave4);
		mIcon = (ImageView) findViewById(R.id.center_icon);

		// All four rings get the same square diameter, while the icon may be non-square.
		ViewGroup.LayoutParams lp = mWave1.getLayoutParams();
		lp.width = mWaveDiameter;
		lp.height = mWaveDiameter;
		mWave1.setLayoutParams(lp);

		lp = mWave2.getLayoutParams();
		lp.width = mWaveDiameter;
		lp.height = mWaveDiameter;
		mWave2.setLayoutParams(lp);

		lp = mWave3.getLayoutParams();
		lp.width = mWaveDiameter;
		lp.height = mWaveDiameter;
		mWave3.setLayoutParams(lp);

		lp = mWave4.getLayoutParams();
		lp.width = mWaveDiameter;
		lp.height = mWaveDiameter;
		mWave4.setLayoutParams(lp);

		lp = mIcon.getLayoutParams();
		lp.width = mIconWidth;
		lp.height = mIconHeight;
		mIcon.setLayoutParams(lp);

		mIcon.setImageDrawable(mDrawable);
		typedArr.recycle();
		// Rings start hidden but keep their layout space, so starting them later needs no
		// relayout.
		setWavesVisibility(INVISIBLE);
	}

	private void setWavesVisibility(int visibility) {
		mWave1.setVisibility(visibility);
		mWave2.setVisibility(visibility);
		mWave3.setVisibility(visibility);
		mWave4.setVisibility(visibility);
	}

	private AnimationSet initAnimationSet() {
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet as = new AnimationSet(true);
		/*
		 * 动画变化控制，参数1：动画开始时x缩放的比例；参数2：动画结束时x缩放的比例,参数3：动画开始时y缩放的比例;
		 * 参数4：动画结束时y缩放的比例，参数5,6,7,8：四个参数用于控制动画中心点的x,y坐标.
		 */
		ScaleAnimation sa = new ScaleAnimation(1.0f, 2.2f, 1.0f, 2.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Grows each ring about its own centre to 2.2 times its size over 4000 ms, restarting
		// forever.
		sa.setDuration(4 * OFFSET);
		sa.setRepeatCount(Animation.INFINITE);

		/* 渐变效果，控制图像的alpha变化 */
		AlphaAnimation aa = new AlphaAnimation(0.9f, 0.1f);
		// Fading from 0.9 to 0.1 over the same 4000 ms keeps fade and growth in step, so a ring is
		// faintest when it is largest.
		aa.setDuration(4 * OFFSET);
		aa.setRepeatCount(Animation.INFINITE);

		as.addAnimation(sa);
		as.addAnimation(aa);

		return as;
	}

	public void showWaveAnimation() {
		// Ignoring repeat calls while waving prevents duplicate delayed messages from restarting
		// rings out of phase.
		if (!mIsWaving) {
			mIsWaving = true;
			mWave1.setVisibility(VISIBLE);
			mWave1.startAnimation(mAnimationSet1);
			mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, 1 * OFFSET);
			mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
			mHandler.sendEmptyMessageDelayed(MSG_WAVE4_ANIMATION, 3 * OFFSET);
		}
	}

	public void clearWaveAnimation() {
		if (mIsWaving) {
			mIsWaving = false;
			// Pending start messages are removed first, so a ring that was scheduled but has not
			// started cannot reappear after the stop.
			mHandler.removeMessages(MSG_WAVE2_ANIMATION);
			mHandler.removeMessages(MSG_WAVE3_ANIMATION);
			mHandler.removeMessages(MSG_WAVE4_ANIMATION);
			mWave1.clearAnimation();
			mWave2.clearAnimation();
			mWave3.clearAnimation();
			mWave4.clearAnimation();
			// Hides all rings again, which returns the view to its state right after construction.
			setWavesVisibility(INVISIBLE);
		}
	}
}
