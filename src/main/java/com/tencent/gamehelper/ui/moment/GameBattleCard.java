/*
 * Binds one game's profile card: name, description, icon, background, three key/value stats, and
 * one of three mutually exclusive battle panels that are inflated lazily from ViewStubs. bindData
 * fills the header views, then bindBattleState picks the hidden, have-battle or no-battle panel.
 * Each of those panel methods shows its own panel and hides the other two if they are already
 * inflated. The bind methods also record rankType, which the click listener later reads to choose
 * the battle type passed to openBattleUrl. updateGuide shows a first-time guide icon to the
 * profile owner and stores a preference flag so the icon appears only once.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.PrefsHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.model.GameBattleMatchResuleInfo;
import com.tencent.gamehelper.ui.moment.model.GameBtnInfo;
import com.tencent.gamehelper.ui.moment.model.GameInfoItem;
import com.tencent.gamehelper.utils.ActivityUtil;
import com.tencent.gamehelper.utils.ImageLoadHelper;
import com.tencent.gamehelper.utils.NumberUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.ArrayList;
import java.util.Properties;

public class GameBattleCard {

    /**
     * Set only when the constructor receives a non-null view; with a null view every view field
     * stays null.
     */
    View rootView;

    TextView gameNameView;
    TextView gameDescView;
    ImageView gameIconView;
    ImageView roleImageBgView;
    TextView keyName1View, keyValue1View;
    TextView keyName2View, keyValue2View;
    TextView keyName3View, keyValue3View;
    RelativeLayout contentLayout;

    LinearLayout roleCountLayout;
    View qiangwangItemView;
    ImageView qiangwangIconView;
    TextView qiangwangGotoView;

    View professionItemView;
    ImageView professionIconView;
    TextView professionTextView;

    View freeItemView;
    ImageView freeIconView;
    TextView freeTextView;

    View hideBattleItemView;
    ImageView hideBattleProfessionIconView;
    TextView hideBattleProfessionTextView;

    ImageView hideBattleFreeIconView;
    TextView hideBattleFreeTextView;

    TextView hideBattleTextView;

    ViewStub haveBattleStub;
    ViewStub hideBattleStub;
    ViewStub noBattleStub;
    TextView heroWeaponNumView;
    ImageView roleBgGuideIconView;
    private View battleClickView;
    View battleInfoBgView;

    /**
     * Last item passed to bindData; the click listener returns early while this is still null.
     */
    private GameInfoItem gameInfo;

    /**
     * Set through setGuideCount; when above zero and guideShown is already true, updateGuide hides
     * the guide icon without consulting preferences.
     */
    int guideCount = 0;

    Context context;
    ContextWrapper userInfo;
    long ownerUserId;

    /**
     * hideBattleView, noBattleView and battleView start null and are filled the first time their
     * ViewStub is inflated; a ViewStub can be inflated only once, so every later bind reuses the
     * stored reference.
     */
    View hideBattleView;

    View noBattleView;

    View battleView;

    /**
     * Holds the value last read from the CF_PERSON_GAME_GUIDE_STR preference, or true once the
     * owner has clicked the card.
     */
    private boolean guideShown = false;

    /**
     * Placeholders shown while gameBgUrl loads; game 20003 uses the mobile one and every other
     * game the PC one.
     */
    private ImageOptions pcBgImage;
    private ImageOptions mobileBgImage;

    /**
     * Rank type of the first button info seen by the last bind, 6 by default; for game 20003 the
     * click listener opens battle type 5 when this is 5 and type 6 otherwise.
     */
    private int rankType = 6;

    /**
     * Looks up all child views once. The layout must contain the battle click view, because a
     * listener is set on it unconditionally whenever view is non-null.
     */
    GameBattleCard(View view, long ownerUserId, ContextWrapper userInfo, Context context) {
        this.pcBgImage = new ImageOptions().defaultImage(AppResources.Drawable2.cf_pc_game_main_bg);
        this.mobileBgImage = new ImageOptions().defaultImage(AppResources.Drawable2.cf_mobile_game_main_bg);
        this.userInfo = userInfo;
        this.context = context;
        this.ownerUserId = ownerUserId;
        if (view != null) {
            battleInfoBgView = view.findViewById(AppResources.ViewIds.person_cf_battle_info_bg_view);
            gameNameView = (TextView) view.findViewById(AppResources.ViewIds.game_name);
            gameDescView = (TextView) view.findViewById(AppResources.ViewIds.game_desc);
            gameIconView = (ImageView) view.findViewById(AppResources.ViewIds.game_icon);
            roleImageBgView = (ImageView) view.findViewById(AppResources.ViewIds.role_image_bg);
            keyName1View = (TextView) view.findViewById(AppResources.ViewIds.key_name1);
            keyValue1View = (TextView) view.findViewById(AppResources.ViewIds.key_value1);
            keyName2View = (TextView) view.findViewById(AppResources.ViewIds.key_name2);
            keyValue2View = (TextView) view.findViewById(AppResources.ViewIds.key_value2);
            keyName3View = (TextView) view.findViewById(AppResources.ViewIds.key_name3);
            keyValue3View = (TextView) view.findViewById(AppResources.ViewIds.key_value3);
            contentLayout = (RelativeLayout) view.findViewById(AppResources.ViewIds.rl_content);
            roleCountLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.role_count_layout);
            qiangwangItemView = view.findViewById(AppResources.ViewIds.cf_qiangwang_item);
            qiangwangIconView = (ImageView) view.findViewById(AppResources.ViewIds.cf_qiangwang_icon);
            qiangwangGotoView = (TextView) view.findViewById(AppResources.ViewIds.cf_qiangwang_goto);
            professionItemView = view.findViewById(AppResources.ViewIds.cfm_profression_item);
            professionIconView = (ImageView) view.findViewById(AppResources.ViewIds.cfm_profression_icon);
            professionTextView = (TextView) view.findViewById(AppResources.ViewIds.cfm_profression_text);
            freeItemView = view.findViewById(AppResources.ViewIds.cfm_free_item);
            freeIconView = (ImageView) view.findViewById(AppResources.ViewIds.cfm_free_icon);
            freeTextView = (TextView) view.findViewById(AppResources.ViewIds.cfm_free_text);

            hideBattleItemView = view.findViewById(AppResources.ViewIds.cfm_hidebattle_item);
            hideBattleProfessionIconView = (ImageView) view.findViewById(AppResources.ViewIds.cfm_hidebattle_profression_icon);
            hideBattleProfessionTextView = (TextView) view.findViewById(AppResources.ViewIds.cfm_hidebattle_profression_text);
            hideBattleFreeIconView = (ImageView) view.findViewById(AppResources.ViewIds.cfm_hidebattle_free_icon);
            hideBattleFreeTextView = (TextView) view.findViewById(AppResources.ViewIds.cfm_hidebattle_free_text);
            hideBattleTextView = (TextView) view.findViewById(AppResources.ViewIds.cf_hidebattle_text);

            haveBattleStub = (ViewStub) view.findViewById(AppResources.ViewIds.cf_have_battle_item);
            hideBattleStub = (ViewStub) view.findViewById(AppResources.ViewIds.cf_hide_battle_item);
            noBattleStub = (ViewStub) view.findViewById(AppResources.ViewIds.cf_no_battle_item);
            heroWeaponNumView = (TextView) view.findViewById(AppResources.ViewIds.cf_hero_weapon_num);
            roleBgGuideIconView = (ImageView) view.findViewById(AppResources.ViewIds.role_bg_guide_icon);

            battleClickView = view.findViewById(AppResources.ViewIds.cf_game_battle_click_view);
            // clickListener comes from a field initializer, and Java runs those before the
            // constructor body, so it is already non-null here.
            battleClickView.setOnClickListener(clickListener);
            rootView = view;
        }
    }

    public void setGuideCount(int i) {
        guideCount = i;
    }

    /**
     * Objects of any other type are ignored. Order matters: header views first, then key stats,
     * then the battle panel (which sets rankType), then the guide icon.
     */
    public void bindData(Object obj) {
        if (obj instanceof GameInfoItem) {
            GameInfoItem gameItem = (GameInfoItem) obj;
            gameInfo = gameItem;
            // An empty string leaves whatever the view already showed, for the name, the
            // description and the icon alike.
            if (!TextUtils.isEmpty(gameItem.gameName)) {
                gameNameView.setText(gameItem.gameName);
            }
            if (!TextUtils.isEmpty(gameItem.gameDesc)) {
                gameDescView.setText(gameItem.gameDesc);
            }
            if (!TextUtils.isEmpty(gameItem.gameIcon)) {
                ImageLoadHelper.loadImageWithDefault(gameItem.gameIcon, gameIconView);
            }

            // Game 20003 gets the mobile placeholder and all others the PC one; with no URL, the
            // matching placeholder is set directly instead of being loaded.
            if (gameItem.gameId == 20003) {
                if (!TextUtils.isEmpty(gameItem.gameBgUrl)) {
                    ImageRequests.loadImageWithOptions(gameItem.gameBgUrl, roleImageBgView, mobileBgImage);
                } else {
                    roleImageBgView.setImageResource(AppResources.Drawable2.cf_mobile_game_main_bg);
                }
            } else {
                if (!TextUtils.isEmpty(gameItem.gameBgUrl)) {
                    ImageRequests.loadImageWithOptions(gameItem.gameBgUrl, roleImageBgView, pcBgImage);
                } else {
                    roleImageBgView.setImageResource(AppResources.Drawable2.cf_pc_game_main_bg);
                }
            }

            // String concatenation turns the weapon count into text, so 0 shows as "0".
            heroWeaponNumView.setText("" + gameItem.weaponnum);

            bindKeyInfo(gameItem);

            bindBattleState(gameItem);

            updateGuide();
        }
    }

    /**
     * Key names are overwritten only when non-empty. Each value becomes "--" when it is empty or
     * the literal "null" in any case. An integer string such as "12345" is parsed to 12345 and
     * grouped with formatNumber. Any other text, such as "1.5", is shown unchanged.
     */
    private void bindKeyInfo(GameInfoItem gameItem) {
        if (!TextUtils.isEmpty(gameItem.key1)) {
            keyName1View.setText(gameItem.key1);
        }
        if (!TextUtils.isEmpty(gameItem.key2)) {
            keyName2View.setText(gameItem.key2);
        }
        if (!TextUtils.isEmpty(gameItem.key3)) {
            keyName3View.setText(gameItem.key3);
        }

        if (TextUtils.isEmpty(gameItem.keyValue1) || "null".equalsIgnoreCase(gameItem.keyValue1)) {
            keyValue1View.setText("--");
        } else {
            if (NumberUtil.isInteger(gameItem.keyValue1)) {
                String v = ActivityUtil.formatNumber(NumberUtil.parseLong(gameItem.keyValue1));
                keyValue1View.setText(v);
            } else {
                keyValue1View.setText(gameItem.keyValue1);
            }
        }
        if (TextUtils.isEmpty(gameItem.keyValue2) || "null".equalsIgnoreCase(gameItem.keyValue2)) {
            keyValue2View.setText("--");
        } else {
            if (NumberUtil.isInteger(gameItem.keyValue2)) {
                String v = ActivityUtil.formatNumber(NumberUtil.parseLong(gameItem.keyValue2));
                keyValue2View.setText(v);
            } else {
                keyValue2View.setText(gameItem.keyValue2);
            }
        }
        if (TextUtils.isEmpty(gameItem.keyValue3) || "null".equalsIgnoreCase(gameItem.keyValue3)) {
            keyValue3View.setText("--");
        } else {
            if (NumberUtil.isInteger(gameItem.keyValue3)) {
                String v = ActivityUtil.formatNumber(NumberUtil.parseLong(gameItem.keyValue3));
                keyValue3View.setText(v);
            } else {
                keyValue3View.setText(gameItem.keyValue3);
            }
        }
    }

    /**
     * Reached only from bindData with a non-null item, so the null branch is a guard; it shows the
     * empty panel without a rank icon.
     */
    private void bindBattleState(GameInfoItem gameItem) {
        if (gameItem == null) {
            bindNoBattle(null);
            return;
        }
        // Compares the logged-in account with the card owner, so owners always see their own
        // records even when isHideRecord is set.
        boolean isMe = AccountMgr.getInstance().getMyselfUserId() == ownerUserId;

        if (!isMe && gameItem.isHideRecord) {
            // Only the first button info is used; a null list, an empty list or a null first entry
            // passes null, which shows the hidden panel with its layout defaults.
            bindHideBattle((gameItem.gameBtnInfos == null || gameItem.gameBtnInfos.isEmpty() || gameItem.gameBtnInfos.get(0) == null) ? null : gameItem.gameBtnInfos.get(0));
        } else {
            bindHaveBattle(gameItem);

        }
    }

    /**
     * Falls back to the no-battle panel when there is no usable first button info, or when
     * rankScore is below 1 and there are no match results; rankScore 0 with one match result still
     * shows this panel.
     */
    private void bindHaveBattle(GameInfoItem item) {
        if (item.gameBtnInfos == null || item.gameBtnInfos.isEmpty() || item.gameBtnInfos.get(0) == null) {
            bindNoBattle(null);
            return;
        }

        GameBtnInfo gameBtnInfo = item.gameBtnInfos.get(0);
        // Recorded before the early returns, so the click listener sees this type even when the
        // no-battle panel ends up shown.
        rankType = gameBtnInfo.rankType;
        if (gameBtnInfo.rankScore < 1 && (gameBtnInfo.matchResuleInfos == null || gameBtnInfo.matchResuleInfos.isEmpty())) {
            bindNoBattle(gameBtnInfo);
            return;
        }

        // Inflated once on first use; if the stub is missing, nothing is shown and the method
        // returns.
        if (battleView == null) {
            if (haveBattleStub != null) {
                battleView = haveBattleStub.inflate();
            }
        }

        if (battleView == null) {
            return;
        }

        battleView.setVisibility(View.VISIBLE);
        if (hideBattleView != null) {
            hideBattleView.setVisibility(View.GONE);
        }
        if (noBattleView != null) {
            noBattleView.setVisibility(View.GONE);
        }


        ImageView rankImage = (ImageView) battleView.findViewById(AppResources.ViewIds.cf_havebattle_icon);
        TextView rankInfoName = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havebattle_text);
        TextView rankScore = (TextView) battleView.findViewById(AppResources.ViewIds.cf_have_battle_rank_num);
        View rankTrendIcon = battleView.findViewById(AppResources.ViewIds.cf_have_battle_rank_num_trend);
        View friendRankLayout = battleView.findViewById(AppResources.ViewIds.cf_have_battle_friend_sort_view);
        TextView friendRankSort = (TextView) battleView.findViewById(AppResources.ViewIds.cf_battle_friend_sort_num);

        ImageRequests.loadImage(gameBtnInfo.rankInfoIcon, rankImage);

        rankInfoName.setText(gameBtnInfo.rankinfoName);
        rankScore.setText("" + gameBtnInfo.rankScore);

        // A rankTrend below 1 uses color c3 and hides the trend arrow; 1 or more uses c2_cf and
        // shows it.
        if (gameBtnInfo.rankTrend < 1) {
            rankScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c3));
            rankTrendIcon.setVisibility(View.GONE);
        } else {
            rankScore.setTextColor(context.getResources().getColor(AppResources.ColorIds.c2_cf));
            rankTrendIcon.setVisibility(View.VISIBLE);
        }

        // Shown when either number is positive, as index/total; 3 and 20 give "3/20".
        if (gameBtnInfo.friendRankinfomyIndex > 0 || gameBtnInfo.friendRankinfoFriendNum > 0) {
            friendRankLayout.setVisibility(View.VISIBLE);
            friendRankSort.setText(gameBtnInfo.friendRankinfomyIndex + "/" + gameBtnInfo.friendRankinfoFriendNum);
        } else {
            friendRankLayout.setVisibility(View.GONE);
        }


        // Both match rows are hidden first, so a rebind with fewer results does not leave an old
        // row visible.
        battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_view_1).setVisibility(View.GONE);
        battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_view_2).setVisibility(View.GONE);
        if (gameBtnInfo.matchResuleInfos == null || gameBtnInfo.matchResuleInfos.size() < 1) {
            return;
        }

        // Null entries are skipped without counting. The first non-null result fills row 1 and
        // every later one fills row 2, so with [null, A, B, C] row 1 shows A and row 2 ends up
        // showing C.
        int i = 0;
        for (GameBattleMatchResuleInfo matchResuleInfo : gameBtnInfo.matchResuleInfos) {
            if (matchResuleInfo == null) {
                continue;
            }
            if (i == 0) {
                bindFirstMatch(matchResuleInfo);
            } else {
                bindSecondMatch(matchResuleInfo);
            }
            i++;
        }
    }

    /**
     * Does nothing when userInfo is set and friendUserId differs from userId, that is, when the
     * card is viewed for someone else; with a null userInfo it proceeds.
     */
    private void updateGuide() {
        if (userInfo != null && userInfo.friendUserId != userInfo.userId) {
            return;
        }
        // Otherwise the preference decides. If it was never set, the icon is shown, a hide is
        // scheduled after 5000 ms, and the flag is stored so later binds hide the icon.
        if (guideCount > 0 && guideShown) {
            roleBgGuideIconView.setVisibility(View.GONE);
        } else {
            guideShown = PrefsHelper.getDefault().getBoolean2("CF_PERSON_GAME_GUIDE_STR");
            if (!guideShown) {
                roleBgGuideIconView.setVisibility(View.VISIBLE);
                ThreadPool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed hide touches the view only when the context is an Activity
                        // that is neither finishing nor destroyed; any other context leaves the
                        // icon visible.
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (activity.isFinishing()) {
                                return;
                            }
                            if (activity.isDestroyed()) {
                                return;
                            }
                            roleBgGuideIconView.setVisibility(View.GONE);
                        }
                    }
                }, 5000);
                PrefsHelper.getDefault().putBoolean2("CF_PERSON_GAME_GUIDE_STR", true);
            } else {
                roleBgGuideIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the first match row inside battleView, which bindHaveBattle has inflated before
     * calling this. A matchResultFlag of 0 colors the result with c37, and any other value with
     * c38.
     */
    private void bindFirstMatch(GameBattleMatchResuleInfo matchResuleInfo) {
        View view = battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_view_1);
        TextView result = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_resulet_1);
        TextView mode = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_mode_1);
        TextView itemText = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_kill_1);
        TextView valueText = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_kill_num_1);

        view.setVisibility(View.VISIBLE);
        if (matchResuleInfo.matchResultFlag == 0) {
            result.setTextColor(context.getResources().getColor(AppResources.ColorIds.c37));
        } else {
            result.setTextColor(context.getResources().getColor(AppResources.ColorIds.c38));
        }
        result.setText(matchResuleInfo.matchResult);
        mode.setText(matchResuleInfo.mapMode);
        itemText.setText(matchResuleInfo.dataitem1);
        valueText.setText(matchResuleInfo.datavalue1);
    }

    /**
     * Same as bindFirstMatch but for the second row; called for every non-null result after the
     * first.
     */
    private void bindSecondMatch(GameBattleMatchResuleInfo matchResuleInfo) {
        View view = battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_view_2);
        TextView result = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_resulet_2);
        TextView mode = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_mode_2);
        TextView itemText = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_kill_2);
        TextView valueText = (TextView) battleView.findViewById(AppResources.ViewIds.cf_havabattle_rank_kill_num_2);

        view.setVisibility(View.VISIBLE);
        if (matchResuleInfo.matchResultFlag == 0) {
            result.setTextColor(context.getResources().getColor(AppResources.ColorIds.c37));
        } else {
            result.setTextColor(context.getResources().getColor(AppResources.ColorIds.c38));
        }
        result.setText(matchResuleInfo.matchResult);
        mode.setText(matchResuleInfo.mapMode);
        itemText.setText(matchResuleInfo.dataitem1);
        valueText.setText(matchResuleInfo.datavalue1);
    }

    /**
     * Shows the hidden-record panel in place of the other two. With a null gameBtnInfo, rankType
     * and the panel's text and icon keep their previous values.
     */
    private void bindHideBattle(GameBtnInfo gameBtnInfo) {
        if (hideBattleView == null) {
            if (hideBattleStub != null) {
                hideBattleView = hideBattleStub.inflate();
            }
        }
        if (hideBattleView == null) {
            return;
        }
        hideBattleView.setVisibility(View.VISIBLE);
        if (noBattleView != null)
            noBattleView.setVisibility(View.GONE);
        if (battleView != null) {
            battleView.setVisibility(View.GONE);
        }
        if (gameBtnInfo != null) {
            rankType = gameBtnInfo.rankType;
            TextView rankInfoName = (TextView) hideBattleView.findViewById(AppResources.ViewIds.cf_hidebattle_text);
            rankInfoName.setText(gameBtnInfo.rankinfoName);

            ImageView rankInfoIcon = (ImageView) hideBattleView.findViewById(AppResources.ViewIds.cf_hidebattle_icon);
            ImageRequests.loadImage(gameBtnInfo.rankInfoIcon, rankInfoIcon);
        }
    }

    /**
     * Shows the empty panel in place of the other two. rankType is updated only for a non-null
     * info, and the icon is loaded only when rankInfoIcon is non-empty; otherwise the layout
     * default stays.
     */
    private void bindNoBattle(GameBtnInfo gameBtnInfo) {
        if (noBattleView == null) {
            if (noBattleStub != null) {
                noBattleView = noBattleStub.inflate();
            }
        }
        if (noBattleView == null) {
            return;
        }
        noBattleView.setVisibility(View.VISIBLE);
        if (hideBattleView != null)
            hideBattleView.setVisibility(View.GONE);
        if (battleView != null) {
            battleView.setVisibility(View.GONE);
        }
        if (gameBtnInfo != null) {
            rankType = gameBtnInfo.rankType;
        }

        if (gameBtnInfo == null || TextUtils.isEmpty(gameBtnInfo.rankInfoIcon)) {
            return;
        }

        ImageView rankInfoIcon = (ImageView) noBattleView.findViewById(AppResources.ViewIds.cf_nobattle_icon);
        ImageRequests.loadImage(gameBtnInfo.rankInfoIcon, rankInfoIcon);
    }

    /**
     * Parses btnList afresh rather than using gameBtnInfos, and takes gameArrow from its first
     * entry. It defaults to 1 when the list is empty or the first entry is null. That value is
     * passed as openBattleUrl's rankType, which becomes the hasBattle parameter.
     */
    private void openBattleDetail(GameInfoItem gameItem, int battleType, boolean isHide) {
        ArrayList<GameBtnInfo> gameBtnInfos = GameBtnInfo.parseList(gameItem.btnList);
        int gameArrow = 1;
        if (!gameBtnInfos.isEmpty()) {
            GameBtnInfo info = gameBtnInfos.get(0);
            if (info != null) {
                gameArrow = info.gameArrow;
            }
        }
        openBattleUrl(gameItem, battleType, gameArrow, isHide);
    }

    /**
     * Viewing someone else's hidden record shows a toast, with a longer text for game 20003, and
     * stops before any logging. Otherwise it logs event 22704 for one's own card or 22795 for
     * another's, then opens jumpUrl with extra parameters. An empty jumpUrl stops right after the
     * logging.
     */
    private void openBattleUrl(GameInfoItem gameItem, int battleType, int rankType, boolean isHide) {
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (userInfo.friendUserId != myselfUserId && isHide) {
            String content = "Ta隐藏了战绩，无法查看";
            if (gameItem.gameId == 20003) {
                content = "Ta隐藏了职业、自由排位战绩，无法查看";
            }
            TGTToast.showToast(context, content);
            return;
        }

        Properties properties = new Properties();
        if (userInfo != null) {
            properties.put("userId", userInfo.friendUserId);
        }
        properties.put("gameId", gameItem.gameId);
        if (userInfo.friendUserId == userInfo.userId) {
            StatisticsReporter.logEventProperties("550", "22704", properties);
        } else {
            StatisticsReporter.logEventProperties("550", "22795", properties);
        }

        if (TextUtils.isEmpty(gameItem.jumpUrl))
            return;
        HomePageFunction info = new HomePageFunction(gameItem.jumpUrl);
        {
            // 添加参数
            Uri uri = Uri.parse(info.uri);
            Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath())
                    .encodedQuery(uri.getEncodedQuery());
            builder.appendQueryParameter("userId", String.valueOf(userInfo.friendUserId));
            builder.appendQueryParameter("battleType", String.valueOf(battleType));
            builder.appendQueryParameter("hasBattle", String.valueOf(rankType));
            builder.appendQueryParameter("isHide", String.valueOf(isHide));
            // toUserId is added only for schemes other than http and https, so web pages get
            // userId alone.
            if (!TextUtils.equals(uri.getScheme(), "http") && !TextUtils.equals(uri.getScheme(), "https")) {
                builder.appendQueryParameter("toUserId", String.valueOf(userInfo.friendUserId));
            }
            info.uri = builder.build().toString();
            GameItem gameItem1 = new GameItem();
            gameItem1.f_gameId = (int) gameItem.gameId;
            UriRouter.openJson(context, info.createJson());
        }
    }

    /**
     * Registered on battleClickView in the constructor. It ignores clicks before bindData, opens
     * the battle page for the current gameInfo, and logs event 23170, 23171 or 23172 under 590
     * with the game id, source and page.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (gameInfo == null) {
                return;
            }
            //第一次点击屏蔽
            if (!guideShown && userInfo != null && userInfo.friendUserId == userInfo.userId) {
                // On the owner's own card, the first click before the guide has shown marks it
                // shown, refreshes the icon and stores the preference.
                guideShown = true;
                updateGuide();
                PrefsHelper.getDefault().putBoolean2("CF_PERSON_GAME_GUIDE_STR", true);
            }

            Properties properties = new Properties();
            String eventId;
            // Game 20003 opens battle type 5 or 6 depending on the rankType recorded by the last
            // bind, always with a rankType argument of 1; other games go through openBattleDetail
            // with type 4.
            if (gameInfo.gameId == 20003) {
                if (rankType == 5) {
                    openBattleUrl(gameInfo, 5, 1, gameInfo.isHideRecord);
                    eventId = "23172";
                } else {
                    openBattleUrl(gameInfo, 6, 1, gameInfo.isHideRecord);
                    eventId = "23171";
                }
            } else {
                openBattleDetail(gameInfo, 4, gameInfo.isHideRecord);
                eventId = "23170";
            }
            properties.put("tabGameId", gameInfo.gameId);

            // source is 1 for one's own card and 2 for someone else's.
            if (userInfo.friendUserId == userInfo.userId) {
                properties.put("source", 1);
            } else {
                properties.put("source", 2);
            }
            properties.put("page", "gameCard");
            StatisticsReporter.logEventProperties("590", eventId, properties);
        }
    };
}
