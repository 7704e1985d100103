package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.ui.information.ViewTypeSource;
import com.tencent.gamehelper.view.pagerindicator.IconPagerAdapter;

/**
 * 页签指示器
 */
public class IndicatorView extends LinearLayoutCompat implements ViewPager.OnPageChangeListener {

  /*页签控件*/
  private ViewPager viewPager;

  /* 当前页签位置 */
  private int currentPosition;

  /*是否注册过监听*/
  private boolean attached = false;

  /*未选定资源*/
  private int unselectedResource;

  /*选定资源*/
  private int selectedResource;

  /* indicator左侧间隔*/
  private int itemSpacingLeft;

  /*indicator右侧间隔*/
  private int itemSpacingRight;

  public IndicatorView(Context context) {
    super(context);
  }

  public IndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Switches to horizontal layout and keeps the pager. The listener is added only if the pager
   * already has an adapter. attached is never reset, so only the first such pager is listened to.
   * A null pager clears the dots.
   */
  public void setViewPager(ViewPager viewPager) {
    setOrientation(HORIZONTAL);

    this.viewPager = viewPager;
    if (viewPager == null) {
      removeAllViews();
    } else if (viewPager.getAdapter() != null) {
      if (!attached) {
        this.viewPager.addOnPageChangeListener(this);
        attached = true;
      }
    }
  }

  /**
   * Does nothing without a pager or adapter. With an unchanged child count only the selected image
   * moves; otherwise every dot is rebuilt.
   */
  public void updateIndicators() {
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }
    int itemCount = getItemCount();
    if (getChildCount() == itemCount) {
      int realPosition = getRealPosition(viewPager.getCurrentItem());
      for (int i = 0; i < itemCount; i++) {
        final ImageView iv = (ImageView) getChildAt(i);
        if (viewPager.getAdapter() instanceof IconPagerAdapter) {
          iv.setImageResource(((IconPagerAdapter) viewPager.getAdapter()).getIconResId(i));
        } else {
          iv.setImageResource(realPosition == i ? selectedResource : unselectedResource);
        }
      }
    } else {
      removeAllViews();
      int realPosition = getRealPosition(viewPager.getCurrentItem());
      for (int i = 0; i < itemCount; i++) {
        ImageView iv = createIndicatorView(i, i == realPosition);
        addView(iv);

        // addView swaps the LinearLayout params for LinearLayoutCompat ones. So this cast only
        // holds after addView, and the margins are set again on the new params. The first dot gets
        // no left margin.
        LinearLayoutCompat.LayoutParams params = (LayoutParams) iv.getLayoutParams();
        params.leftMargin = (i == 0) ? 0 : itemSpacingLeft;
        params.rightMargin = itemSpacingRight;
        iv.setLayoutParams(params);
      }
    }
  }

  private ImageView createIndicatorView(int position, boolean selected) {
    ImageView result = new ImageView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.leftMargin = (position == 0) ? 0 : itemSpacingLeft;
    params.rightMargin = itemSpacingRight;
    PagerAdapter adapter = viewPager.getAdapter();
    // An IconPagerAdapter gives each dot its own icon, whatever the selected state.
    if (adapter instanceof IconPagerAdapter) {
      result.setImageResource(((IconPagerAdapter) adapter).getIconResId(position));
    } else {
      result.setImageResource(selected ? selectedResource : unselectedResource);
    }
    result.setLayoutParams(params);
    return result;
  }

  /**
   * A ViewTypeSource adapter gets one dot per view type, not per page. For example, ten pages of
   * three types give three dots.
   */
  private int getItemCount() {
    return viewPager.getAdapter() == null ? 0
        : viewPager.getAdapter() instanceof ViewTypeSource
            ? ((ViewTypeSource) viewPager.getAdapter()).getViewTypeCount()
            : viewPager.getAdapter().getCount();
  }

  /**
   * Maps a pager position to a dot index: the view type for a ViewTypeSource, otherwise the
   * position itself, and 0 without an adapter.
   */
  private int getRealPosition(int position) {
    int result = 0;
    if (viewPager.getAdapter() == null) {
      result = 0;
    } else if (viewPager.getAdapter() instanceof ViewTypeSource) {
      result = ((ViewTypeSource) viewPager.getAdapter()).getViewType(position);
    } else {
      result = position;
    }
    return result;
  }

  /**
   * ViewPager滚动回调.
   * <p>
   * This method will be invoked when the current page is scrolled, either as part
   * of a programmatically initiated smooth scroll or a user initiated touch scroll.
   *
   * @param position             Position index of the first page currently being displayed.
   *                             Page position+1 will be visible if positionOffset is nonzero.
   * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
   * @param positionOffsetPixels Value in pixels indicating the offset from position.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * ViewPager页面改变回调.
   * <p>
   * This method will be invoked when a new page becomes selected. Animation is not
   * necessarily complete.
   *
   * @param position Position index of the new selected page.
   */
  @Override
  public void onPageSelected(int position) {
    // currentPosition starts at 0, so selecting page 0 first does not redraw. Call
    // updateIndicators directly for the first state.
    if (position != currentPosition) {
      currentPosition = position;
      updateIndicators();
    }
  }

  /**
   * ViewPager滚动状态改变
   * <p>
   * Called when the scroll state changes. Useful for discovering when the user
   * begins dragging, when the pager is automatically settling to the current page,
   * or when it is fully stopped/idle.
   *
   * @param state The new scroll state.
   * @see ViewPager#SCROLL_STATE_IDLE
   * @see ViewPager#SCROLL_STATE_DRAGGING
   * @see ViewPager#SCROLL_STATE_SETTLING
   */
  @Override
  public void onPageScrollStateChanged(int state) {

  }

  public void setUnselectedResource(int unselectedResource) {
    this.unselectedResource = unselectedResource;
  }

  public void setSelectedResource(int selectedResource) {
    this.selectedResource = selectedResource;
  }

  public void setItemLeftMargin(int leftMargin) {
    this.itemSpacingLeft = leftMargin;
  }

  public void setItemRightMargin(int rightMargin) {
    this.itemSpacingRight = rightMargin;
  }

}
