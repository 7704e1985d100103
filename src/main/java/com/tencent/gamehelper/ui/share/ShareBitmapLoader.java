/*
 * Tracks bitmap loads that are still running and reports when none remain. newRequest hands out a
 * callback with a fresh id and records it. That callback's success or failure removes it again.
 * Once the table is empty, an idle check is posted to the main thread 30 ms later, and it fires
 * the listener only if the table is still empty and a listener is set.
 */
package com.tencent.gamehelper.ui.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.bible.vangogh.ImageLoadCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class ShareBitmapLoader {

	public interface IdleListener {
		void onIdle();
	}

	/**
	 * Success and failure both end the request; start and progress events are ignored.
	 */
	public class BitmapRequestCallback implements ImageLoadCallback<Bitmap> {

		private int requestId;

		private BitmapRequestCallback(int requestId) {
			this.requestId = requestId;
		}

		private int getRequestId() {
			return requestId;
		}

		@Override
		public void onLoadStarted(String url) {

		}

		@Override
		public void onLoadProgress(String url, float progress) {

		}

		@Override
		public void onLoadSucceeded(String url, Bitmap result) {
			removeRequest(this);
		}

		@Override
		public void onLoadFailed(String url, Exception failTip) {
			removeRequest(this);
		}

	}

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private SparseArray<BitmapRequestCallback> requests = new SparseArray<>();
	private AtomicInteger requestIdGenerator = new AtomicInteger();

	private IdleListener idleListener = null;

	public void setIdleListener(IdleListener l) {
		idleListener = l;
	}

	public BitmapRequestCallback newRequest() {
		BitmapRequestCallback b = new BitmapRequestCallback(requestIdGenerator.incrementAndGet());
		// Cancels any pending idle check, so a request started during the 30 ms delay suppresses
		// the idle signal.
		mainHandler.removeCallbacks(idleCheck);
		requests.put(b.getRequestId(), b);
		return b;
	}

	private Runnable idleCheck = new Runnable() {
		@Override
		public void run() {
			if(requests.size() == 0 && idleListener != null) {
				idleListener.onIdle();
			}
		}
	};

	private void removeRequest(BitmapRequestCallback b) {
		requests.remove(b.getRequestId());
		if(requests.size() == 0) {
			mainHandler.postDelayed(idleCheck, 30);
		}
	}
}
