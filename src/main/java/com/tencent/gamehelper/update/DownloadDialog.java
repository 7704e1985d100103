/*
 * Shows the progress of an update download and lets the user install, exit, retry or open a
 * browser, forwarding each choice to the two callback interfaces set by the caller. The dialog has
 * a downloading view and a retry view. notifyFailed swaps to the retry view and keeps the error
 * code, and the retry button swaps back and hands that code to onRetry. The install button stays
 * disabled until notifyFinished runs. With force update on, install and browser clicks leave the
 * dialog open.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;

public class DownloadDialog extends Dialog implements View.OnClickListener
{

	private Button mBtnNegative;
	private Button mBtnPositive;

	/** 下载进度条 **/
	private ProgressBar mPbUpdateBar;

	/** 下载进度、下载速度 **/
	private TextView mTvDownloadProgress;
	private TextView mTvDownloadSpeed;
	private TextView mTvUpdateInfo;

	private ScrollView mScrollView;

	/**
	 * Either callback may be left null; clicks then only change the views or dismiss the dialog.
	 */
	private DownloadCallback mDownloadActionCallback;

	private RetryCallback mRetryActionCallback;

	/** 下载出错的view **/
	private View mRetryView;

	/**
	 * 下载中的view
	 */
	private View mDownloadView;

	/**
	 * 提示信息view的最大高度
	 */
	private float mScrollViewMaxHeight;

	/**
	 * Set by notifyFailed and passed back unchanged to onRetry.
	 */
	private int mErrCode;

	/**
	 * 是否是强制升级
	 */
	private boolean mForceUpdate;

	public interface DownloadCallback
	{
		/**
		 * 下载完成后的安装
		 */
		void onInstall();

		/**
		 * 退出应用
		 */
		void onExit();
	}

	public interface RetryCallback
	{
		/**
		 * 重试操作
		 * 
		 * @param errCode
		 */
		void onRetry(int errCode);

		/**
		 * 打开浏览器
		 */
		void onOpenBrowser();
	}

	public DownloadDialog(Context context)
	{
		super(context, AppResources.ThemeIds.loading_dialog);
		setContentView(AppResources.LayoutIds.dialog_update_download);
		initView();

		mScrollViewMaxHeight = context.getResources().getDimension(AppResources.DimenRes.scrollbar_maxheight);
	}

	private void initView()
	{
		mBtnNegative = (Button) findViewById(AppResources.ViewIds.btnNegative);
		mBtnNegative.setOnClickListener(this);

		mBtnPositive = (Button) findViewById(AppResources.ViewIds.btnPositive);
		// Enabled only by notifyFinished, so install cannot be pressed mid-download.
		mBtnPositive.setEnabled(false);
		mBtnPositive.setOnClickListener(this);

		((Button) findViewById(AppResources.ViewIds.btnOpenBrowser)).setOnClickListener(this);

		((Button) findViewById(AppResources.ViewIds.btnRetry)).setOnClickListener(this);

		mPbUpdateBar = (ProgressBar) findViewById(AppResources.ViewIds.pbDownload);

		mTvDownloadProgress = (TextView) findViewById(AppResources.ViewIds.tvDownloadProgress);
		mTvDownloadSpeed = (TextView) findViewById(AppResources.ViewIds.tvDownloadSpped);
		mTvUpdateInfo = (TextView) findViewById(AppResources.ViewIds.tvUpdateInfo);

		mScrollView = (ScrollView) findViewById(AppResources.ViewIds.scrollView);
		mRetryView = findViewById(AppResources.ViewIds.download_retry_view);
		mDownloadView = findViewById(AppResources.ViewIds.download_view);

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == AppResources.ViewIds.btnNegative)
		{
			// Exit always dismisses the dialog, even in force update mode.
			if (mDownloadActionCallback != null)
				mDownloadActionCallback.onExit();
			dismiss();
		}
		else if (id == AppResources.ViewIds.btnPositive)
		{
			// 安装
			if (mDownloadActionCallback != null)
				mDownloadActionCallback.onInstall();
			if (!mForceUpdate)//强制更新中先不消失
				dismiss();
		}
		else if(id == AppResources.ViewIds.btnRetry)
		{
			//重试
			mRetryView.setVisibility(View.GONE);
			// The views switch before onRetry, so the progress view is already showing while the
			// caller restarts the download.
			mDownloadView.setVisibility(View.VISIBLE);
			if (mRetryActionCallback != null)
				mRetryActionCallback.onRetry(mErrCode);			
		}
		else if(id == AppResources.ViewIds.btnOpenBrowser)
		{
			if (mRetryActionCallback != null)
				mRetryActionCallback.onOpenBrowser();
			if (!mForceUpdate)//强制更新中先不消失
				dismiss();
		}
	}

	public void setUpdateMessage(String msg)
	{
		mTvUpdateInfo.setText(msg);
		// Measured at the text view's width, or the screen width before layout, so long text wraps.
		// The measured height only decides whether the scroll view gets capped.
		int width = mTvUpdateInfo.getWidth() > 0 ? mTvUpdateInfo.getWidth() : getContext().getResources().getDisplayMetrics().widthPixels;
		mTvUpdateInfo.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Example: with a max height of 300 px, text measured at 450 px fixes the scroll view at
		// 300 px so the text scrolls; text measured at 200 px lets the scroll view wrap its
		// content.
		if (mTvUpdateInfo.getMeasuredHeight() > mScrollViewMaxHeight)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) mScrollViewMaxHeight);
			mScrollView.setLayoutParams(lp);
		}
		else
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mScrollView.setLayoutParams(lp);
		}
	}

	public void refreshDownloadStatus(double progress, double speed)
	{
		// progress is a fraction from 0 to 1: 0.4567 shows "45.67%", and with a bar max of 100 it
		// sets the bar to 45 after truncation; speed is shown as given, with two decimals.
		mTvDownloadSpeed.setText(String.format("%.2f", speed) + "K/s");
		mTvDownloadProgress.setText(String.format("%.2f", 100 * progress) + "%");
		int newProgress = (int)(progress * mPbUpdateBar.getMax());
		mPbUpdateBar.setProgress(newProgress);
	}

	public void notifyFinished()
	{
		// Switches the dialog to its finished state: install is enabled and every progress widget
		// is hidden.
		mBtnPositive.setEnabled(true);
		String btnPositiveStr = getContext().getString(AppResources.StringIds.install);
		mBtnPositive.setText(btnPositiveStr);
		mPbUpdateBar.setVisibility(View.GONE);
		mTvDownloadProgress.setVisibility(View.GONE);
		mTvDownloadSpeed.setVisibility(View.GONE);
		if(mForceUpdate){
			// In force update mode the negative button becomes the exit-application button.
			mBtnNegative.setEnabled(true);
			mBtnNegative.setText(AppResources.StringIds.exit_application);
		}
	}

	public void notifyFailed(int errCode)
	{
		mErrCode = errCode;
		mRetryView.setVisibility(View.VISIBLE);
		mDownloadView.setVisibility(View.GONE);
	}


	public void setDownloadActionCallback(DownloadCallback callback)
	{
		mDownloadActionCallback = callback;
	}
	
	public void setRetryActionCallback(RetryCallback callback)
	{
		mRetryActionCallback = callback;
	}

	public void setForceUpdate(boolean force)
	{
		// Read on install and browser clicks and by notifyFinished, so it should be set before any
		// of those happen.
		mForceUpdate = force;
	}
}
