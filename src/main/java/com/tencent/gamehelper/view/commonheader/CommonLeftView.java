/*
 * Builds the left header block from an avatar, a nickname group, a role description group, an
 * extra description group and a row of medal icons. bindItem hands one CommonHeaderItem to each
 * child binder through bindAll, then rebuilds the medal row. The setters forward to a child after
 * a null check. The title, subtitle and tag setters are aliases for the nickname, role description
 * and level icon setters.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.base.ui.BaseUiResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MedalInfo;
import com.tencent.gamehelper.ui.personhomepage.view.MedalTipPopup;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class CommonLeftView extends RelativeLayout implements CommonHeaderBinder {
    protected ComAvatarViewGroup avatarView;
    protected ComNickNameGroup nickNameGroup;
    protected ComRoleDescGroup roleDescGroup;

    /**
     * Only filled through bindItem. No setter here reaches it.
     */
    private ComExtraDescGroup extraDescGroup;
    private LinearLayout medalContainer;

    public CommonLeftView(Context context) {
        this(context, null);
    }

    public CommonLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    public void initViews() {
        avatarView = findViewById(BaseUiResources.IdRes.common_avatar_view);
        nickNameGroup = findViewById(BaseUiResources.IdRes.common_nickname_view);
        roleDescGroup = findViewById(BaseUiResources.IdRes.common_role_desc);
        extraDescGroup = findViewById(BaseUiResources.IdRes.common_extra_desc);

        medalContainer = findViewById(BaseUiResources.IdRes.medal_container);
    }

    public int getLayoutId() {
        return BaseUiResources.LayoutRes.common_left_view;
    }

    // touxiang
    public void setAvatarSize(int width, int height) {
        if (avatarView != null) {
            avatarView.setAvatarSize(width, height);
        }
    }

    public void setAvatarVisible(boolean enable){
        // Passes the flag to setAvatarClickEnabled and does not change visibility.
        if(avatarView != null){
            avatarView.setAvatarClickEnabled(enable);
        }
    }

    // Nickname
    public void setNickNameColor(int color) {
        if(nickNameGroup != null) {
            nickNameGroup.setNickNameColor(color);
        }
    }

    public void highlightNickName(int hightLightColorId, String matchKey) {
        if(nickNameGroup != null) {
            nickNameGroup.highlightNickName(hightLightColorId, matchKey);
        }
    }

    public void setNickName(String nickName) {
        if(nickNameGroup != null) {
            nickNameGroup.setNickName(nickName);
        }
    }

    public void setAvatarMaxWidth(int width) {
        if(avatarView != null) {
            // Forwards the width to setAvatarBorderVisibility.
            avatarView.setAvatarBorderVisibility(width);
        }
    }

    public void setNickNameMaxWidth(int width) {
        if(nickNameGroup != null) {
            nickNameGroup.setNickNameMaxWidth(width);
        }
    }

    public void setNickNameTextSize(int unit, float size) {
        if(nickNameGroup != null) {
            nickNameGroup.setNickNameTextSize(unit, size);
        }
    }

    public void setRoleDescMaxWidth(int width) {
        if(roleDescGroup != null) {
            // Limits the role name's width, not the description's.
            roleDescGroup.setRoleNameMaxWidth(width);
        }
    }

    public void setRoleDescTextSize(int unit, float size) {
        if(roleDescGroup != null) {
            roleDescGroup.setRoleDescTextSize(unit, size);
        }
    }

    // online
    public void setOnlineLayoutVisibility(int visibility) {
        if(nickNameGroup != null) {
            nickNameGroup.setOnlineLayoutVisibility(visibility);
        }
    }

    /*
        level_icon
     */
    public void setLevelVisibility(int visibility) {
        if(nickNameGroup != null) {
            nickNameGroup.setLevelVisibility(visibility);
        }
    }

    public void setRoleName(String roleName) {
        if(roleDescGroup != null) {
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            // Uses the current game's id, so the name passes the game gate whenever a current game
            // exists.
            roleDescGroup.setRoleName(roleName, gameItem != null ? gameItem.f_gameId : 0);
        }
    }

    public void setRoleDesc(String roleDesc) {
        if(roleDescGroup != null) {
            roleDescGroup.setRoleDescForCurrentGame(roleDesc);
        }
    }

    // ----- the names the circle list uses: the title is the nickname line, the subtitle the
    // description line, and the tag the level icon

    public void setTitleTextSize(int unit, float size) {
        setNickNameTextSize(unit, size);
    }

    public void setSubTitleTextSize(int unit, float size) {
        setRoleDescTextSize(unit, size);
    }

    public void setMaxTextWidth(int width) {
        // Applies the same width to the nickname and the role name.
        setNickNameMaxWidth(width);
        setRoleDescMaxWidth(width);
    }

    public void setMaxLines(int maxLines) {
        if (roleDescGroup != null) {
            roleDescGroup.setRoleDescMaxLines(maxLines);
        }
    }

    public void setTagVisible(boolean visible) {
        setLevelVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindData(Context context, CommonHeaderItem item) {
        // Same as bindItem.
        bindItem(context, item);
    }

    @Override
    public void bindItem(Context context, CommonHeaderItem item) {
        // A null item is ignored, and the earlier content stays.
        if(item != null) {
            bindAll(context, item, avatarView, nickNameGroup, roleDescGroup, extraDescGroup);

            // Cleared first so that rebinding, as with a reused row, does not append medals to the
            // old ones.
            medalContainer.removeAllViews();
            if(item.medals != null && item.medals.size() > 0) {
                for (int i = 0; i < item.medals.size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    final MedalInfo medal = item.medals.get(i);
                    // Each medal is a 20dp square.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 20), DisplayUtil.dpToPx(getContext(), 20)));
                    medalContainer.addView(imageView);

                    ImageRequests.loadImage(medal.medalIcon, imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap shows the medal's description popup only when it has one.
                            if(!TextUtils.isEmpty(medal.medalDesc)) {
                                MedalTipPopup tipPopup = new MedalTipPopup(getContext(), medal.medalDesc);
                                tipPopup.show(v);
                            }
                        }
                    });
                }
            }
        }
    }

    public void bindAll(Context context, CommonHeaderItem commonHeaderItem, CommonHeaderBinder... headerGroups) {
        // Binders are called in the given order, and null entries are skipped.
        for(CommonHeaderBinder headerGroup : headerGroups) {
            if (headerGroup != null) {
                headerGroup.bindItem(context, commonHeaderItem);
            }
        }
    }
}
