/*
 * Asks the user whether to update, with the release notes in a height-capped scroll view, and
 * forwards the chosen action to an UpdateClickListener. The listener must be set before the exit
 * or update button is clicked; otherwise those buttons throw IllegalArgumentException. Exit
 * dismisses the dialog after onExit, while update and the web link leave it open for the listener
 * to handle.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class UpdatedDialog extends Dialog implements View.OnClickListener {
	
	private Button mBtnNegative;
	
	private Button mBtnPositive;
	
	private TextView mTvUpdateInfo;
	
	private ScrollView mScrollView;
	
	/**
	  跳转到web下载页面的入口
	  */
	private TextView mJumpToWebDownload;
	
	/**
	 * Maximum height for the notes area, read from resources in the constructor; setUpdateMessage
	 * compares the measured text height against it.
	 */
	private float mScrillViewMaxHeight;
	
	private UpdateClickListener mOnUpdateClickListener;
	
	public interface UpdateClickListener
	{
		/**
		 * 点击立即更新
		 */
		void onUpdate();		
		
		/**
                   跳转到web页面下载
                */
		void onJumpToWeb();

		/**
		 * 退出应用
		 */
		void onExit();
	}
	
	public UpdatedDialog(Context context) {
		super(context, AppResources.ThemeIds.loading_dialog);
		setContentView(AppResources.LayoutIds.dialog_update);
		initView();
		
		mScrillViewMaxHeight = context.getResources().getDimension(AppResources.DimenRes.scrollbar_maxheight);
	}
	
	private void initView()
	{
		mBtnNegative = (Button) findViewById(AppResources.ViewIds.btnNegative);
		mBtnNegative.setOnClickListener(this);
		
		mBtnPositive = (Button) findViewById(AppResources.ViewIds.btnPositive);
		mBtnPositive.setOnClickListener(this);
		
		mTvUpdateInfo = (TextView)findViewById(AppResources.ViewIds.tvUpdateInfo);
		mScrollView = (ScrollView)findViewById(AppResources.ViewIds.scrollView);
		mJumpToWebDownload = (TextView) findViewById(AppResources.ViewIds.jump_to_web);
		mJumpToWebDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResources.ViewIds.btnNegative){
			if (mOnUpdateClickListener == null)
				throw new IllegalArgumentException("must set OnUpdateClickListener");			
			mOnUpdateClickListener.onExit();
			dismiss();
		}else if(id == AppResources.ViewIds.btnPositive){
			if (mOnUpdateClickListener == null)
				throw new IllegalArgumentException("must set OnUpdateClickListener");
			// The dialog is not dismissed here, so the listener decides whether it closes.
			mOnUpdateClickListener.onUpdate();
		}else if (id==AppResources.ViewIds.jump_to_web){
			mOnUpdateClickListener.onJumpToWeb();
		}
		 
	}
	
	public void setUpdateMessage(String msg)
	{
		mTvUpdateInfo.setText(msg);
		// Measured within the screen width so long lines wrap. Taller text caps the scroll view at the max height so the
		// text scrolls.
		mTvUpdateInfo.measure(View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Example: with a cap of 300 px, text measuring 450 px fixes the scroll view at 300 px;
		// text measuring 200 px lets the scroll view wrap to 200 px.
		if(mTvUpdateInfo.getMeasuredHeight()>mScrillViewMaxHeight)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)mScrillViewMaxHeight);
			mScrollView.setLayoutParams(lp);
		}else
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mScrollView.setLayoutParams(lp);			
		}
	}
	
	public void setForceUpdate(boolean force)
	{
		if(force){
			 // Only relabels the exit button; false keeps the layout's label, and the exit action
			 // is the same either way.
			 mBtnNegative.setText(AppResources.StringIds.exit_application);
		}
	}
	
	public void setOnUpdateClickListener(UpdateClickListener listener)
	{
		mOnUpdateClickListener = listener;
	}
}
