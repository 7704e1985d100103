/*
 * Binds recommended users, one CommonHeaderItem each, into holders built from
 * layout_recommend_user_item. Each user is shown as a header group with a 40dp avatar that is not
 * clickable. The first and last items get outer padding.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;

import butterknife.BindView;

import com.tencent.base.ui.BaseHolderAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.module.res.AppResource;
import com.tencent.gamehelper.view.commonheader.InfoUserHeaderGroup;

public class RecommendUserListAdapter extends BaseHolderAdapter<RecommendUserListAdapter.AvatarHolder, CommonHeaderItem>
{

    public RecommendUserListAdapter(Context ctx)
    {
        super(ctx);
    }

    @Override
    public void bindView(AvatarHolder avatarHolder, CommonHeaderItem commonHeaderItem, int i)
    {
        if (commonHeaderItem != null)
        {
            // Clicks are turned off on the avatar view itself before the item data is bound.
            avatarHolder.user_header.getAvatarView().setClickable(false);
            avatarHolder.user_header.loadAvatar(commonHeaderItem.nickName);
            // This size is converted with the adapter's own context, while the padding below uses
            // the app context.
            int size = DisplayUtil.dpToPx(context, 40.0F);
            avatarHolder.user_header.setAvatarSize(size, size);
            avatarHolder.user_header.bindItem(context, commonHeaderItem);
            int padding = ScreenUtil.dpToPx(GameEnv.getInstance().getContext(), 16.0F);
            // The first item gets 16dp left padding, the last 16dp right padding, and others none;
            // with a single item only the left padding applies.
            if (i == 0)
            {
                avatarHolder.user_header.setPadding(padding, 0, 0, 0);
            }
            else if (i == getCount() - 1)
            {
                avatarHolder.user_header.setPadding(0, 0, padding, 0);
            }
            else
            {
                avatarHolder.user_header.setPadding(0, 0, 0, 0);
            }
        }
    }

    public static class AvatarHolder extends BaseViewHolder
    {
        @BindView(com.tencent.gamehelper.module.res.AppResource.ViewIds.user_header)
        public InfoUserHeaderGroup user_header;

        @Override
        public int getLayoutId()
        {
            return AppResource.Layout2.layout_recommend_user_item;
        }
    }

}
