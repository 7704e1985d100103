/*
 * Shows up to three recommended users in a feed card, with a "more" link and a "change" button.
 * initViews inflates the layout, builds one ContactViewHolder per slot view and gives each slot a
 * click handler that opens the homepage of the contact stored in the slot's tag. bindUsers fills
 * the slots from a RecommendUsersItem. The change button fetches a fresh item through
 * GetRecoUsersScene and calls bindUsers again, and each holder's follow button sends an
 * AddFriendRequest for its contact.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.common.util.SafeClickListener;
import com.tencent.gamehelper.guide.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.RecommendUsersItem;
import com.tencent.gamehelper.netscene.AddFriendRequest;
import com.tencent.gamehelper.netscene.GetRecoUsersScene;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 推荐用户
 */

public class FeedRecommendUsersView extends FrameLayout {

    @BindViews({AppResources.IdRes.recommend_user_0, AppResources.IdRes.recommend_user_1, AppResources.IdRes.recommend_user_2})
    protected View[] vRecommendUsers;
    @BindView(AppResources.IdRes.recommend_user_more)
    protected TextView vUsersMore;
    @BindView(AppResources.IdRes.recommend_user_change)
    protected TextView vUsersChange;
    /**
     * setTag(int, Object) only accepts keys that are app resource ids, so a layout id is reused as
     * the key under which each slot stores its AppContact.
     */
    private final int tagKey = AppResources.IdRes.recommend_user_0;

    private RecommendUsersItem usersItem;
    private ContactViewHolder[] contactViews;

    public FeedRecommendUsersView(@NonNull Context context) {
        this(context, null);
    }

    public FeedRecommendUsersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRecommendUsersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Fills slot i with users.get(i). For example, with two users slots 0 and 1 are shown and slot
     * 2 becomes INVISIBLE, keeping its space, and change is hidden because 2 < 3. With three or
     * more users, all slots are shown, users after the third are ignored and change is shown. A
     * null list hides every slot, and a null item leaves the views untouched.
     */
    public void bindUsers(RecommendUsersItem usersItem) {
        this.usersItem = usersItem;

        if (this.usersItem == null) {
            return;
        }
        List<AppContact> users = this.usersItem.users;
        for (int i = 0; i < vRecommendUsers.length; i++) {
            if (users != null && users.size() > i) {
                vRecommendUsers[i].setVisibility(VISIBLE);
                AppContact contact = users.get(i);
                contactViews[i].bind(contact);
                vRecommendUsers[i].setTag(tagKey, contact);
            } else {
                vRecommendUsers[i].setVisibility(INVISIBLE);
            }
        }
        // Change is offered only when the list fills every slot.
        if (users != null && users.size() >= vRecommendUsers.length) {
            vUsersChange.setVisibility(VISIBLE);
        } else {
            vUsersChange.setVisibility(INVISIBLE);
        }

        // Without a jump target, the arrow drawables are removed from the "more" text, and its
        // click handler below also ignores taps.
        if (TextUtils.isEmpty(this.usersItem.allUserJumpInfo)) {
            this.vUsersMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

    private void initViews() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(AppResources.LayoutRes.feed_item_recommend_user, this);
        ButterKnife.bind(this, rootView);

        // One holder per slot; the length follows the three ids in the BindViews annotation.
        contactViews = new ContactViewHolder[this.vRecommendUsers.length];
        for (int i = 0; i < this.vRecommendUsers.length; i++) {
            contactViews[i] = new ContactViewHolder();
            contactViews[i].avatarView = (RoundedImageView) vRecommendUsers[i].findViewById(AppResources.IdRes.user_avatar);
            contactViews[i].sexView = (ImageView) vRecommendUsers[i].findViewById(AppResources.IdRes.user_sex);
            contactViews[i].nameView = (TextView) vRecommendUsers[i].findViewById(AppResources.IdRes.username);
            contactViews[i].introView = (TextView) vRecommendUsers[i].findViewById(AppResources.IdRes.vip_tips);
            contactViews[i].followButton = (TextView) vRecommendUsers[i].findViewById(AppResources.IdRes.user_follow);
            vRecommendUsers[i].setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Hidden slots cannot be clicked, so a tag here belongs to a contact shown in
                    // this slot, possibly left from an earlier bind. Opening the homepage also
                    // needs an Activity context; otherwise the click is ignored.
                    Object tagItem = v.getTag(tagKey);
                    if (tagItem != null && getContext() instanceof Activity) {
                        AppContact tagContact = (AppContact)tagItem;
                        MomentNavigator.openHomepage((Activity) getContext(), AccountMgr.getInstance().getMyselfUserId(), tagContact.f_userId, 0);
                    }
                }
            });
        }

        this.vUsersMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The stat event is reported only when there is a jump target to open.
                if (usersItem != null && !TextUtils.isEmpty(usersItem.allUserJumpInfo)) {
                    UriRouter.open(v.getContext(), usersItem.allUserJumpInfo);
                    StatReporter.reportEvent("600","23481");
                }
            }
        });

        this.vUsersChange.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Each click sends a new request. On success the parsed item replaces usersItem
                // through bindUsers and is then registered with EventCenter; on failure the card
                // is left unchanged and no message is shown.
                GetRecoUsersScene scene = new GetRecoUsersScene();
                scene.setCallback(new AbstractSceneCallback() {
                    @Override
                    protected void handleResult(int errCode, int errSubCode, String errMsg, JSONObject data, Object rsp) {
                        if (isSuccess()) {
                            RecommendUsersItem usersItem = RecommendUsersItem.parse(data);
                            bindUsers(usersItem);
                            EventCenter.getInstance().register(usersItem);
                        }
                    }
                });
                scene.doScene();
                StatReporter.reportEvent("600","23483");
            }
        });
    }

    /**
     * Caches the child views of one slot so rebinding does not repeat the lookups.
     */
    private class ContactViewHolder {
        private RoundedImageView avatarView;
        private ImageView sexView;
        private TextView nameView;
        private TextView introView;
        private TextView followButton;

        public void bind(AppContact contact) {
            if (contact == null) {
                return;
            }
            WGImageLoader.loadInto(contact.f_avatar, avatarView);
            sexView.setImageResource(contact.f_sex == 1 ?
                AppResources.DrawableRes2.common_sex_male : AppResources.DrawableRes2.common_sex_female);
            nameView.setText(contact.f_nickname);
            introView.setText(contact.f_introduction);

            // Every bind resets the button to the un-followed state, because a slot reused after a
            // change may still show 已关注 from the previous contact.
            followButton.setEnabled(true);
            followButton.setTextColor(getResources().getColor(AppResources.ColorIds.c2));
            followButton.setSelected(false);
            followButton.setText("关注");
            // In CFIP mode white text overrides the c2 color set just above.
            if (GameManager.isCFIP()) {
                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.white));
            }

            // A new listener is set on each bind and captures this contact, so the button always
            // follows the contact currently in the slot.
            followButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AddFriendRequest request = new AddFriendRequest(String.valueOf(contact.f_userId), -1L);
                    request.setCallback(new AbstractSceneCallback() {
                        @Override
                        protected void handleResult(int errCode, int errSubCode, String errMsg, JSONObject data, Object rsp) {
                            if (isSuccess()) {
                                // Success disables the button so the same user cannot be followed
                                // twice from this card.
                                followButton.setEnabled(false);
                                followButton.setText("已关注");
                                followButton.setTextColor(getResources().getColor(AppResources.ColorIds.c4));
                                followButton.setSelected(true);
                                TGTToast.showToast("关注成功");
                            } else {
                                TGTToast.showToast("关注失败，请重试");
                            }
                        }
                    });
                    request.doScene();
                    StatReporter.reportEvent("600","23484");

                }
            });
        }

    }


}
