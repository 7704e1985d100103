/*
 * Builds a banner header: an auto-scrolling pager of banners with one or two page indicators, laid
 * out according to the app channel and the current game. The host must call setupBanner first,
 * because it creates the adapter that setData and updateLayout rely on. setupBanner also binds the
 * indicators and keeps a pull-to-refresh parent from reacting while the pager is touched. setData
 * then refills the shared banner list, reports exposures and runs updateLayout, which sets the
 * height, loop mode, visibility and starting page. updateLayout finishes by applying a per-game
 * style chosen from bannerType and, for CF, the tab name.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import cn.trinea.android.view.autoscrollviewpager.ScaleTransformer;

import com.tencent.bible.utils.DeviceUtils;
import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.statistics.InfoExposureReporter;
import com.tencent.gamehelper.ui.information.adapter.BannerFragmentExAdapter;
import com.tencent.gamehelper.ui.information.model.GroupLivingInfo;
import com.tencent.gamehelper.ui.information.view.IndicatorView;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility view class, for using in Information page's header area
 */
public class BannerView extends FrameLayout{
    /**
     * Chosen by setupBanner. It picks the branch in applyStyle and applyCfStyle, and when it is 1
     * updateLayout narrows the height calculation by 32dp.
     */
    private int bannerType;

    // UI
    private View rootView;
    private View indicatorContainer;
    /**
     * The second indicator exists only in some layouts, so every use checks it for null; the CF
     * style shows it instead of the first one.
     */
    private IndicatorView headerIndicator, headerIndicator2;
    private AutoScrollViewPager viewPager;
    private BannerFragmentExAdapter adapter;
    /**
     * Handed to the adapter in setupBanner; setData clears and refills this same list instead of
     * assigning a new one.
     */
    private List<GroupLivingInfo> banners = new ArrayList<>();
    private View viewPagerContainer;
    private View bannerBgImg;			//图片后面的背景图片
    private ImageView bannerPicBgImg;	//图片
    private String tabName;

    /**
     * Default images for the CF tab background: applyCfStyle picks cfmBgOptions for sub game 20003
     * and cfBgOptions otherwise.
     */
    private ImageOptions cfBgOptions = new ImageOptions().setDefaultImage(AppResource.Drawable2.information_schedule_top_cf_bg);
    private ImageOptions cfmBgOptions = new ImageOptions().setDefaultImage(AppResource.Drawable2.information_schedule_top_cfm_bg);

	public BannerView(@NonNull Context context) {
		super(context);
		initView();
	}

	public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Inflates the layout into this view, so rootView is this view itself, then looks up the child
	 * views. Any id missing from the chosen layout leaves its field null.
	 */
	private void initView() {
		inflateLayout();

		rootView = this;
		viewPagerContainer = findViewById(AppResource.ViewIds.viewpager_container);
		indicatorContainer = findViewById(AppResource.ViewIds.tgt_information_indicator_container);

		viewPager = (AutoScrollViewPager)findViewById(AppResource.ViewIds.tgt_information_header_viewpager);
		// Auto-scroll moves every 5000 ms, and the slide animation is stretched by a factor of 3.
		viewPager.setSlideBorderMode(2);
		viewPager.setInterval(5000);
		viewPager.setAutoScrollDurationFactor(3.0);

		headerIndicator = (IndicatorView)findViewById(AppResource.ViewIds.tgt_information_header_indicator);
		headerIndicator.setItemLeftMargin(getResources().getDimensionPixelSize(AppResource.DimenIds.tgt_information_indicator_item_marging_left));
		headerIndicator.setItemRightMargin(getResources().getDimensionPixelSize(AppResource.DimenIds.tgt_information_indicator_item_marging_right));
		// The first indicator uses skin drawables on most games and the same circle drawables as
		// the second indicator on CF.
		if(!GameManager.isCFIP()){
			headerIndicator.setUnselectedResource(AppResource.Drawable2.skin_info_banner_indicator_normal);
			headerIndicator.setSelectedResource(AppResource.Drawable2.skin_info_banner_indicator_select);
		}else{
			headerIndicator.setUnselectedResource(AppResource.Drawable2.ads_circle_normal);
			headerIndicator.setSelectedResource(AppResource.Drawable2.ads_circle_select);
		}

		bannerBgImg = findViewById(AppResource.ViewIds.banner_bg_img);
		bannerPicBgImg = (ImageView)findViewById(AppResource.ViewIds.banner_pic_bg_img);

		headerIndicator2 = (IndicatorView)findViewById(AppResource.ViewIds.tgt_information_header_indicator_2);
		if (headerIndicator2 != null){
			headerIndicator2.setItemLeftMargin(getResources().getDimensionPixelSize(AppResource.DimenIds.tgt_information_indicator_item_marging_left));
			headerIndicator2.setItemRightMargin(getResources().getDimensionPixelSize(AppResource.DimenIds.tgt_information_indicator_item_marging_right));
			headerIndicator2.setUnselectedResource(AppResource.Drawable2.ads_circle_normal);
			headerIndicator2.setSelectedResource(AppResource.Drawable2.ads_circle_select);
		}
	}

    /**
     * The layout file depends only on AppConfig.channel: 1003, 10020 and 1002 each have their own
     * layout, and any other value gets the default one.
     */
    private void inflateLayout() {
        Context ctx = getContext();
        if(AppConfig.channel == 1003){
            LayoutInflater.from(ctx).inflate(AppResource.Layout2.information_header_view_speed, this);
        }else if(AppConfig.channel == 10020){
            LayoutInflater.from(ctx).inflate(AppResource.Layout2.information_header_view_xw, this);
        }else if(AppConfig.channel == 1002) {
            LayoutInflater.from(ctx).inflate(AppResource.Layout2.information_header_view_common2, this);
        }else{
            LayoutInflater.from(ctx).inflate(AppResource.Layout2.information_header_view, this);
        }
    }

    /**
     * Builds the adapter's argument bundle from the tracking ids and attaches the adapter to the
     * pager and to whichever indicators exist. Until this has run, adapter is null, so setData
     * with a non-empty list would fail.
     */
    public void setupBanner(FragmentManager fm, long channelId,
                            int bannerType, int parentEventId,
                            int pageIndex, int buttonId, int subTabId,
                            String tabName, SwipeRefreshLayout swipeRefreshLayout) {
        this.bannerType = bannerType;
        this.tabName = tabName;
        Bundle args = new Bundle();
        // The event id passed down is the parent's id offset by 27; for example, a parent id of
        // 1000 is reported as 1027.
        args.putInt("eventId",parentEventId + 27);
        args.putInt("modId", pageIndex);
        args.putInt("pos1", buttonId);
        args.putInt("pos2", subTabId);
        args.putLong("channelId", channelId);
        args.putInt("bannerType", bannerType);
        adapter = new BannerFragmentExAdapter(fm, banners, args, viewPager);
        viewPager.setAdapter(adapter);

        if (headerIndicator != null) {
            headerIndicator.setViewPager(viewPager);
        }
        if (headerIndicator2 != null){
            headerIndicator2.setViewPager(viewPager);
        }

        if(swipeRefreshLayout != null){
	        // While a finger is on the pager, the refresh parent is disabled so horizontal swipes
	        // aren't taken as a pull-to-refresh. Every event disables it, and only UP or CANCEL
	        // turns it back on.
	        viewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					swipeRefreshLayout.setEnabled(false);
					switch (event.getAction()) {

						case MotionEvent.ACTION_UP:
							swipeRefreshLayout.setEnabled(true);
							TLog.d("BannerView", "BannerView.onTouch: ACTION_UP");
							break;
						case MotionEvent.ACTION_CANCEL:
							swipeRefreshLayout.setEnabled(true);
							TLog.d("BannerView", "BannerView.onTouch: ACTION_CANCEL");
							break;

						default:
							break;
					}
					// Returning false leaves the event unconsumed, so the pager still performs its
					// own swiping.
					return false;
				}
			});
        }
    }

	/**
	 * Stops scrolling before hiding so the pager doesn't keep paging while gone.
	 */
	public void hide(){
		stopAutoScroll();
		setVisibility(GONE);
	}

    /**
     * An empty or null list hides the view and returns early, leaving the previous banners in the
     * list.
     */
    public void setData(List<GroupLivingInfo> banners, InfoExposureReporter infoExposureReporter, boolean resize) {
        if (null == banners || banners.size() == 0) {
            hide();
            return;
        }

        this.banners.clear();
        this.banners.addAll(banners);
        updateLayout(resize);
        // Each non-null banner with paramJson adds its iInfoId (optLong gives 0 when absent), and
        // the reporter is flushed after each one.
        if(infoExposureReporter != null){
	        for (GroupLivingInfo item:banners) {
		        if (item != null && item.paramJson != null){
			        infoExposureReporter.addExposeId(item.paramJson.optLong("iInfoId"));
            		infoExposureReporter.flushAll();
        		}
	        }
        }
    }

    /**
     * When asked, sets the pager container height from the screen width. It then refreshes the
     * adapter and indicators, sets visibility and the start page for the banner count, and applies
     * the style.
     */
    private void updateLayout(boolean updateHeight) {
        if (updateHeight && getLayoutParams() != null && viewPagerContainer != null) {
            // 9:16 宽高比
            int ratioWidth = 9;
            int ratioHeight = 16;
            int deviceWidth = DeviceUtils.getScreenWidth(getContext());
            if (bannerType == 1) {
                deviceWidth -= DensityUtils.dip2px(getContext(), 32.0f);
            }
            // Rounded width × 9/16. For example, a 1080px screen with bannerType 1 at density 3:
            // 1080 − 96 = 984, and 984 × 9 / 16 + 0.5 = 554.
            int height = (int) (deviceWidth * ratioWidth / (float) ratioHeight + 0.5f);
            viewPagerContainer.getLayoutParams().height = height;
        }
        // 只有2个banner数据的时候，设置为Loop 模式
        if (banners.size() == 2) {
            adapter.setLoopEnabled(true);
        } else {
            adapter.setLoopEnabled(false);
        }
        adapter.notifyDataSetChanged();

        if (headerIndicator != null) {
            headerIndicator.updateIndicators();

            // Before the first layout pass getWidth returns 0, so the measured width is used as a
            // fallback for the adapter's indicator margin.
            int indicatorWidth = headerIndicator.getWidth();
            if (indicatorWidth == 0) {
                indicatorWidth = headerIndicator.getMeasuredWidth();
            }
            adapter.setIndicatorMargin(indicatorWidth);
        }
        if (headerIndicator2 != null){
            headerIndicator2.updateIndicators();
        }

        if (banners.size() == 0) {
            viewPager.stopAutoScroll();
            rootView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            indicatorContainer.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            indicatorContainer.setVisibility(VISIBLE);

            // A single banner doesn't scroll and shows no indicator, except on DNF where the
            // indicator is left as is.
            if (banners.size() == 1) {
                if(!GameManager.isDNFIP()){
                    headerIndicator.setVisibility(View.GONE);
                }
                viewPager.stopAutoScroll();
                viewPager.setCurrentItem(0);
            } else {
                viewPager.startAutoScroll(5000);
                // The start page is a multiple of the banner count near the middle of 0..1000. For
                // example, with 3 banners: gap = 333, 333 / 2 = 166, and 166 × 3 = 498.
                int gap = 1000 / banners.size();
                viewPager.setCurrentItem(gap / 2 * banners.size());
            }

            applyBannerStyle();

            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resumes scrolling only when there is more than one banner; a single banner stays still.
     */
    public void startAutoScroll(){
        if(banners != null && banners.size() > 1){
            viewPager.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

	/**
	 * CF games use their own style routine, and every other game uses applyStyle.
	 */
	private void applyBannerStyle() {
		if(GameManager.isCFIP()) {
			applyCfStyle(bannerType);
		}else{
			applyStyle(bannerType);
		}
	}

	/**
	 * Non-CF styling. The second indicator is detached and hidden, and the background images are
	 * hidden. The first indicator is shown only when there is more than one banner. Then the pager
	 * look is set by style: 1 gives card pages, 2 gives plain pages, and any other value gives
	 * full-width pages with no margins.
	 */
	private void applyStyle(int style){
		Context ctx = GameEnv.getInstance().getContext();
		if(headerIndicator2 != null) {
			headerIndicator2.setVisibility(GONE);
			headerIndicator2.setViewPager(null);
		}
		if(bannerBgImg != null)
			bannerBgImg.setVisibility(GONE);
		if(bannerPicBgImg != null)
			bannerPicBgImg.setVisibility(GONE);
		if(headerIndicator != null && banners.size() > 1) {
            headerIndicator.setVisibility(VISIBLE);
            findViewById(AppResource.ViewIds.tgt_information_indicator_container).setVisibility(View.VISIBLE);
        }
		if(banners.size() == 0) {
			setVisibility(GONE);
		}
		if(style == 1){
            if (GameManager.isDNFIP()){
                final float pageWidth = 0.91f;
                ScaleTransformer scaleTransformer = new ScaleTransformer(pageWidth, 1f);
                viewPager.setPageTransformer(true, scaleTransformer);
                // Each page fills 91% of the screen. The negative margin pulls the neighbours in
                // so they peek at the edges; for example, at 1080px and density 3: 1080 × 0.09 −
                // 24 ≈ 73, so the margin becomes −73.
                int pageMargin = (int) (DeviceUtils.getScreenWidth(ctx) * (1 - pageWidth) - DensityUtils.dip2px(ctx, 8.0f));
                viewPager.setPageMargin(-pageMargin);
                // The pager height scales with the page width; for example, at 1080px: 1080 × 0.91
                // × 0.46859902 ≈ 460px.
                int height = (int)(DeviceUtils.getScreenWidth(ctx) * pageWidth * 0.46859902f);
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height = height;
                viewPager.setLayoutParams(params);
            }else{
                ScaleTransformer scaleTransformer = new ScaleTransformer(1, 1);
                viewPager.setPageTransformer(true, scaleTransformer);
                viewPager.setPageMargin(DensityUtils.dip2px(ctx, 8.0f));
                viewPager.setClipToPadding(false);
            }
            rootView.setBackgroundResource(AppResource.ColorIds.white);
            if(headerIndicator != null)
			    headerIndicator.setBackgroundResource(0);
            viewPager.setOffscreenPageLimit(3);
            rootView.setPadding(0,DensityUtils.dip2px(ctx,8.0f),0,0);
		} else if(style == 2){
			viewPager.setPageTransformer(true, null);
			viewPager.setClipToPadding(true);
			rootView.setBackgroundResource(AppResource.ColorIds.white);
            if(headerIndicator != null)
			    headerIndicator.setBackgroundResource(0);
			viewPager.setOffscreenPageLimit(1);
		} else{
            viewPager.setPageTransformer(true, null);
            viewPager.setPageMargin(0);
            if (GameManager.isDNFIP()){
                rootView.setBackgroundResource(AppResource.ColorIds.white);
                int height = (int)(DeviceUtils.getScreenWidth(ctx) * 0.46859902f);
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                params.height = height;
                viewPager.setLayoutParams(params);
            }
            viewPager.setPadding(0,0,0,0);
			ActivityUtil.setMargins(viewPager, 0, 0, 0, 0);
		}
	}

	//Same as applyStyle, but for the CF layout
	private void applyCfStyle(int style){
		// CF styling. The first indicator and its container are always hidden and detached, and
		// the second indicator is shown when there is more than one banner. The fixed tab-name
		// match is checked before style, so on that tab bannerType is ignored.
		Context ctx = GameEnv.getInstance().getContext();
		if(headerIndicator != null) {
			findViewById(AppResource.ViewIds.tgt_information_indicator_container).setVisibility(GONE);
			headerIndicator.setVisibility(GONE);
			headerIndicator.setViewPager(null);
		}
		if(headerIndicator2 != null && banners.size() > 1)
			headerIndicator2.setVisibility(VISIBLE);
		if(banners.size() == 0) {
			setVisibility(GONE);
		}
		// The second indicator's layout params are read here and set back at the end of the
		// method.
		FrameLayout.LayoutParams params = (LayoutParams) headerIndicator2.getLayoutParams();
		if("赛事".equals(tabName)){
			viewPager.setPageTransformer(true, null);
			viewPager.setClipToPadding(true);
			rootView.setBackgroundResource(AppResource.ColorIds.transparent);
			viewPager.setOffscreenPageLimit(1);

			bannerBgImg.setVisibility(GONE);
			bannerPicBgImg.setVisibility(VISIBLE);

			rootView.setPadding(0,0,0,0);
			ActivityUtil.setMargins(rootView, 0, -DensityUtils.dip2px(ctx, 3.0f), 0, 0);
			ActivityUtil.setMargins(viewPager, 0, DensityUtils.dip2px(ctx, 16.0f), 0, 0);

			// The background image address is taken from the title field of the first banner; with
			// no first banner it stays empty and the default image applies.
			String imgUrl = "";
			if(banners.size() > 0){
				GroupLivingInfo groupLivingInfo = banners.get(0);
				if(groupLivingInfo != null)
					imgUrl = groupLivingInfo.title;
			}
			// Sub game 20003 gets the cfm default image, and every other sub game gets the cf one.
			if(AccountMgr.getInstance().getCurrentSubGameId() == 20003) {
				ImageRequests.loadImageWithOptions(imgUrl,bannerPicBgImg,cfmBgOptions);
			}else{
				ImageRequests.loadImageWithOptions(imgUrl,bannerPicBgImg,cfBgOptions);
			}
		}else if(style == 0){
			ScaleTransformer scaleTransformer = new ScaleTransformer(1, 1);
			viewPager.setPageTransformer(true, scaleTransformer);
			viewPager.setPageMargin(DensityUtils.dip2px(ctx, 8.0f));
			viewPager.setClipToPadding(false);
				rootView.setBackgroundResource(AppResource.ColorIds.white);
			viewPager.setOffscreenPageLimit(3);
			bannerBgImg.setVisibility(GONE);
			rootView.setPadding(0,DensityUtils.dip2px(ctx,8.0f),0,0);
		}
		else if (style == 1){
			viewPager.setPageTransformer(true, null);
			viewPager.setClipToPadding(true);
			rootView.setBackgroundResource(AppResource.ColorIds.white);
			viewPager.setOffscreenPageLimit(1);
			bannerBgImg.setVisibility(VISIBLE);
		}
		else{
			viewPager.setPageTransformer(true, null);
			viewPager.setPageMargin(0);
			viewPager.setPadding(0,0,0,0);
			ActivityUtil.setMargins(viewPager, 0, 0, 0, 0);
			bannerBgImg.setVisibility(GONE);
		}
		// Setting the params again makes the second indicator lay itself out anew after the margin
		// and visibility changes above.
		headerIndicator2.setLayoutParams(params);
	}
}
