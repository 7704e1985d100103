/*
 * Shows one pager page per role, each with the role's number and a main or secondary badge. The
 * constructor inflates a page view for every role up front, so the page count is fixed at
 * construction and later changes to the role list are not reflected. instantiateItem fills in the
 * cached view for a position and attaches it, and destroyItem only detaches it. setTextColor only
 * affects pages instantiated after it is called.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends PagerAdapter{

	private List<View> itemViews = new ArrayList<View>();
	private LayoutInflater inflater;
	private List<Role> roles;
	/**
	 * Zero means no override, so the number text keeps the layout's colour.
	 */
	private int textColor = 0;
	
	public AccountAdapter(Context context, List<Role> roles) {
		this.roles = roles;
		this.inflater = LayoutInflater.from(context);
		// Views are inflated with a null parent, so each one stays unattached until
		// instantiateItem adds it.
		this.inflateItemViews();
	}
	
	private void inflateItemViews(){
		if (this.roles != null) {
			for (int i = 0; i < this.roles.size(); ++i) {
				View view = this.inflater.inflate(AppResources.layout.main_account_item, null);
				itemViews.add(view);
			}
		}
	}
	
	public void setTextColor(int textColor){
		this.textColor = textColor;
	}
	

	@Override
	public int getCount() {
		return this.itemViews.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
    	// The cached view is only detached, so it can be filled and re-added when the page comes
    	// back.
    	container.removeView(this.itemViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	View view = itemViews.get(position);
    	TextView categoryView = (TextView)view.findViewById(AppResources.id.tgt_id_main_account_type);
    	TextView uinText = (TextView)view.findViewById(AppResources.id.tgt_main_account_uin);
    	
    	// This index matches itemViews because both lists follow the same roles in the same order;
    	// a null role leaves the view's earlier or default text in place.
    	Role role = this.roles.get(position);
    	if(role != null){
    		uinText.setText("" + role.f_uin);
    		if(this.textColor != 0) uinText.setTextColor(this.textColor);
    		
    		if(role.f_main){
    			categoryView.setText("大号");
    			categoryView.setBackgroundResource(AppResources.drawable.main_img_account_first_bg);
    		}else{
    			categoryView.setText("小号");
    			categoryView.setBackgroundResource(AppResources.drawable.main_img_account_second_bg);
    		}
    		
    	}
    	container.addView(view);
        return itemViews.get(position);
    }

}
