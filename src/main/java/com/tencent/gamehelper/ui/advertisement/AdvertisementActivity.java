/*
 * Shows a full-screen, auto-scrolling carousel of ads passed as a JSON array in the "AD_JSON"
 * extra, or closes at once when the extra is empty or any ad image cannot be loaded. While parsing
 * it records each ad's buttonId with its display frequency, then, once the carousel is set up,
 * writes per-game preference marks so the ads' "once" or "daily" limits take effect. A checkbox
 * sets or clears the "once" mark for every buttonId, and auto scroll stops when the activity stops
 * or is destroyed.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.FileUtils;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends TranslucentBaseActivity {

	private AutoScrollViewPager adPager;
	private IconPageIndicator pageIndicator;
	private ImageView closeButton;
	private CheckBox selectCheckBox;
	
	private AdFragmentAdapter adapter;
	
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private List<JSONObject> adJsonList = new ArrayList<JSONObject>();

	/**
	 * Maps buttonId to frequency; per the comments below, 1 means once for the whole lifetime and
	 * 2 once per day.
	 */
	private SparseIntArray frequencyMap = new SparseIntArray();
	
	/**
	 * Stays 0 when there is no current game, so the preference keys then use 0.
	 */
	private int gameId = 0;
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		
		GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
		if (item != null) {
			gameId = item.f_gameId;
		}
		
		String json = getIntent().getStringExtra("AD_JSON");
		if (TextUtils.isEmpty(json)) {
			finish();
			return;
		}
		
		bitmaps.clear();
		adJsonList.clear();
		
		JSONArray array = null;
		// Stays true after a JSONException, so the ads parsed before the error are still shown.
		boolean resourceReady = true;
		try {
			array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				adJsonList.add(jsonObject);
				
				int buttonId = jsonObject.optInt("buttonId");
				String adData = jsonObject.optString("param");
				int frequency = 1;
				// An ad without a "param" string keeps frequency 1; a duplicate buttonId
				// overwrites the earlier frequency.
				if (!TextUtils.isEmpty(adData)) {
					JSONObject object = new JSONObject(adData);
					frequency = object.optInt("frequent", 1);
				}
				frequencyMap.put(buttonId, frequency);
				
				Bitmap bitmap = FileUtils.loadBitmap(jsonObject.optString("sAdvertisementUrl"));
				if (bitmap != null) {
					bitmaps.add(bitmap);
				} else {
					resourceReady = false;
					// One unloadable image stops parsing and closes the screen, so a partly loaded
					// carousel is never shown.
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (!resourceReady) {
			finish();
			return;
		}
		
		setContentView(AppResources.LayoutIds.advertisement_layout);

		adPager = (AutoScrollViewPager) findViewById(AppResources.ViewIds.ad_viewpager);
		adPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT);

		adPager.setInterval(5000);
		adPager.setAutoScrollDurationFactor(3d);
		pageIndicator = (IconPageIndicator) findViewById(AppResources.ViewIds.ad_indicator);
		adapter = new AdFragmentAdapter(getSupportFragmentManager(), adJsonList, adPager);

		adPager.setAdapter(adapter);
		pageIndicator.setViewPager(adPager);
		adPager.startAutoScroll();

		if (array != null && array.length() > 1) {
			pageIndicator.setVisibility(View.VISIBLE);

			adPager.startAutoScroll();
			// Starts near the middle of the adapter's 1,000,000 pages on a multiple of the ad
			// count, so the first ad shows with room to scroll both ways; 3 ads give 333333 / 2 =
			// 166666, times 3 = 499998, which maps to ad 0.
			int centerPos = (1000000 / array.length()) / 2 * array.length();
			adPager.setCurrentItem(centerPos);
		} else {
			// A single ad, or none, needs neither scrolling nor an indicator.
			adPager.stopAutoScroll();
			adPager.setCurrentItem(0);
			pageIndicator.setVisibility(View.GONE);
		}
		
		selectCheckBox = (CheckBox) findViewById(AppResources.ViewIds.select);
		
		// Marks are written as soon as the carousel is set up, not on close; frequency values
		// other than 1 and 2 write nothing.
		for (int i=0; i<frequencyMap.size(); i++) {
			int key = frequencyMap.keyAt(i);
			int frequency = frequencyMap.get(key);
			if (frequency == 1) {// 全生命周期显示一次
				GlobalPrefs.getInstance().putBoolean("ADVERTISEMENT_ONCE_" + gameId + "_" + key, true);
			} else if (frequency == 2) {// 每天显示一次
				GlobalPrefs.getInstance().putString("ADVERTISEMENT_DAILY_" + gameId + "_" + key, TimeUtils.getToday());
			}
		}
		
		closeButton = (ImageView) findViewById(AppResources.ViewIds.closebtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Checking sets the once flag for every ad and unchecking clears it, whatever each ad's
		// own frequency.
		selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i=0; i<frequencyMap.size(); i++) {
						int key = frequencyMap.keyAt(i);
						GlobalPrefs.getInstance().putBoolean("ADVERTISEMENT_ONCE_" + gameId + "_" + key, true);
					}
				} else {
					for (int i=0; i<frequencyMap.size(); i++) {
						int key = frequencyMap.keyAt(i);
						GlobalPrefs.getInstance().putBoolean("ADVERTISEMENT_ONCE_" + gameId + "_" + key, false);
					}
				}
			}
		});
		// Tapping the surrounding view toggles the checkbox, which fires the listener above.
		findViewById(AppResources.ViewIds.check_box_father).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectCheckBox.setChecked(!selectCheckBox.isChecked());
			}
		});
	};
	
	/**
	 * Overridden without calling super, so the default state restore does not run.
	 */
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }
	
	@Override
	protected void onStop() {
		// adPager is still null when onCreate finished before the layout was set.
		if (adPager != null) {
			adPager.stopAutoScroll();
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (adPager != null) {
			adPager.stopAutoScroll();
		}
		super.onDestroy();
	}
}
