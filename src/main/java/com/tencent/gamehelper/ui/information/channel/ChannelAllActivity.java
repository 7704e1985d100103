/*
 * Full-screen list of every channel button in one InfoPromotion, opened through start(). The
 * promotion travels as a Parcelable intent extra and is read back in onCreate. It is then handed
 * to ChannelAdapter inside a grid of up to four columns.
 */
package com.tencent.gamehelper.ui.information.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.res.AppResource;
import com.tencent.gamehelper.ui.information.model.InfoPromotion;

public class ChannelAllActivity extends BaseActivity
{

	private RecyclerView recyclerView;
	private ChannelAdapter adapter;

	private InfoPromotion promotion;

	public static void start(Context context, InfoPromotion promotion)
	{
		// A null promotion or context opens nothing.
		if (promotion == null || context == null) {
			return;
		}
		Intent it = new Intent(context, ChannelAllActivity.class);
		// This key must match the one read in onCreate.
		it.putExtra("CHANNE_INFO_PROMOTION", promotion);
		context.startActivity(it);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResource.Layout2.activity_all_channel_info);
		setTitle("全部");
		Intent it = getIntent();
		if (it != null) {
			try {
				// A failed read leaves promotion null, which gives an empty grid with the default
				// title.
				promotion = (InfoPromotion) it.getParcelableExtra("CHANNE_INFO_PROMOTION");
			} catch (Exception e) {
			}
		}
		initViews();
	}

	private void initViews()
	{
		// Three columns by default. Otherwise the promotion's column count is used, capped at 4,
		// so 6 becomes 4 and 2 stays 2.
		int columnSize = 3;
		if (promotion != null && promotion.columnCount > 0) {
			columnSize = Math.min(promotion.columnCount, 4);
		}
		recyclerView = (RecyclerView) findViewById(AppResource.ViewIds.channel_recy);

		adapter = new ChannelAdapter(this, promotion);
		recyclerView.setAdapter(adapter);
		GridLayoutManager mLayoutManager = new GridLayoutManager(this, columnSize);
		recyclerView.setLayoutManager(mLayoutManager);
		// A non-empty promotion title replaces the default title set in onCreate.
		if (promotion != null && !TextUtils.isEmpty(promotion.title)) {
			setTitle(promotion.title);
		}
	}
}
