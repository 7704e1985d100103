/*
 * Binds each Contact or AppContact in items to an avatar image and a sex icon, pads only the first
 * row's left edge by 10dp, and stores the row object under the contact tag id for click handlers
 * to read.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.analytics.AppRes;
import com.tencent.gamehelper.utils.ViewUtils;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;

public class InvokeContactAdapter extends BaseAdapter {

	private Context context;
	private List<Object> items;
	/**
	 * 10dp converted to pixels once, in the constructor.
	 */
	private int padding;	
	
	public InvokeContactAdapter(Context context, List<Object> items) {
		this.context = context;
		this.items = items;
		padding = DisplayUtil.dp2px(this.context, 10.0F);
	}
	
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contactView = convertView;
		if (contactView == null) {
			contactView = LayoutInflater.from(context).inflate(AppRes.LayoutRes.item_invoke_contact, null, false);
		}

		ImageView avatar = (ImageView) ViewUtils.findViewCached(contactView, AppRes.IdRes.avatar);
		ImageView sex = (ImageView) ViewUtils.findViewCached(contactView, AppRes.IdRes.sex);

		Object obj = getItem(position);
		// Objects of any other type load an empty URL and get no sex icon.
		String avatarUrl = "";
		int userSex = 0;
		if (obj instanceof Contact) {
			Contact contact = (Contact) obj;
			userSex = contact.f_userSex;
			avatarUrl = contact.f_roleIcon;
		} else if (obj instanceof AppContact) {
			AppContact contact = (AppContact) obj;
			userSex = contact.f_sex;
			avatarUrl = contact.f_avatar;

		}
		// 1 selects the male icon and 2 the female icon; any other value clears the icon so a
		// recycled view does not keep the previous row's icon.
		if (userSex == 1) {
			sex.setImageResource(AppRes.DrawableRes2.contact_male);
		} else if (userSex == 2) {
			sex.setImageResource(AppRes.DrawableRes2.contact_female);
		} else {
			sex.setImageDrawable(null);
		}
        ImageRequests.loadImage(avatarUrl, avatar);

		// The padding is reset on every other position because a recycled view may come from the
		// first row.
		if (position == 0) {
			contactView.setPadding(padding, 0, 0, 0);
		} else {
			contactView.setPadding(0, 0, 0, 0);
		}

		// Lets a click handler get the bound Contact or AppContact back from the view.
		contactView.setTag(AppRes.IdRes.contact, obj);
		return contactView;
	}

}
