/*
 * A full-screen dialog fragment with a transparent window that hosts SlideMenuFirstFragment in its
 * left container, created with slider_enter_type 1. Tapping right_frame clears its dim color and
 * posts dismiss() to the main thread. showSafely shows the dialog, runs pending transactions at
 * once, then posts a task that refreshes the child menu's user info and dims right_frame.
 * dismissPopup clears the dim and dismisses, allowing state loss.
 */
package com.tencent.gamehelper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.ui.main.SlideMenuFirstFragment;

public class SliderMenuLeftPopuFragment extends DialogFragment {

	private static final String LOG_TAG = "userx|" + SliderMenuLeftPopuFragment.class.getSimpleName();
	private View rightFrame;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it is called in onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.layout_slider_menu_pop, container,
				false);
		this.rightFrame = view.findViewById(AppResources.ViewIds.right_frame);
		this.getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		rightFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dim is cleared right away, while dismiss() waits for a later pass of the
				// main looper.
				rightFrame.setBackgroundColor(0);
				ThreadUtils.MainHandler.getHandler().post(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				});
			}
		});
		Fragment f = new SlideMenuFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("slider_enter_type", 1);
        f.setArguments(bundle);
		// commitAllowingStateLoss lets the child menu be added even after state is saved, at the
		// cost of the transaction being lost on restore.
		this.getChildFragmentManager().beginTransaction()
				.add(AppResources.ViewIds.left_slider_container, f, "second_menu")
				.commitAllowingStateLoss();
		this.getDialog().getWindow().setWindowAnimations(AppResources.ThemeIds.LeftSliderStyle);
		
		return view;
	}

	public void showSafely(FragmentManager manager, String tag) {
		if (manager == null) {
			TLog.e(LOG_TAG, "manager is null");
			return;
		}
		try {
			super.show(manager, tag);
			// Forces the show transaction to run now rather than later. Any exception is printed,
			// and the refresh task below is still posted.
			manager.executePendingTransactions();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ThreadUtils.MainHandler.getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					// The posted task runs only while attached and with a view, so rightFrame and
					// the child fragment exist.
					if (SliderMenuLeftPopuFragment.this.getActivity() != null && SliderMenuLeftPopuFragment.this.getView() != null) {
						SlideMenuFirstFragment f = (SlideMenuFirstFragment) getChildFragmentManager().findFragmentByTag("second_menu");
						if (f != null) {
							TLog.d(LOG_TAG, "refreshUserInfo");
							f.refreshUserInfo();
						}
						// 0x60000000 is ARGB black at alpha 0x60, about 38% opacity.
						rightFrame.setBackgroundColor(0x60000000);
					}
				} catch (IllegalStateException e) {
					// 忽略界面状态异常
				}
			}
		});
	}

	public void dismissPopup() {
		// Assumes onCreateView has run. Otherwise rightFrame is null here.
		this.rightFrame.setBackgroundColor(0);
		super.dismissAllowingStateLoss();
	}

}
