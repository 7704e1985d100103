/*
 * Sets the user-center layout and looks up its username, user icon and pager views; the shown code
 * fills none of them and sets no adapter.
 */
package com.tencent.gamehelper.ui.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.wuxia.R;

public class UserCenterActivity extends BaseActivity {
	private TextView            usernameView;
    private ImageView           userIconView;
    private ViewPager           viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		initViews();
	}

	private void initViews(){
        // These lookups depend on the user_center layout set just before in onCreate; run earlier,
        // findViewById would return null.
        usernameView = (TextView) findViewById(R.id.tgt_usercenter_username);
        userIconView = (ImageView) findViewById(R.id.tgt_usercenter_user_icon);
        viewPager = (ViewPager) findViewById(R.id.tgt_usercenter_viewpager);
	}

}
