/*
 * Turns a list of home page function entries into clickable banner images in a pager. Every image
 * view is created, loaded and tagged in the constructor. A click reads the entry back from the
 * view's tag and hands its JSON to the router along with the stored activity. The pager methods
 * only attach and detach those cached views, so the page count equals the number of entries passed
 * in.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.imagesave.ImageOptionPresets;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter{

	private List<View> itemViews = new ArrayList<View>();
	/**
	 * Inflates from the global app context, not from the activity passed to the constructor.
	 */
	private LayoutInflater inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
	private Activity activity;
	
	public BannerAdapter(Activity activity, List<HomePageFunction> data) {
		// data must not be null; an empty list gives a pager with no pages.
		for (HomePageFunction homePageFunction : data) {
			ImageView view = (ImageView) this.inflater.inflate(AppResources.layout.homebanner_item, null);
			ImageRequests.loadImageWithOptions(homePageFunction.icon, view, ImageOptionPresets.noFadeOptions);
			view.setTag(AppResources.id.image_data, homePageFunction);
			// Field initializers run before the constructor body, so the listener is already
			// assigned here.
			view.setOnClickListener(itemClickListener);
			itemViews.add(view);
		}
		this.activity = activity;
	}
	
	private OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag set in the constructor carries the entry, so one shared listener serves
			// every page.
			Object data = v.getTag(AppResources.id.image_data);
			if(data != null && data instanceof HomePageFunction){
				HomePageFunction homePageFunction = (HomePageFunction)data;
				UriRouter.openJson(activity, homePageFunction.getJson());
			}
		}
	};
	

	public int getCount() {
		return this.itemViews.size();
	}

	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	
    public void destroyItem(ViewGroup container, int position, Object obj) {
    	container.removeView(this.itemViews.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
    	// Index 0 places the page behind any children the container already holds.
    	container.addView(itemViews.get(position), 0);
        return itemViews.get(position);
    }

}
