/*
 * Shows a drop-down panel of hall role entries in a grid, with a progress bar instead when the
 * list is empty. showItems records the player's own role id, fills the list, and slides the moving
 * panel down from one panel height above while the background fades in. If updateItems is called
 * during that slide, its list is held in pendingItems and applied when the slide ends. hideItems
 * slides the panel up and fades the background out, keeps that end state, and passes the end event
 * to the caller's listener. Taps on the background, the button or the own role send message
 * 1234501 to the handler; taps on another role send 1234502 with that entry.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.chat.HallChatFragment;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;

import java.util.ArrayList;
import java.util.List;

public class HallView extends FrameLayout {
    /**
     * Backs the adapter. Every update clears it and copies entries in, so callers' lists are never
     * kept by reference.
     */
    private List<HallChatFragment.HallRoleEntry> items = new ArrayList<HallChatFragment.HallRoleEntry>();
    private HallAdapter adapter = new HallAdapter();
    private GridView gridView;
    private View movingView;
    private View frameView;
    private View bgView;
    private ProgressBar progressBar;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Set by showItems. Decides which message an item click sends and which cell gets the
     * highlight frame and colour.
     */
    private long selfRoleId;
    /**
     * True from showItems until its slide-in ends. hiding is true during a slide-out, and
     * hideItems is ignored while either is set.
     */
    private volatile boolean animating = false;
    private volatile boolean hiding = false;

    /**
     * Only the most recent list passed to updateItems during the slide-in is kept; null means
     * nothing is pending.
     */
    private List<HallChatFragment.HallRoleEntry> pendingItems = null;

    public HallView(Context context) {
        super(context);
        // Items are inflated from the GameEnv context, not from the constructor's context, so they
        // take that context's theme.
        inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    }

    public HallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    }

    public HallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain views with these ids. The adapter is attached here, so
        // updates before inflation finishes have no grid to reach.
        movingView = findViewById(AppRes.IdRes.moving);
        frameView = findViewById(AppRes.IdRes.frame);
        gridView = (GridView)findViewById(AppRes.IdRes.gridview);
        gridView.setAdapter(adapter);
        progressBar = (ProgressBar)findViewById(AppRes.IdRes.progressBar);
        bgView = findViewById(AppRes.IdRes.bg);
        // The background and the button share one listener, so both report 1234501, just like
        // tapping the own role.
        bgView.setOnClickListener(clickListener);
        findViewById(AppRes.IdRes.btn).setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells are tagged by getView. A view without an entry tag is ignored.
                if (view.getTag(AppRes.IdRes.about_version_code) == null || !(view.getTag(AppRes.IdRes.about_version_code) instanceof HallChatFragment.HallRoleEntry)) {
                    return;
                }
                HallChatFragment.HallRoleEntry entry = (HallChatFragment.HallRoleEntry)view.getTag(AppRes.IdRes.about_version_code);
                // No message is sent while no handler is set. Another role's entry travels as the
                // message obj; the own role sends a bare 1234501.
                if (entry.contact.f_roleId != selfRoleId && handler != null) {
                    Message msg = Message.obtain(handler, 1234502, entry);
                    msg.sendToTarget();
                } else if (entry.contact.f_roleId == selfRoleId && handler != null) {
                    Message msg = Message.obtain(handler, 1234501);
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 对外接口，辅助作用
     * @param items
     */
    public void updateItems(List<HallChatFragment.HallRoleEntry> items) {
        // During the slide-in, the list is only stored. Otherwise it replaces the shown list, and
        // the grid is shown even when the list is null or empty.
        if (animating) {
            pendingItems = items;
        } else {
            this.items.clear();
            if (items != null)
                this.items.addAll(items);
            gridView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void showItems(List<HallChatFragment.HallRoleEntry> items, long selfRoleId) {
        // The role id is set before notifyDataSetChanged, so getView highlights the right cell.
        this.selfRoleId = selfRoleId;
        this.items.clear();
        if (items != null)
            this.items.addAll(items);
        adapter.notifyDataSetChanged();
        if (items != null && items.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Set before measuring and starting the slide, so updateItems calls from now on are
        // deferred until onAnimationEnd.
        animating = true;

        // The slide distance is the panel's content height. An empty list measures the whole
        // frame, which shows the progress bar. Otherwise the height is rows times one item height
        // plus the grid padding. Example: 9 items give 9/4 = 2 plus 1 for the remainder, so 3
        // rows; with 80 px items and 10 px padding on top and bottom, that is 260 px.
        int height;
        if (gridView.getVisibility() != View.VISIBLE) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            frameView.measure(widthMeasureSpec, heightMeasureSpec);
            height = frameView.getMeasuredHeight();
        } else {
            int rows = this.items.size()/4 + (this.items.size()%4 == 0 ? 0 : 1);
            // This item is inflated only to measure one row's height; it is never added to the
            // grid.
            View item = LayoutInflater.from(GameEnv.getInstance().getContext()).inflate(AppRes.LayoutRes.hall_item, null);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(widthMeasureSpec, heightMeasureSpec);
            height = item.getMeasuredHeight() * rows + gridView.getPaddingBottom() + gridView.getPaddingTop();
        }

        // Moves from one content height above the resting place down to it over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setRepeatCount(0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the flag first, then applies any deferred list, always showing the grid
                // for it.
                animating = false;
                if (pendingItems != null) {
                    gridView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    HallView.this.items.clear();
                    HallView.this.items.addAll(pendingItems);
                    adapter.notifyDataSetChanged();
                    pendingItems = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clearing the animation drops any fill-after state left by hideItems before the slide-in
        // starts.
        movingView.clearAnimation();
        movingView.startAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(300);
        bgView.clearAnimation();
        bgView.startAnimation(alphaAnimation);
    }

    public void hideItems(final Animation.AnimationListener listener) {
        // A call during either animation returns at once, and the listener is never notified for
        // it.
        if (animating || hiding)
            return;
        hiding = true;
        // Uses the frame height from its last measure pass, which is the distance the panel
        // travels upward.
        int height = frameView.getMeasuredHeight();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setRepeatCount(0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is reset before the caller's listener runs, so that listener may call
                // showItems or hideItems again. Only the end event is passed on.
                hiding = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fill-after keeps the panel off-screen and the background transparent once the animation
        // ends, until showItems clears these animations.
        animation.setFillAfter(true);
        movingView.clearAnimation();
        movingView.startAnimation(animation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        bgView.clearAnimation();
        bgView.startAnimation(alphaAnimation);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (handler != null) {
                handler.sendEmptyMessage(1234501);
            }
        }
    };

    /**
     * Reads the outer items list directly, so the outer methods must call notifyDataSetChanged
     * after changing it.
     */
    private class HallAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; click handling reads the entry from the cell's tag instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every visible part is reset below.
            if (convertView == null) {
                convertView = inflater.inflate(AppRes.LayoutRes.hall_item, null);
            }
            HallChatFragment.HallRoleEntry entry = items.get(position);
            ImageView bg = (ImageView)ViewUtils.findViewCached(convertView, AppRes.IdRes.bg);
            TextView num = (TextView)ViewUtils.findViewCached(convertView, AppRes.IdRes.num);
            View activeFrame = ViewUtils.findViewCached(convertView, AppRes.IdRes.frame);
            View full = ViewUtils.findViewCached(convertView, AppRes.IdRes.full);
            ImageView water = (ImageView)ViewUtils.findViewCached(convertView, AppRes.IdRes.water);
            TextView name = (TextView)ViewUtils.findViewCached(convertView, AppRes.IdRes.name);
            // The water icon is hidden first because a recycled cell may still show it from an
            // overflow entry.
            water.setVisibility(View.INVISIBLE);
            // Volume picks the background: up to 0.25 low, up to 0.5 middle, up to 0.75 high, and
            // above that overflow with the water icon. Example: 0.6 gives high; 0.8 gives overflow
            // with water, but full stays hidden until volume reaches 1.
            if (entry.volume <= 0.25) {
                SkinThemeManager.getInstance().addSkinView(bg, new int[]{AppRes.StyleableRes.SkinTheme_chat_hall_low}, SkinSupportType.Background);
            } else if (entry.volume <= 0.5) {
                SkinThemeManager.getInstance().addSkinView(bg, new int[]{AppRes.StyleableRes.SkinTheme_chat_hall_middle}, SkinSupportType.Background);
            } else if (entry.volume <= 0.75) {
                SkinThemeManager.getInstance().addSkinView(bg, new int[]{AppRes.StyleableRes.SkinTheme_chat_hall_high}, SkinSupportType.Background);
            } else {
                SkinThemeManager.getInstance().addSkinView(bg, new int[]{AppRes.StyleableRes.SkinTheme_chat_hall_overflow}, SkinSupportType.Background);
                water.setVisibility(View.VISIBLE);
            }
            if (entry.volume >= 1) {
                full.setVisibility(View.VISIBLE);
            } else {
                full.setVisibility(View.INVISIBLE);
            }
            // String concatenation turns the count into text; a null role name shows as the text
            // "null".
            num.setText("" + entry.contact.f_friendGroupCount);
            name.setText("" + entry.contact.f_roleName);
            // The own role gets the active frame and colour c3; every other role hides the frame
            // and uses c4.
            if (entry.contact.f_roleId == selfRoleId) {
                activeFrame.setVisibility(View.VISIBLE);
                name.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c3));
            } else {
                activeFrame.setVisibility(View.INVISIBLE);
                name.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppRes.ColorRes.c4));
            }
            // The item click listener reads this tag to find the entry.
            convertView.setTag(AppRes.IdRes.about_version_code, entry);
            return convertView;
        }
    }

}
