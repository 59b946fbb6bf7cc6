/*
 * RadioGroup that draws a selector bitmap behind its children and slides it toward a chosen child.
 * onLayout records the first child's hit rectangle once as the start position, and doWork takes
 * the target child's rectangle and moves the current one 15 pixels per step. onDraw paints the
 * selector at the current rectangle and raises mSyn, which work waits for before taking each next
 * step, so steps and redraws take turns.
 */
package com.cyderia.esales.client.proposal.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.cyderia.esales.client.R;

public class ProposalGroupRadioButton extends RadioGroup{
	private Context mContext;
	private BitmapDrawable mSelecter ;//位图的扩展
	private Rect  mNowRect;
	private Rect  mEndRect;
	/**
	 * Set by onDraw and cleared by work, so at most one step is taken per drawn frame.
	 */
	private boolean mSyn = false;
	public boolean mIsStop = false;
	private boolean mIsfrist = false;
	/**
	 * Pixels moved per step; e.g. going from right edge 100 to 140 gives 115, 130, 145, and the
	 * last step snaps back to 140.
	 */
	private static final short Speed = 15;
	public interface RunForword{
		public abstract void run();
	}
	public ProposalGroupRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ProposalGroupRadioButton(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		mSelecter = new BitmapDrawable(BitmapFactory.decodeResource(
				mContext.getResources(),
				R.drawable.topbar_select));
		mNowRect = new Rect();
		mEndRect = new Rect();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout sets the start rectangle, so later layouts do not pull the
		// selector back to the first child.
		if(!mIsfrist)
			getChildAt(0).getHitRect(mNowRect);
		mIsfrist = true;
	}
	
	public void doWork(final View v){
		System.out.println("执行work方法");
		v.getHitRect(mEndRect);
		// When the right edges are already equal, no branch runs and the selector stays put.
		if(mNowRect.right < mEndRect.right){
			System.out.println("mNowRect.right="+mNowRect.right);
			System.out.println("mEndRect.right="+mEndRect.right);
			work(new RunForword() {
				
				@Override
				public void run() {
					mNowRect.left += Speed;
					mNowRect.right += Speed;
					if(mNowRect.right >= mEndRect.right){//如果到达了一定位置
						ReachRect();
					}
				}
			});
		}
		else if(mNowRect.right > mEndRect.right){
			System.out.println("elsemNowRect.right="+mNowRect.right);
			System.out.println("elsemEndRect.right="+mEndRect.right);
			work(new RunForword() {
				
				@Override
				public void run() {
					mNowRect.left -= Speed;
					mNowRect.right -= Speed;
					if(mNowRect.right <= mEndRect.right){//如果到达了一定位置
						ReachRect();
					}
				}
			});
		}
	}
	
	
	// Advances the selector one step after each drawn frame until it reaches the target
	private void work(RunForword run){
		mIsStop = false;
		while(!mIsStop){
			if(mSyn){
				run.run();
				System.out.println("is running!");
				mSyn = false;
				postInvalidate();
			}
		}
	}
	
	/**
	 * Snaps exactly onto the target so the last step's overshoot is removed, and sets mIsStop to
	 * end the loop in work.
	 */
	private void ReachRect(){
		mNowRect.left = mEndRect.left;
		mNowRect.right = mEndRect.right;
		mIsStop = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mSelecter.setBounds(mNowRect);
		mSelecter.draw(canvas);
		mSyn = true;
		System.out.println("is ondraw");
	}

}
