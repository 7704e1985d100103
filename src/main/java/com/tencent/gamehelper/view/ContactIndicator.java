/*
 * Shows a horizontally scrolling row of tabs, one per page of a bound ViewPager, and keeps the
 * selected tab and the pager's current page in step. setViewPager registers the indicator as the
 * pager's page change listener and calls notifyDataSetChanged. That method rebuilds one
 * TabItemView per adapter page from its title, plus an icon, a right-hand mark and a badge when
 * the adapter implements the matching optional interfaces. A tap on a tab moves the pager, and the
 * pager's onPageSelected calls selectTab, which restyles the old and new tab, marks the selection
 * and posts a scroll that brings the tab into view. onMeasure derives maxTabWidth, which each tab
 * reads while measuring itself, so no tab grows past a share of the strip.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.bible.skin.SkinResources;
import com.tencent.bible.utils.BitmapDecoder;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.ui.ToggleSettings;
import com.tencent.gamehelper.view.pagerindicator.IcsLinearLayout;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;
import com.tencent.gamehelper.view.pagerindicator.PageIndicator;
import com.tencent.gamehelper.view.pagerindicator.PageWidthProvider;
import com.tencent.gamehelper.view.pagerindicator.PagerTabListener;

/**
 * Horizontally scrolling tab indicator bound to a ViewPager.
 */
public class ContactIndicator extends HorizontalScrollView  implements
        PageIndicator {
    /**
     * Used for pages whose adapter title is null, so each tab still receives text.
     */
    private static final CharSequence emptyTitle = "";
    /**
     * Pending scroll posted by scrollToTab; it stays non-null until it runs, so onAttachedToWindow
     * can repost it after a detach.
     */
    private Runnable scrollRunnable;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Holds only TabItemView children, all created by addTab; getTabView casts on that basis.
     */
    private final IcsLinearLayout tabContainer; 
    private OnTabReselectedListener reselectListener;
    /**
     * Width cap in pixels, computed in onMeasure and read by TabItemView.onMeasure; -1 means no
     * cap.
     */
    private int maxTabWidth;
    /**
     * Index of the selected tab; updateTabStyles reads the old value before selectTab overwrites
     * it, and it becomes -1 when the adapter has no pages.
     */
    private int selectedTab; 
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
        	if(view instanceof TabItemView) {
	        	TabItemView tabView = (TabItemView) view;            
	            final int oldSelected = viewPager.getCurrentItem();
	            final int newSelected = tabView.getPosition();
	            // ToggleSettings.enabled is passed as the smooth-scroll flag, so the page change
	            // animates only when that setting is on.
	            viewPager.setCurrentItem(newSelected, ToggleSettings.enabled);
	            // The reselect callback fires only when the tapped tab was already the pager's
	            // current page.
	            if (oldSelected == newSelected && reselectListener != null) {
	                reselectListener.onTabReselected(newSelected);
	            }
        	}
        }
    };

    /**
     * Vertical padding of a deselected tab, captured once by updateTabStyles from the first
     * previously selected tab it restyles; -1 means not captured yet.
     */
    private int paddingBottom = -1;
    private int paddingTop = -1;
    /**
     * updateTabStyles applies these two as pixel text sizes, right for the newly selected tab and
     * left for the previously selected one; a value of 0 or less leaves that tab's size, padding
     * and weight untouched.
     */
    private int rightDrawableRes = -1;
    private int leftDrawableRes = -1;
    /**
     * Style attribute handed to every TabTextView as its default style.
     */
    private int tabTextStyle = AppRes.AttrRes.vpiContactTabPageIndicatorStyle;
    private boolean boldSelected = false;
    
    public ContactIndicator(Context context) {
        this(context, null);
    }

    public ContactIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The container is wrap_content wide so it can grow past the scroll view's width and be
        // scrolled.
        tabContainer = new IcsLinearLayout(context, AppRes.AttrRes.vpiTabPageIndicatorStyle);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        
        // Skin flag deciding whether updateTabStyles draws the selected tab's text in fake bold.
        boldSelected = getResources().getBoolean(AppRes.BoolRes.skin_custom_vpi_select_text_bold);
    }
    
    public class TabTextView extends AppCompatTextView {
    	public TabTextView(Context context) {
			super(context, null, tabTextStyle);
		}
    }
    private class TabItemView extends FrameLayout {
    	private TabTextView textView;
    	private Bitmap badgeBitmap;
    	private Paint badgePaint;
    	private TextPaint textPaint;
    	private int position;
    	public TabItemView(Context context) {
			super(context);
			textView = new TabTextView(context);
			textView.setGravity(Gravity.CENTER);
			// A skin height of 0 or less falls back to MATCH_PARENT so the text fills the tab's
			// height.
			int height = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_layout_height);
			if(height <= 0) {
				height = LayoutParams.MATCH_PARENT;
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
					height);
			params.leftMargin = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_margin_left);
			params.rightMargin = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_margin_right);
			
			int padLeft = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_padding_left);
			int padRight = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_padding_right);
			int padTop = getResources().getDimensionPixelSize(AppRes.DimenRes.skin_contact_vpi_android_padding_top);
			// Bottom padding is fixed at 0; only left, right and top come from the skin.
			textView.setPadding(padLeft, padTop, padRight, 0);
			addView(textView, params);
			// FrameLayout skips onDraw by default; clearing this flag is what lets onDraw paint
			// the badge.
			setWillNotDraw(false);
			badgePaint = new Paint();
			// Used only in onDraw to measure the title width at the text view's current size.
			textPaint = new TextPaint();
		}
    	
    	public void setText(CharSequence text) {
    		if(textView != null) {
    			textView.setText(text);
    		}
    	}

		public void setSingleLine() {
			if(textView != null) {
				textView.setSingleLine();
			}
		}

		public void setTextSize(int size, float valueSp) {
			if(textView != null) {
				textView.setTextSize(size, valueSp);
			}
		}

		public void setDrawables(int left, int top, int right, int bottom) {
			if(textView != null) {
				// A resource id of 0 means no drawable on that side; the drawables keep their
				// intrinsic size.
				Drawable leftDrawable = left != 0 ? SkinResources.getDrawable(getContext(), left) : null;
				Drawable rightDrawable = right != 0 ? SkinResources.getDrawable(getContext(), right) : null;
				Drawable topDrawable = top != 0 ? SkinResources.getDrawable(getContext(), top) : null;
				Drawable bottomDrawable = bottom != 0 ? SkinResources.getDrawable(getContext(), bottom) : null;
				textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
			}
		}

		public void setBadgeVisible(int visibility) {
			// Only GONE and INVISIBLE hide the badge; any other value decodes the dot image,
			// scales it to an 8dp square and recycles the decoded source after scaling.
			if(visibility == View.GONE || visibility == View.INVISIBLE) {
				badgeBitmap = null;
			}else {
				Bitmap bm = BitmapFactory.decodeResource(GameEnv.getInstance().getContext().getResources(), AppRes.DrawableRes2.slide_menu_small_point);
    		    int imgSize = DisplayUtil.dp2px(getContext(), 8.0f);
    			badgeBitmap = BitmapDecoder.scaleBitmap(bm, imgSize, imgSize);
    			bm.recycle();
			}
			// Redraws so onDraw adds or drops the badge right away.
			invalidate();
		}

		public int getPosition() {
			return position;
		}
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Measures once, then again at exactly maxTabWidth if the first pass came out wider,
			// so a long title is cut to the cap instead of widening the tab; e.g. a cap of 400 and
			// a measured 520 gives a 400px tab.
			if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
	            super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec); 
	        }
		}
		
		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			super.onDraw(canvas);
			textPaint.setTextSize(textView.getTextSize());
			// Measured at the text view's size from the title alone, so padding and compound
			// drawables do not move the badge.
			float width = textPaint.measureText(textView.getText().toString());
			// The badge centre sits at the right end of a centred title and on its top line; e.g.
			// a 200x48 tab, a 60px-wide title and 20px text give centre (130, 14), and an 8px
			// badge is drawn from (126, 10).
			int bitmapCenterX = (int) (getWidth() / 2 + width / 2);
			int bitmapCenterY = (int) (getHeight() / 2  - textView.getTextSize() / 2);
			// No badge is drawn when either centre coordinate would be negative.
			if(badgeBitmap != null && bitmapCenterX >= 0 && bitmapCenterY >= 0) {
				canvas.drawBitmap(badgeBitmap, bitmapCenterX - badgeBitmap.getWidth() / 2, 
						bitmapCenterY - badgeBitmap.getHeight() / 2, badgePaint);
			}
		}
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width means the strip has a fixed size, so fillViewport stretches the tabs to
        // fill it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // With two or more tabs and a bounded width each tab is capped, at half the width for two
        // tabs and 40% for three or more; e.g. 1000px and five tabs caps each at 400px, while one
        // tab or an UNSPECIFIED width leaves tabs uncapped.
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            selectTab(selectedTab);
        }
    }

    /**
     * Only the latest requested tab scrolls: any pending scroll is cancelled before a new one is
     * posted.
     */
    private void scrollToTab(int tabIndex) {
    	final View tabView = tabContainer.getChildAt(tabIndex);
    	if(scrollRunnable != null) {
    		removeCallbacks(scrollRunnable);
    	}
    	// Posted rather than run now so tabView.getLeft() is read after layout has placed the tab;
    	// the target leaves 100px of the strip to the tab's left and smoothScrollTo clamps it to
    	// the scroll range, so early tabs end at 0.
    	scrollRunnable = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - 100;
                smoothScrollTo(scrollPos, 0);
                // Clearing marks the scroll done, so a later attach no longer reposts it.
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }
    
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// A scroll still pending at detach was removed from the queue there, so it is posted again
    	// here.
    	if(scrollRunnable != null) {
    		post(scrollRunnable);
    	}
    }
    
	@Override
    public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
    	// Keeps a pending scroll from running while detached; scrollRunnable itself is kept for
    	// onAttachedToWindow.
    	if(scrollRunnable != null) {
    		removeCallbacks(scrollRunnable);
    	}
    }

    /**
     * biaResid becomes the left compound drawable and img_class_id the right one, with 0 meaning
     * none; index is the position a tap later passes to the pager.
     */
    private void addTab(int index, CharSequence text,int biaResid, int img_class_id, boolean visible) {
        final TabItemView tabView = new TabItemView(getContext());
        tabView.position = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text == null ? "" : text);
        tabView.setSingleLine();
        tabView.setBadgeVisible(visible ? View.VISIBLE : View.GONE);
        tabView.setDrawables(biaResid, 0, img_class_id, 0);
        // Each tab is wrap_content wide and as tall as the container.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Restyling and scrolling happen before the forwarded callback, so a listener sees the tab
        // already selected.
        selectTab(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager is ignored, so its tabs are not rebuilt.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // Thrown before the new pager is stored, so the indicator still refers to the old
            // pager, although that pager no longer reports to it.
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }
        this.viewPager = viewPager;
        // setOnPageChangeListener replaces any listener the pager had, so page events reach others
        // only through pageListener.
        viewPager.setOnPageChangeListener(this);
        // Builds the tabs at once; the selectTab inside also moves the pager to selectedTab, which
        // is 0 on a first bind.
        notifyDataSetChanged();
    }
    
    /**
     * Rebuilds every tab from the adapter. Optional adapter interfaces supply the icon, the right
     * drawable and the badge. getPageMarkRes(i) is passed through as the right drawable resource id.
     */
    @Override
    public void notifyDataSetChanged() {
        if (viewPager == null || tabContainer == null) {
            return;
        }
        // Tabs are cleared before the adapter is checked, so a pager without an adapter leaves an
        // empty strip.
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        IconPagerAdapter iconAdapter = null;
        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter)adapter;
        }
        PageWidthProvider widthProvider = null;
        if (adapter instanceof PageWidthProvider) {
        	widthProvider = (PageWidthProvider)adapter ;
        }
        PagerTabListener tabListener = null ;
        if (adapter instanceof PagerTabListener) {
        	tabListener = (PagerTabListener) adapter ;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }
            int icon = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
            int img = widthProvider != null ? widthProvider.getPageMarkRes(i) : 0;
            boolean visible = tabListener != null ? tabListener.hasBadge(i) : false;
            addTab(i, title, icon, img,visible);
        }
        // Keeps the selection inside the new page count; e.g. selectedTab 5 with three pages
        // becomes 2, and with no pages it becomes -1 so no tab is marked.
        if (selectedTab >= count) {
            selectedTab = count - 1;
        }
        selectTab(selectedTab);
        requestLayout();
    }
    
    public void selectTab(int item) {
        // A pager must be bound first; onMeasure and notifyDataSetChanged also call this method.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Must run before selectedTab is overwritten, since it needs the previous index to restyle
        // the old tab.
        updateTabStyles(selectedTab , item);
        this.selectedTab = item;
        this.viewPager.setCurrentItem(item);
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            // Only the selected tab triggers a scroll; an index outside the tab range marks and
            // scrolls nothing.
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    private TabItemView getTabView(int index) {
        final int tabCount = tabContainer.getChildCount();
        // Out-of-range indexes, including -1, give null, which setTabVisible and updateTabStyles
        // both check.
        if(index < 0 || index >= tabCount){
        	return null;
        }
        return (TabItemView)tabContainer.getChildAt(index);
    }
    
	/**
	 * Toggles the badge dot on the tab at index; an out-of-range index is ignored.
	 */
	public void setTabVisible(int index,boolean visible) {
		 TabItemView textView = getTabView(index);
		 if(textView != null) {
			 if(visible) {
				 textView.setBadgeVisible(View.VISIBLE);
			 }else {
				 textView.setBadgeVisible(View.GONE);
			 }
		 }
	}

	public void setTabDrawables(int leftDrawable, int rightDrawable) {
		// Takes effect at the next selection change, since only updateTabStyles reads these
		// values.
		this.rightDrawableRes = rightDrawable;
		this.leftDrawableRes = leftDrawable;
	}
	 
	/**
	 * The old tab gets text size leftDrawableRes px, its captured vertical padding and normal
	 * weight; the new tab gets rightDrawableRes px, a 1dp upward shift and bold per the skin flag.
	 * When both indexes are equal the same tab gets both treatments in that order and ends in the
	 * selected style.
	 */
	private void updateTabStyles(int oldIndex ,int newIndex){
		boolean bold = false ;
		TabItemView leftView = getTabView(oldIndex);
		TabItemView rightView = getTabView(newIndex);
		
		if(leftView != null && leftDrawableRes > 0) {
			leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftDrawableRes);
			int pl = leftView.getPaddingLeft();
			int pr = leftView.getPaddingRight();
			// Captured from the first old tab restyled and reused for every later deselected tab.
			if(paddingBottom < 0) {
				paddingBottom = leftView.getPaddingBottom();
			}
			if(paddingTop < 0) {
				paddingTop = leftView.getPaddingTop();
			}
			// Padding goes on the tab frame, not its text view, and the horizontal padding is
			// kept.
			leftView.setPadding(pl, paddingTop, pr, paddingBottom);
			leftView.textView.getPaint().setFakeBoldText(false);
		}

		if(rightView != null && rightDrawableRes > 0) {
			rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightDrawableRes);
			// The new tab takes its horizontal padding from the old tab, or 0 when there is none.
			int pl = leftView == null ? 0 : leftView.getPaddingLeft();
			int pr = leftView == null ? 0 : leftView.getPaddingRight();
			int offset = 0;
			// Shifts the text up 1dp only once a positive bottom padding was captured; e.g.
			// captured top and bottom of 12px with 1dp = 3px give 9px top and 15px bottom, and
			// otherwise the new tab's padding is left as it is.
			if(paddingBottom > 0) {
				offset = DisplayUtil.dip2px(getContext(), 1);
				rightView.setPadding(pl, paddingTop - offset, pr, paddingBottom + offset);
			}
			bold = boldSelected;
			rightView.textView.getPaint().setFakeBoldText(bold);
		}
	}
    /**
     * Called when the tab that is already current is tapped again.
     */
    public static interface OnTabReselectedListener {
		public void onTabReselected(int position) ;
	}
}
