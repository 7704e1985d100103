/*
 * Shows a full-size grid of gathered sub-games with the current one highlighted, animates in and
 * out, and reports picks and dismiss taps through two listeners set by the owner. Every
 * constructor inflates the layout and binds views, but the grid stays empty until refreshList
 * builds rows from GameManager's sub-games and currentGame. A tap on an unselected game moves the
 * highlight at once and, 100 ms later, calls the game listener. Every game tap then reaches the
 * click listener, as do the close and switch buttons. show and hide only animate and toggle
 * visibility.
 */
package com.tencent.gamehelper.ui.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.bible.utils.ViewTags;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.resource.AppResources;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.List;

public class GameSwitchView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private View closeButton;

    private GridView gameGrid;
    private GameItemAdapter adapter;

    private ImageOptions imageOptions;

    public GameSwitchView(Context context) {
        super(context);
        inflateLayout();
    }

    public GameSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GameSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflates with attachToRoot true, so the returned root is this FrameLayout itself. Also
     * builds the 16 dp corner options that the adapter's DNF branch uses for game logos.
     */
    private void inflateLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.game_switch_layout, this, true);
        int radius = DisplayUtil.dp2px(GameEnv.getInstance().getContext(), 16.0f);
        imageOptions = new ImageOptions().setCornerRadius(radius);
        bindViews(rootView);
    }

    /**
     * Receives games picked from the grid; it is called only for taps on an entry that was not
     * already selected.
     */
    GameSwitchPopup.OnGameSelectListener gameSelectListener;

    public void setGameSelectListener(GameSwitchPopup.OnGameSelectListener listener) {
        this.gameSelectListener = listener;
    }

    /**
     * Shared sink for close, switch and every game tap, so the owner can dismiss in one place.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Decides which entry buildItems marks selected; a game tap replaces it before the list is
     * rebuilt.
     */
    private GameItem currentGame;

    public void setCurrentGame(GameItem gameItem) {
        this.currentGame = gameItem;
    }

    private ImageView gameIcon;

    private void bindViews(View rootView) {
        // Both buttons route to this view's onClick, which forwards them to clickListener.
        closeButton = rootView.findViewById(AppResources.IdRes.close_1);
        closeButton.setOnClickListener(this);
        rootView.findViewById(AppResources.IdRes.switch_game).setOnClickListener(this);

        gameGrid = (GridView) rootView.findViewById(AppResources.IdRes.game_grid);
        adapter = new GameItemAdapter();
        // No data is set here; rows appear only after refreshList.
        gameGrid.setAdapter(adapter);

        gameIcon = (ImageView) rootView.findViewById(AppResources.IdRes.game_icon);

        // The header icon follows the account's current sub-game id at bind time. A listed id
        // picks its drawable, any other id keeps the layout's own image, and no sub-game at all
        // uses cf_game_switch_cf.
        GameItem item = AccountMgr.getInstance().getCurrentSubGame();
        if (item != null) {
            switch (item.f_gameId) {
                case 10014: {
                    gameIcon.setImageResource(AppResources.DrawableRes2.dnf_game_switch_dnf);
                }
                break;
                case 20014: {
                    gameIcon.setImageResource(AppResources.DrawableRes2.dnf_game_switch_dnfm);
                }
                break;
                case 10011: {
                    gameIcon.setImageResource(AppResources.DrawableRes2.cf_game_switch_cf);
                }
                break;
                case 20003: {
                    gameIcon.setImageResource(AppResources.DrawableRes2.cf_game_switch_cfm);
                }
                break;
                case 10038: {
                    gameIcon.setImageResource(AppResources.DrawableRes2.cf_game_switch_cfhd);
                }
                break;
            }
        } else {
            gameIcon.setImageResource(AppResources.DrawableRes2.cf_game_switch_cf);
        }
    }

    @NonNull
    private List<GameSwitchItem> buildItems() {
        List<GameItem> items = GameManager.getInstance().getGatherSubGameItems();
        List<GameSwitchItem> switchItems = new ArrayList<>();
        for (GameItem item: items) {
            GameSwitchItem switchItem = new GameSwitchItem();
            switchItem.item = item;
            if (currentGame != null) {
                if (item.f_gameId == currentGame.f_gameId) {
                    switchItem.selected = true;
                } else {
                    switchItem.selected = false;
                }
            }
            switchItems.add(switchItem);
        }
        return switchItems;
    }

    /**
     * Replaces the adapter's rows with a fresh build, re-evaluating the highlight against
     * currentGame.
     */
    public void refreshList() {
        adapter.setData(buildItems());
    }

    @Override
    public void onClick(View v) {
        // Other views passing through here are ignored; game rows get their own click listener in
        // the adapter.
        int id = v.getId();
        if (id == AppResources.IdRes.close_1 || id == AppResources.IdRes.switch_game) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Becomes visible before animating, so the enter animations of the top part and the close
     * button can be seen.
     */
    public void show() {
        setVisibility(VISIBLE);
        View topPart = findViewById(AppResources.IdRes.gameswitch_top);
        Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.popupwindopw_top_to_bottom_enter);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        topPart.startAnimation(animation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.alpha_enter);
        closeButton.startAnimation(alphaAnimation);
    }

    /**
     * Stays visible while the exit animation plays and turns INVISIBLE only in onAnimationEnd; the
     * close button's fade has no listener.
     */
    public void hide() {
        View topPart = findViewById(AppResources.IdRes.gameswitch_top);
        Animation animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.popupwindow_buttom_to_top_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        topPart.startAnimation(animation);

        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.alpha_exit);
        closeButton.startAnimation(alphaAnimation);
    }

    /**
     * Pairs a game with its highlight flag; the outer class reads and writes the private fields
     * directly.
     */
    public static class GameSwitchItem {
        private GameItem item;
        private boolean selected;
    }

    private class GameItemAdapter extends BaseListAdapter<GameItemHoder, GameSwitchItem> {
        @Override
        public void bindView(GameItemHoder holder, final GameSwitchItem item, int position) {
            // Under DNF, logos get rounded corners from imageOptions and the background stays
            // transparent. Otherwise logos load plain, and the selected entry gets the highlighted
            // background drawable.
            if (GameManager.isDNFIP()) {
                ImageRequests.loadImageWithOptions(item.item.f_gameLogo, holder.avatar, imageOptions);
            } else {
                ImageRequests.loadImage(item.item.f_gameLogo, holder.avatar);
            }

            String tag = item.item.f_nickName;
            holder.accountName.setText(tag);
            if (item.selected) {
                int color = getResources().getColor(AppResources.ColorRes.c2);
                holder.accountName.setTextColor(color);
            } else {
                int color = getResources().getColor(AppResources.ColorRes.game_switch_gamename_unselected_color);
                holder.accountName.setTextColor(color);
            }
            holder.selector.setVisibility(item.selected ? VISIBLE : INVISIBLE);

            if (GameManager.isDNFIP()) {
                holder.avatarBg.setBackgroundResource(AppResources.ColorRes.transparent);
            } else {
                holder.avatarBg.setBackgroundResource(item.selected ? AppResources.DrawableRes2.game_switch_game_item_selected_bg : AppResources.ColorRes.transparent);
            }
            holder.accountName.setSelected(item.selected);
            holder.avatar.setSelected(item.selected);

            // The row carries its item under key 1, and the click handler reads the item back from
            // the clicked view through this tag.
            ViewTags.setTag(holder.itemView, 1, item);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final GameSwitchItem tag = (GameSwitchItem) ViewTags.getTag(view, 1);
                    // Moves the highlight right away. tag is the old row object, which refreshList
                    // does not modify, so tag.selected is still false when the delayed task checks
                    // it.
                    if (!tag.selected) {
                        currentGame = tag.item;
                        refreshList();
                    }

                    // After 100 ms the listener fires only for an unselected game, while
                    // clickListener runs for every tap, selected or not, so the owner can dismiss.
                    ThreadPool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!tag.selected) {
                                if (gameSelectListener != null) {
                                    gameSelectListener.onGameSelected(tag.item);
                                }
                            }

                            if (clickListener != null) {
                                clickListener.onClick(view);
                            }
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Row holder for the game_switch_game_item layout; the generated binding class fills its
     * fields.
     */
    public static class GameItemHoder extends BaseViewHolder {

        @Override
        public int getLayoutId() {
            return AppResources.LayoutRes.game_switch_game_item;
        }

        @BindView(AppResources.IdRes.game_item_view)
        View itemView;

        @BindView(AppResources.IdRes.game_icon)
        ImageView avatar;

        @BindView(AppResources.IdRes.game_name)
        TextView accountName;

        @BindView(AppResources.IdRes.game_selector)
        ImageView selector;

        @BindView(AppResources.IdRes.game_icon_layout)
        View avatarBg;
    }
}
