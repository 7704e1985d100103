/*
 * Fills the bottom tab bar's radio buttons from a list of home page functions and toggles red-dot
 * markers on them. updateTabIcons finds buttons through the id resources content_fragment_0,
 * content_fragment_1 and so on, and sets each button's text, icon and tag. It hides buttons that
 * have no matching item. The tag it stores is the buttonId that updateTipVisibility later reads
 * back to find the button's menu item. hasNewMessageTip reads a per-game, per-role unread flag
 * from global preferences. showRedPoint places the marker relative to the top compound drawable,
 * so icons must already be set before a dot can show.
 */
package com.tencent.gamehelper.ui.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.tencent.bible.utils.DensityUtils;
import com.tencent.bible.vangogh.ImageLoadListener;
import com.tencent.bible.widgets.markable.MarkableRadioButton;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.FunctionMenuItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.global.GlobalPrefs;
import com.tencent.gamehelper.imagesave.ImageListCallback;
import com.tencent.gamehelper.imagesave.ImageListSaver;
import com.tencent.gamehelper.imagesave.ImageSaver;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.ImageFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class TabBarIconPresenter {
    private static final String TAG = TabBarIconPresenter.class.getSimpleName();

    /**
     * 更新底部bar的标题和图标
     */
    public void updateTabIcons(final MainActivity activity, final RadioGroup group, List<HomePageFunction> items, GameItem gameItem) {
        // Any null argument leaves the bar untouched.
        if (activity == null || group == null || gameItem == null || items == null)  {
            return;
        }

        final Resources resources = GameEnv.getInstance().getContext().getResources();
        final int count = group.getChildCount();
        // Buttons past the item count are hidden. For example, 5 buttons and 3 items show buttons
        // 0 to 2 and hide 3 and 4.
        final int uiCount = Math.min(count, items.size());
        final String packageName = group.getContext().getPackageName();
        final int imgHeight = (int) resources.getDimension(AppResources.Dimens.game_bar_img_height);

        for (int i = 0; i < count; i++) {

            final int position = i;

            // 根据索引获取到对应的资源id
            final int resId = resources.getIdentifier("content_fragment_" + i, "id", packageName);
            // A button index with no id resource is skipped and keeps whatever text, icon and
            // visibility it had.
            if (resId == 0) {
                continue;
            }

            final MarkableRadioButton button = (MarkableRadioButton) group.findViewById(resId);

            if (position < uiCount) {
                HomePageFunction function = items.get(i);

                button.setText(function.name);

                // Games on the default menu take icons from bundled drawables named by
                // function.icon; other games load icons from remote files.
                if (!FragmentFactory.getInstance().usesDefaultMenu(gameItem.f_gameId)) {
                    // URLs ending in .gif go through a file loader so the icon can animate. All
                    // other icons load as a normal and checked bitmap pair.
                    if (!TextUtils.isEmpty(function.icon) && function.icon.toLowerCase().endsWith(".gif")) {
                        ImageSaver.getInstance().loadFile(function.icon, new ImageLoadListener<File>() {
                            @Override
                            public void onLoadStarted(String s) {

                            }

                            @Override
                            public void onLoadSucceed(String s, File file) {
                                // The reported string is parsed as a file URI and its header is
                                // sniffed for the real format. A .gif URL that holds a still image
                                // therefore falls to the bitmap branch. The bitmap decoded from
                                // the returned file is used only for sizing.
                                File gifFile = new File(URI.create(s));
                                try {
                                    String icon = ImageFileUtils.getImageExtension(new FileInputStream(gifFile));
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    if ("gif".equals(icon)) {
                                        GifDrawable gifDrawable = new GifDrawable(gifFile);
                                        // The animation plays once and is parked on its first
                                        // frame, so the icon stays still until started.
                                        gifDrawable.setLoopCount(1);
                                        gifDrawable.seekTo(0);
                                        gifDrawable.stop();

                                        // If the frame cannot be decoded, a square with the bar
                                        // height as its side is used.
                                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                            gifDrawable.setBounds(0, 0, (int) resources.getDimension(AppResources.Dimens.game_bar_img_height), (int) resources.getDimension(AppResources.Dimens.game_bar_img_height));
                                        } else {
                                            int height = (int) resources.getDimension(AppResources.Dimens.game_bar_img_height);
                                            // Scales to the fixed bar height and keeps the aspect
                                            // ratio. For example, a 60x40 image with a 48 px
                                            // height gives ratio 1.2 and bounds of 72x48.
                                            double ratio = height * 1.0 /bitmap.getHeight();
                                            gifDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*ratio), height);
                                        }
                                        // setCompoundDrawables draws with the drawable's own
                                        // bounds, which is why the bounds are set first.
                                        button.setCompoundDrawables(null, gifDrawable, null, null);

                                        // Only the tab that is already checked starts animating
                                        // here.
                                        if (button.isChecked()) {
                                            gifDrawable.start();
                                        }
                                    } else if (bitmap != null) {
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                                            bitmapDrawable.setBounds(0, 0, (int) resources.getDimension(AppResources.Dimens.game_bar_img_height), (int) resources.getDimension(AppResources.Dimens.game_bar_img_height));
                                        }  else {
                                            int height = (int) resources.getDimension(AppResources.Dimens.game_bar_img_height);
                                            double ratio = height * 1.0 /bitmap.getHeight();
                                            bitmapDrawable.setBounds(0, 0, (int)(bitmap.getWidth()*ratio), height);
                                        }
                                        button.setCompoundDrawables(null, bitmapDrawable, null, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onLoadFailed(String s, Exception e) {

                            }

                            @Override
                            public void onLoadProgress(String s, float progress) {

                            }
                        });
                    } else {

                        final Resources res = resources;

                        // icon and icon2 load together, each scaled to imgHeight. The callback
                        // relies on the list keeping that order: normal icon first, checked icon
                        // second.
                        ImageListSaver.getInstance().loadAllScaled(Arrays.asList(function.icon, function.icon2),
                                0, imgHeight, new ImageListCallback() {
                            @Override
                            public void onLoaded(List<Bitmap> list) {
                                StateListDrawable stateListDrawable = new StateListDrawable();

                                Drawable normalDrawable = new BitmapDrawable(res, list.get(0));
                                Drawable pressedDrawable = new BitmapDrawable(res, list.get(1));

                                stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
                                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);

                                // Intrinsic bounds come from the bitmaps, which were already
                                // scaled to the bar height.
                                button.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
                            }

                            @Override
                            public void onFailed(String s) {
                                TLog.v(TAG, String.format("postition:%d,onLoadFailed:%s", position, s));
                            }
                        });
                    }
                } else {
                    try {
                        // getIdentifier returns 0 for an unknown name. The lookup then throws, the
                        // exception is caught, and the button keeps its previous icon.
                        Drawable drawable = ContextCompat.getDrawable(activity, resources.getIdentifier(function.icon, "drawable", packageName));
                        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The buttonId tag is what updateTipVisibility uses to map this button back to its
                // menu item.
                button.setTag(function.buttonId);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    public boolean hasNewMessageTip(int iGameId) {
        // 根据游戏Id和角色Id唯一确定是否显示小红点
        Role currentRole = AccountMgr.getInstance().getCurrentRole();

        String url = "";
        // The key joins the game id and role id with no separator. For example, game 1001 and role
        // 7 give session_tab_new_message_tip_10017. With no current role only the game id is
        // appended.
        if(currentRole != null)
            url = "session_tab_new_message_tip_" + iGameId + currentRole.f_roleId;
        else
            url = "session_tab_new_message_tip_" + iGameId;
        GameManager.getInstance();
        // Gather games drop the role from the key, so one flag covers every role.
        if(GameManager.isGatherGame()) {
            url = "session_tab_new_message_tip_" + iGameId;
        }
        GlobalPrefs prefs = GlobalPrefs.getInstance();
        boolean newMsg = prefs.getBoolean(url);
        return newMsg;
    }

    /**
     * Chooses which menu item tag, msg_btn or moment, updateTipVisibility acts on.
     */
    public enum AddTipBtn
    {
        MSG_BTN,
        MOMENT,
    }

    /**
     * Shows or hides the red dot on each tab whose menu item tag matches byId.
     */
    public void updateTipVisibility(final MainActivity activity, final RadioGroup group, int iGameId, boolean visible, AddTipBtn byId) {
        if (activity == null || group == null || byId == null)
            return;

        try {
            // A gather game looks up menu items with id 0. Otherwise the method only proceeds when
            // iGameId is the current game, so updates for any other game are dropped.
            int dstGameId = 0;
            GameManager.getInstance();
            if(GameManager.isGatherGame()) {
            } else{
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if(gameItem != null && iGameId == gameItem.f_gameId)
                    dstGameId = gameItem.f_gameId;
                else
                    return;
            }

            final Resources resources = GameEnv.getInstance().getContext().getResources();

            FragmentFactory fragmentFactory = FragmentFactory.getInstance();
            List<FunctionMenuItem> menuItems = fragmentFactory.getMenuItems(dstGameId);
            // Only as many buttons are visited as there are configured menu items.
            int size = menuItems.size();
            // 根据不同的游戏，获取到不同配置的底部标签
            for (int i = 0; i < size; ++i) {
                // 根据索引获取到对应的资源id
                final int resId = resources.getIdentifier("content_fragment_" + i,
                        "id", GameEnv.getInstance().getContext().getPackageName());
                if (resId == 0) {
                    continue;
                }

                // 找到底部标签
                final MarkableRadioButton button = (MarkableRadioButton) group.findViewById(resId);
                // A button that updateTabIcons never tagged has no tag and is skipped.
                final Integer buttonId = (Integer) button.getTag();
                if (buttonId != null) {
                    // The menu item is looked up by iGameId and the button's tag. Its tag string
                    // then decides whether this button is the one byId names.
                    FunctionMenuItem menuItem = fragmentFactory.getMenuItemByButtonId(iGameId, buttonId);
                    if (menuItem != null) {
                        String itemId = menuItem.tag;
                        if (TextUtils.equals(itemId, "msg_btn") && byId == AddTipBtn.MSG_BTN) {
                            showRedPoint(activity, button, visible);

                        } else if (TextUtils.equals(itemId, "moment") && byId == AddTipBtn.MOMENT) {
                            showRedPoint(activity,button, visible);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop, so the remaining buttons are not updated.
            e.printStackTrace();
        }
    }

    private void showRedPoint(final MainActivity activity, MarkableRadioButton button, boolean visible) {
        if (activity == null || button == null) {
            return;
        }

        Drawable[] drawables = button.getCompoundDrawables();
        // Index 1 is the top drawable, where updateTabIcons put the icon.
        if (drawables == null || drawables.length != 4) {
            return;
        }

        if (visible) {
            // Before layout the button has no size to place the dot against, so showing is
            // skipped; hiding still goes ahead.
            if (button.getWidth() == 0 || button.getHeight() == 0) {
                return;
            }

            if (drawables[1] == null) {
                return;
            }

            final Rect bounds = drawables[1].getBounds();

            // 只有当图标宽度大于1dp时，才显示小红点
            if (bounds.width() <= DensityUtils.dip2px(activity, 1.0F)) {
                return;
            }

            final Resources resources = GameEnv.getInstance().getContext().getResources();
            button.setMarkerGravity(3);
            Drawable drawable = resources.getDrawable(AppResources.Drawable2.channel_red_point);
            button.setDrawable(drawable);
            // The horizontal offset is minus half the width left beside the icon, with 5 dp
            // vertically. For example, a 120 px button with a 48 px icon gives an offset of -36
            // px.
            button.setOffset(-(int) ((button.getWidth() - bounds.width()) * 0.5f), DensityUtils.dip2px(activity, 5.0F));
            button.setMarked(true);
        } else {
            // Clearing both the drawable and the mark removes the dot regardless of size or layout
            // state.
            button.setDrawable(null);
            button.setMarked(false);
        }
    }
}
