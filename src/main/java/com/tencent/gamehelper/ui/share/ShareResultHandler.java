/*
 * Reacts to share outcomes with toasts: success shows a success message and calls
 * ShareStat.reportStart, failure shows a failure message without using the passed text, and cancel
 * does nothing.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;

import com.tencent.gamehelper.resources.R;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.share.ShareCallback;
import com.tencent.gamehelper.share.ShareStat;
import com.tencent.gamehelper.view.TGTToast;

public class ShareResultHandler implements ShareCallback{

	@Override
	public void onSuccess() {
		Context context = GameEnv.getInstance().getContext();
        TGTToast.showToast(context, context.getString(R.StringRes.share_succeeded), 0);
        ShareStat.reportStart();
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFailure(String msg) {
		Context context = GameEnv.getInstance().getContext();
        TGTToast.showToast(context, context.getString(R.StringRes.share_failed), 0);
	}
	
}
