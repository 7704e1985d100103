/*
 * Binds a list of Role accounts to rows that show an avatar, a name, the account type and a verify
 * label, in one of two modes. In normal mode, an unverified row's verify label acts as a button
 * that hands the role to the RoleSelectListener. In selection mode that label is inert, and
 * tapping a row toggles the role's isChoosed flag, except on the current login account; the
 * adapter then redraws and reports the whole list. Rows already drawn keep their old look after
 * setSelectionMode until they are bound again.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.account.RoleSelectListener;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class RoleListAdapter extends BaseAdapter
{
	private Context context;
	private List<Role> roles = new ArrayList<Role>();
	private boolean selectionMode = false;

	private RoleSelectListener listener;

	/**
	 * Stores the caller's list itself, so isChoosed toggles change the caller's Role objects and
	 * onRolesChanged reports that same list.
	 */
	public RoleListAdapter(Context ctx, List<Role> roles, RoleSelectListener listener)
	{
		context = ctx;
		this.roles = roles;
		this.listener = listener;
	}

	public void setSelectionMode(boolean state)
	{
		this.selectionMode = state;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return (roles != null) ? roles.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return roles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled: a new row is inflated once and its ViewHolder is kept in the view's
		// tag, and a reused row gets its holder back from there. Because of this, every property
		// below must be set again on each bind.
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.relogin_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final Role role = roles.get(position);
		ImageRequests.loadImageWithOptions(role.f_roleIcon, holder.avatar,
				DefaultImageOptions.defaultAvatarOptions);

		// QQ accounts show their uin; WeChat and every other type show the role name.
		if(role.isQQAccount())
			holder.nameText.setText("" + role.f_uin);
		else if(role.isWeChatAccount())
		{
			holder.nameText.setText(""+role.f_roleName);
		}
		else{
			holder.nameText.setText("" + role.f_roleName);
		}

		GlobalPrefs.getInstance().getString("account_name");

		// Restores the layout's own max width first, because a recycled row may still carry the
		// 110dp cap applied below for another role.
		holder.nameText.setMaxWidth(holder.nameMaxWidth);

		if (selectionMode == false)
		{
			holder.verifyText.setText((role.f_hasVerified == 0) ? "登录验证" : "(已验证)");
			// 如果是微信登录方式，则限定账号的最大宽度
			if (role.f_hasVerified == 0 && role.isWeChatAccount() && role.f_isLoginUin == 1) {
				holder.nameText.setMaxWidth(DensityUtils.dip2px(context, 110F));
			}
		}
		else
			holder.verifyText.setText((role.f_hasVerified == 0) ? "(未验证)" : "(已验证)");

		// Steam accounts always show as verified, whatever f_hasVerified holds.
		if (role.isSteamAccount())
			holder.verifyText.setText("(已验证)");

		holder.verifyText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onRoleSelected(role);
				}
				// Records the uin under "verify_account" after the listener has run.
				GlobalPrefs.getInstance().putString("verify_account", role.f_uin);
			}
		});

		StringBuilder sb = new StringBuilder();
		if (role.isQQAccount())
			sb.append("QQ");
		else if (role.isWeChatAccount())
			sb.append("微信");
		else
			sb.append("steam");

		// The extra tag appears only when the role is both the login uin and marked unbound.
		if (role.f_isLoginUin == 1 && role.f_isUnbindUin == 1) {
			sb.append(" | 已被绑定为小号");
		}

		holder.typeText.setText(sb.toString());

		// In selection mode the verify label is disabled for every role and only its colour
		// differs; the login account shows its label image and has no choose box.
		if (selectionMode)
		{
			if (role.f_hasVerified == 1)
			{
				holder.verifyText.setEnabled(false);
				if (GameManager.isCFTypeGatherGame()) {
					holder.verifyText.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
				} else {
					holder.verifyText.setTextColor(Color.parseColor("#00fff6"));
				}
				holder.verifyText.setBackground(null);
			}
			else
			{
				holder.verifyText.setEnabled(false);
				holder.verifyText.setTextColor(context.getResources().getColor(AppResources.ColorIds.C106));
				holder.verifyText.setBackground(null);
			}

			if (role.f_isLoginUin == 1)
			{
				holder.labelImage.setVisibility(View.VISIBLE);
				holder.chooseImage.setEnabled(false);
				holder.chooseImage.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.chooseImage.setEnabled(true);
				holder.labelImage.setVisibility(View.GONE);
				holder.chooseImage.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Normal mode hides the choose box, and only unverified rows get an enabled, skinned
			// verify button.
			holder.chooseImage.setVisibility(View.GONE);

			if (role.f_hasVerified == 1)
			{
				holder.verifyText.setEnabled(false);
				if (GameManager.isCFTypeGatherGame()) {
					holder.verifyText.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
				} else {
					holder.verifyText.setTextColor(Color.parseColor("#00fff6"));
				}
				holder.verifyText.setBackground(null);
			}
			else
			{
				holder.verifyText.setEnabled(true);
				holder.verifyText.setTextColor(context.getResources().getColor(AppResources.ColorIds.white));
				holder.verifyText.setBackgroundResource(SkinThemeManager.getInstance().getResourceId(
						AppResources.StyleIds.SkinTheme_account_verify_bg));
			}

			if (role.f_isLoginUin == 1)
				holder.labelImage.setVisibility(View.VISIBLE);
			else
				holder.labelImage.setVisibility(View.GONE);

		}

		if (role.isChoosed)
			holder.chooseImage.setSelected(true);
		else
			holder.chooseImage.setSelected(false);


		// Taps do nothing outside selection mode. In selection mode the login account cannot be
		// toggled; any other role flips isChoosed, the list is redrawn, and the listener gets the
		// full list rather than only the changed role.
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (selectionMode)
				{
					if (role.f_isLoginUin == 1)
						return;

					if (role.isChoosed)
						role.isChoosed = false;
					else
						role.isChoosed = true;

					notifyDataSetChanged();

					if (listener != null)
					{
						listener.onRolesChanged(roles);
					}

				}
			}
		});
		return convertView;
	}

	public static class ViewHolder
	{
		CircleImageView avatar;
		TextView nameText;
		TextView verifyText;
		TextView typeText;
		ImageView labelImage;
		ImageView chooseImage;
		int nameMaxWidth;

		View itemView;

		public ViewHolder(View theView)
		{
			avatar = (CircleImageView) theView.findViewById(AppResources.ViewIds.icon);
			nameText = (TextView) theView.findViewById(AppResources.ViewIds.title);
			// A negative max width from the layout is treated as no cap, so restoring it in
			// getView never shrinks the name.
			nameMaxWidth = nameText.getMaxWidth() >= 0 ? nameText.getMaxWidth() : Integer.MAX_VALUE;
			typeText = (TextView) theView.findViewById(AppResources.ViewIds.role_type);
			labelImage = (ImageView) theView.findViewById(AppResources.ViewIds.account_label);
			verifyText = (TextView) theView.findViewById(AppResources.ViewIds.verify);
			chooseImage = (ImageView) theView.findViewById(AppResources.ViewIds.choose_view);

			itemView = theView;
		}
	}
}
