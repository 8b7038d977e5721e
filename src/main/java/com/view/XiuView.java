/*
 * A custom FrameLayout that shows a pressable button over a ripple of expanding, fading circles.
 * The constructor inflates the layout, then starts the ripple. startMoveCicles adds one circle at
 * once and posts two delayed handler messages that each add another circle. stopMoveCicles drops
 * those pending messages, cancels each circle's animator set (kept in the view's tag) and empties
 * the container. A touch down stops the ripple and shrinks the button; up or cancel bounces it
 * back and restarts the ripple. The mIsCircleWaving flag keeps start and stop from running twice.
 */
package com.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvavik.commonality.adas.R;

public class XiuView extends FrameLayout
{

    /**
     * Called only on ACTION_UP, after the ripple has been restarted, and not on ACTION_CANCEL.
     */
    public interface OnBtnPressListener
    {
        void btnClick();
    }

    /**
     * True from startMoveCicles until stopMoveCicles; setWaving writes it without starting or
     * stopping any animation.
     */
    private boolean mIsCircleWaving;
    private ImageView mBtnImageViewWIFI;

    private ImageView mImageViewOutCircle;

    private FrameLayout mWaveCircleContainer;

    private static final int MSG_WHAT_START_OUTCIRCLE_ANIM = 1;
    private static final int MSG_WHAT_START_WAVE2_ANIMATION = 2;
    private static final int MSG_WHAT_START_WAVE3_ANIMATION = 3;

    /**
     * One expand-and-fade cycle of a ripple circle: 3600 ms.
     */
    private static final long OUT_CIRCLE_ANIMATION_DURATION = 1800 * 2;
    /**
     * Second circle starts at 1200 ms and third at 2400 ms, so against the 3600 ms cycle the three
     * circles sit a third of a cycle apart.
     */
    private static final long OFFSET = 1200;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so circles
     * are added on that thread.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_WHAT_START_OUTCIRCLE_ANIM:
                    mImageViewOutCircle.setVisibility(VISIBLE);
                    startOutCircleAnim();
                    break;
                // Both messages do the same work; they carry separate codes so stopMoveCicles can
                // remove each pending one.
                case MSG_WHAT_START_WAVE2_ANIMATION:
                case MSG_WHAT_START_WAVE3_ANIMATION:
                    addMoveCircle();
                    break;

                default:
                    break;
            }
        }
    };


    public XiuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
        startMoveCicles();
    }

    private void initView()
    {
        // Inflated with a null root, so match-parent size is given explicitly when adding.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xiu_view, null, false);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBtnImageViewWIFI = (ImageView) findViewById(R.id.iv_btn);
        mImageViewOutCircle = (ImageView) findViewById(R.id.iv_out_circle);
        // The outer circle stays hidden until the start-outcircle message is handled.
        mImageViewOutCircle.setVisibility(GONE);
        mWaveCircleContainer = (FrameLayout) findViewById(R.id.fl_move_circle);
        mBtnImageViewWIFI.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        pressDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        pressUp();
                        startMoveCicles();
                        if(mOnBtnPressListener != null)
                            mOnBtnPressListener.btnClick();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        pressUp();
                        startMoveCicles();
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, which keeps later UP and CANCEL events
                // coming to this listener.
                return true;
            }
        });
    }

    public void startMoveCicles()
    {
        // Without this guard a second call would stack three more infinitely repeating circles on
        // top of the running ones.
        if (!mIsCircleWaving)
        {
            mIsCircleWaving = true;
            addMoveCircle();
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_WAVE2_ANIMATION, OFFSET);
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_START_WAVE3_ANIMATION, OFFSET * 2);
        }
    }

    public void stopMoveCicles()
    {
        if (mIsCircleWaving)
        {
            mIsCircleWaving = false;
            mHandler.removeMessages(MSG_WHAT_START_WAVE2_ANIMATION);
            mHandler.removeMessages(MSG_WHAT_START_WAVE3_ANIMATION);
            // Each circle's set repeats forever, so it is cancelled through the tag before its
            // view is removed.
            for (int i = 0; i < mWaveCircleContainer.getChildCount(); i++)
            {
                Object anim = mWaveCircleContainer.getChildAt(i).getTag();
                if (anim instanceof AnimatorSet)
                    ((AnimatorSet) anim).cancel();
            }
            mWaveCircleContainer.removeAllViews();
        }
    }

    @SuppressLint("NewApi")
    private void addMoveCircle()
    {
        ImageView mImageView = new ImageView(getContext());
        // A 100 dp square, centred; scaling to 2.3 grows it to 230 dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(getContext(), 100),
                dip2px(getContext(), 100));
        params.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(params);
        mImageView.setImageResource(R.drawable.outcircle_wifi);
        mWaveCircleContainer.addView(mImageView);
        ObjectAnimator outCircleAnimX = ObjectAnimator.ofFloat(mImageView, "scaleX", 1f, 2.3f);
        ObjectAnimator outCircleAnimY = ObjectAnimator.ofFloat(mImageView, "scaleY", 1f, 2.3f);
        // Alpha reaches 0 when scale reaches 2.3, so each circle vanishes at full size and then
        // repeats from 1x.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mImageView, "alpha", 0.99f, 0f);
        outCircleAnimX.setDuration(OUT_CIRCLE_ANIMATION_DURATION);
        outCircleAnimY.setDuration(OUT_CIRCLE_ANIMATION_DURATION);
        alphaAnim.setDuration(OUT_CIRCLE_ANIMATION_DURATION);
        outCircleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        outCircleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outCircleAnimX, outCircleAnimY, alphaAnim);
        // Lets stopMoveCicles find and cancel this set later.
        mImageView.setTag(set);
        set.start();
    }

    @SuppressLint("NewApi")
    private void startOutCircleAnim()
    {
        mImageViewOutCircle.setVisibility(VISIBLE);
        // Alpha runs once over 1000 ms and holds 0.6; scale pulses 1 to 1.18 to 1 every 2000 ms
        // without end.
        ObjectAnimator outCircleAlpha = ObjectAnimator.ofFloat(mImageViewOutCircle, "alpha", 0.2f, 0.6f);
        outCircleAlpha.setDuration(1000);
        ObjectAnimator outCircleAnimX = ObjectAnimator.ofFloat(mImageViewOutCircle, "scaleX", 1f, 1.18f, 1.00f);
        ObjectAnimator outCircleAnimY = ObjectAnimator.ofFloat(mImageViewOutCircle, "scaleY", 1f, 1.18f, 1.00f);
        outCircleAnimX.setDuration(2000);
        outCircleAnimY.setDuration(2000);
        outCircleAnimX.setRepeatCount(ValueAnimator.INFINITE);
        outCircleAnimY.setRepeatCount(ValueAnimator.INFINITE);
        outCircleAnimX.setInterpolator(new LinearInterpolator());
        outCircleAnimY.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(outCircleAnimX, outCircleAnimY, outCircleAlpha);
        set.start();
    }

    @SuppressLint("NewApi")
    private void pressDown()
    {
        // Clears the ripple so only the button shrink plays while the finger is down.
        stopMoveCicles();
        AnimatorSet btnSet = new AnimatorSet();
        ObjectAnimator btnAnimX = ObjectAnimator.ofFloat(mBtnImageViewWIFI, "scaleX", 1.00f, 0.9f);
        btnAnimX.setDuration(400);
        btnAnimX.setInterpolator(new LinearInterpolator());
        ObjectAnimator btnAnimY = ObjectAnimator.ofFloat(mBtnImageViewWIFI, "scaleY", 1.00f, 0.9f);
        btnAnimY.setDuration(400);
        btnAnimY.setInterpolator(new LinearInterpolator());
        btnSet.playTogether(btnAnimX, btnAnimY);
        btnSet.start();
    }

    @SuppressLint("NewApi")
    private void pressUp()
    {
        AnimatorSet btnSet1 = new AnimatorSet();
        // Starts at 0.9, the value pressDown ends on, overshoots to 1.16 and settles at 1.0 over
        // 500 ms; a release before 400 ms snaps the scale to 0.9 first.
        ObjectAnimator btnAnimX1 = ObjectAnimator.ofFloat(mBtnImageViewWIFI, "scaleX", 0.9f, 1.16f, 1.0f);
        btnAnimX1.setDuration(500);
        btnAnimX1.setInterpolator(new LinearInterpolator());
        ObjectAnimator btnAnimY1 = ObjectAnimator.ofFloat(mBtnImageViewWIFI, "scaleY", 0.9f, 1.16f, 1.0f);
        btnAnimY1.setDuration(500);
        btnAnimY1.setInterpolator(new LinearInterpolator());
        btnSet1.playTogether(btnAnimX1, btnAnimY1);
        btnSet1.start();
    }

    public static int dip2px(Context context, float dpValue)
    {
        // Rounds half up for positive values: density 2.0 gives 100 dp to 200.5, cast to 200;
        // density 1.5 gives 33 dp to 50.0, cast to 50.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * pressDown stops the ripple, so afterwards exactly one new circle runs. The flag stays false
     * and no delayed messages are posted. Because the flag is false, a later startMoveCicles adds
     * three more circles next to it.
     */
    public void onceClick()
    {
        mImageViewOutCircle.setVisibility(GONE);
        pressDown();
        pressUp();
        addMoveCircle();
    }

    public boolean isWaving()
    {
        return mIsCircleWaving;
    }

    public void setWaving(boolean isOutCircleWaving)
    {
        this.mIsCircleWaving = isOutCircleWaving;
    }


    /**
     * Null until set; the touch handler checks for null before calling it.
     */
    private OnBtnPressListener mOnBtnPressListener;

    public void setOnBtnPressListener(OnBtnPressListener mOnBtnPressListener)
    {
        this.mOnBtnPressListener = mOnBtnPressListener;
    }
}
