/*
 * Shows a floating overlay button that plays a queue of live-room messages one at a time and opens
 * a popup menu when tapped. enqueueMessage hands messages to a main-looper handler, where msgLoop
 * takes them in order. displayMessage draws text or gift messages into textView, and the loop then
 * reschedules itself for a time set by the queue length and any gift animation. show and dismiss
 * attach and detach the view through the base class. setupPopupWindow has to run before taps,
 * dismiss or message display, because those use popupWindow without a null check.
 */
package com.tencent.gamehelper.ui.chat.liveroom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.ui.chat.emoji.EmojiSpanHelper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示一个悬浮按钮
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FloatingView extends BaseFloatingView
{
	/**
	 * Set when an outside touch closes the popup, so onSingleTapUp can tell that a tap came from
	 * the same touch and not reopen the popup.
	 */
	private long lastOutsideTouchTime;
	private PopupWindow popupWindow;
	private TextView textView;
	private View frameView;
	/**
	 * Guards show and dismiss so the view is attached or detached at most once per call pair.
	 */
	private boolean isShown = false;
	
	public FloatingView(final Context context, int layout) {
		super(context);
		View v = View.inflate(context, layout, this);
		textView = (TextView)v.findViewById(AppRes.IdRes.text);
		frameView = v.findViewById(AppRes.IdRes.frame);
		textView.setVisibility(View.GONE);
		frameView.setBackgroundDrawable(null);
		// Starts the message loop at construction; it keeps rescheduling itself until reset
		// removes it.
		handler.post(msgLoop);
	}

	public void setupPopupWindow(int layout) {
		popupWindow = new PopupWindow(this);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
		View contentView = LayoutInflater.from(getContext()).inflate(layout, null);
		popupWindow.setContentView(contentView);
		
		// An ACTION_OUTSIDE touch dismisses the popup, records the time and consumes the event;
		// all other touches pass through.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                	lastOutsideTouchTime = System.currentTimeMillis();
                    return true;
                }
                return false;
            }
        });
		
		// Brings the button back whenever the popup closes, because opening the popup sets it to
		// INVISIBLE.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				frameView.setVisibility(View.VISIBLE);
			}
		});
	}

	public View getPopupContentView() {
		return popupWindow.getContentView();
	}

	/**
	 * Fills only the direct children of the frame container inside the popup content, and does
	 * nothing before setupPopupWindow.
	 */
	public void setItemClickListener(OnClickListener listener) {
		if (popupWindow != null) {
			ViewGroup view = (ViewGroup) popupWindow.getContentView();
			ViewGroup contentGroup = (ViewGroup) view.findViewById(AppRes.IdRes.frame);
			for (int i = 0; i < contentGroup.getChildCount(); i++) {
				View itemView = contentGroup.getChildAt(i);
				itemView.setOnClickListener(listener);
			}
		}
	}
	
	public void show() {
		if (!isShown) {
			super.attachFloatingView(this);
		}
		frameView.setVisibility(View.VISIBLE);
		isShown = true;
	}

	public void dismiss() {
		if (isShown) {
			super.detachFloatingView();
		}
		isShown = false;
		// Clears click listeners on the direct children of the popup's content root.
		View view = popupWindow.getContentView();
		ViewGroup contentGroup = (ViewGroup) view;
		for (int i = 0; i < contentGroup.getChildCount(); i++) {
			View itemView = contentGroup.getChildAt(i);
			itemView.setOnClickListener(null);
		}
	}

	public void reset() {
		textView.setVisibility(View.GONE);
		frameView.setBackgroundDrawable(null);
		handler.removeCallbacks(msgLoop);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean result = false;
		if (popupWindow != null) {
			popupWindow.dismiss();
			// A tap less than 80 ms after an outside dismiss does not reopen the popup: an outside
			// touch at 1000 ms and a tap at 1050 ms give 50, so the popup stays closed.
			long time = System.currentTimeMillis() - lastOutsideTouchTime;
			if (time >= 80) {
				// The popup opens at the right edge, the button goes INVISIBLE so it keeps its
				// space, and the pb frame and icon are reset.
				popupWindow.showAtLocation((View)this, Gravity.RIGHT, 0, 0);
				frameView.setVisibility(View.INVISIBLE);
				View view = popupWindow.getContentView().findViewById(AppRes.IdRes.pb_frame);
				view.setVisibility(View.GONE);
				((ImageView) popupWindow.getContentView().findViewById(AppRes.IdRes.pb)).setImageResource(AppRes.DrawableRes2.liveroom_pingbi_open);
			}
		}
		// Always false, whatever happened above.
		return result;
	}

	/**
	 * Main-looper handler, so msgQueue is only read and written on the main thread, both by
	 * enqueueMessage and by msgLoop.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	private void displayMessage(MsgInfo info)
	{
		MsgInfo textMsg = null;
		MsgInfo giftMsg = null;
		// type 39: gift message
		if (info.f_type == 39)
		{
			giftMsg = info;
		}
		// type 0 from the host: text message
		else if (info.f_type == 0 && info.f_hostType > 0)
		{
			textMsg = info;
		}
		// Any other message type leaves both locals null and the message is dropped without a
		// change to the display.
		if (textMsg != null)
		{
			// Concatenation turns a null name into "null", so name is never empty and only content
			// can end the method early.
			String name = "" + textMsg.f_fromRoleName;
			int iconSize = DisplayUtil.dp2px(getContext(), 25.0F);
			CharSequence content = EmojiSpanHelper.buildRichText(textMsg.f_content, textMsg.f_emojiLinks, iconSize, iconSize);
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content))
				return;
			popupWindow.dismiss();
			frameView.setVisibility(View.VISIBLE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			SpannableString nameSpan = new SpannableString(name + "说： ");
			// Only the name is coloured, not the "说： " suffix.
			nameSpan.setSpan(new ForegroundColorSpan(0xff24baf6), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(nameSpan);
			builder.append(content);
			textView.setText(builder);
			textView.setVisibility(View.VISIBLE);
			frameView.setBackgroundResource(AppRes.DrawableRes2.pusher_info_background);
		}
		else if (giftMsg != null)
		{
			String name = "" + giftMsg.f_fromRoleName;
			popupWindow.dismiss();
			frameView.setVisibility(View.VISIBLE);
			SpannableString content = new SpannableString(name + "   " + giftMsg.f_content);
			content.setSpan(new ForegroundColorSpan(0xfffbc403), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(content);
			textView.setVisibility(View.VISIBLE);
			frameView.setBackgroundResource(AppRes.DrawableRes2.pusher_info_background);
		}
	}

	private List<MsgInfo> msgQueue = new ArrayList<MsgInfo>();
	private Runnable msgLoop = new Runnable() {
		@Override
		public void run() {
			// Removing pending posts first leaves a single scheduled run, even if run was
			// triggered from both the constructor and a delayed post.
			handler.removeCallbacks(msgLoop);
			handler.removeCallbacks(this);
			if (msgQueue.size() > 0)
			{
				// The queue size is read before removal, so a size of 1 means this is the last
				// message. With three queued messages, the first two show for 3000 ms each and the
				// last for 5000 ms.
				long showTime = 3000;
				if (msgQueue.size() == 1)
				{
					showTime = 5000;
				}
				long total = 0;
				MsgInfo info = msgQueue.get(0);
				msgQueue.remove(0);
				displayMessage(info);
				// For gifts, the count comes from the fourth element of the first inner array of
				// f_emojiLinks, parsed as an object with "number". A positive count adds the gift
				// animation's duration, and a parse failure leaves the extra time at 0.
				if (info.f_type == 39)
				{
					try
					{
						String numInfo = (new JSONArray(info.f_emojiLinks)).getJSONArray(0).getString(3);
						int number = new JSONObject(numInfo).optInt("number");
						if (number > 0)
						{
							total = LiveRoomAnimationGiftView.getAnimationDuration(number);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.postDelayed(this, showTime + total);
			}
			else
			{
				// With nothing queued, the text and background are cleared and the queue is polled
				// again after 1000 ms.
				textView.setVisibility(View.GONE);
				frameView.setBackgroundDrawable(null);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public void enqueueMessage(final MsgInfo msg) {
		if (msg != null) {
			// Callers on any thread post the add to the main handler instead of touching the list
			// directly.
			handler.post(new Runnable() {
				@Override
				public void run() {
					msgQueue.add(msg);
				}
			});
		}
	}

	@Override
	protected void addToWindow(View view, int width, int height) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// TYPE_TOAST with not-focusable and not-touch-modal flags lets touches outside the view
		// reach the window below. FLAG_WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// If addView throws, a log entry and a toast built from the overlay-permission string are
		// the only outcome, and the view stays unattached.
		try
		{
			windowManager.addView(view, layoutParams);
		}catch (Throwable throwable)
		{
			TLog.e("FloatingView", "");
			TGTToast.showToast(context.getString(AppRes.StringRes.permission_floatingwindow_drawoverlay));
		}
	}
}
