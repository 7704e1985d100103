/*
 * Drives a drawer panel's level bar, sign-in button and score entry from the current user's
 * contact record. It parses JSON held on that contact, f_expJson for level and f_scoreJson for
 * score, and binds progress, icons and click routes. When the drawer opens, or after a sign-in,
 * requestLevelInfo fetches fresh contact info, and its callback runs refresh again. Signing in
 * sends a SignInScene. On success it marks the button as signed, refetches the level and shows a
 * result dialog. The panel registers for drawer-open events in the constructor and unregisters in
 * finalize.
 */
package com.tencent.gamehelper.ui.main;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.base.dialog.CommonDialogHelper;
import com.tencent.bible.utils.ViewTags;
import com.tencent.common.log.TLog;
import com.tencent.common.util.SafeClickListener;
import com.tencent.common.util.ThreadUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener2;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AbstractSceneCallback;
import com.tencent.gamehelper.netscene.AppContactInfoScene;
import com.tencent.gamehelper.netscene.DeprecatedNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.router.UriRouter;
import com.tencent.gamehelper.stat.StatReporter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.wegame.common.imageloader.WGImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelPanel implements EventListener2 {
    private static final String TAG = UserLevelPanel.class.getSimpleName();

    protected ImageView currentLevelIcon;
    protected ImageView nextLevelIcon;
    protected TextView levelText;
    protected ProgressBar levelRatingBar;
    protected View userLevelLayout;
    protected View signInLayout;
    protected TextView signInText;
    protected ViewGroup levelLayout;
    protected ViewGroup cfUserLevelLayout;
    protected View levelProgressCover;

    private View rootView;

    /**
     * Every field is also looked up with findViewById after binding, so rootView must contain all
     * these ids. cfUserLevelLayout stays hidden until refresh finds level data that has
     * buttonInfo.
     */
    public UserLevelPanel(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
        cfUserLevelLayout = rootView.findViewById(R.id.cf_user_level_layout);
        levelLayout = rootView.findViewById(R.id.level_layout);
        currentLevelIcon = rootView.findViewById(R.id.current_level_icon);
        nextLevelIcon = rootView.findViewById(R.id.next_level_icon);
        levelText = rootView.findViewById(R.id.level_text);
        levelRatingBar = rootView.findViewById(R.id.level_ratingbar);
        userLevelLayout = rootView.findViewById(R.id.user_level_layout);
        signInLayout = rootView.findViewById(R.id.layout_cf_signin);
        signInText = rootView.findViewById(R.id.cf_signin);
        levelProgressCover  = rootView.findViewById(R.id.level_progress_cover_view);

        //初始状态隐藏level栏
        cfUserLevelLayout.setVisibility(View.GONE);

        //隐藏levelLayout下的蒙版
        if (GameManager.isNewCommon()) {
            levelProgressCover.setVisibility(View.GONE);
        }

        //注册drawer打开事件，然后刷新界面
        EventCenter.getInstance().register(EventId.ON_MAIN_DRAWER_OPEN, this);
    }

    /**
     * The score row is shown only for CFIP with non-empty score JSON. optString returns an empty
     * string for absent keys, so a missing img or underLine hides only that view, while malformed
     * JSON hides the whole row.
     */
    public void updateScore(AppContact contact) {
        View scoreLayout = rootView.findViewById(R.id.slide_menu_drawer_score_layout);
        if (contact == null || TextUtils.isEmpty(contact.f_scoreJson) || !GameManager.isCFIP()) {
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
            ImageView scoreIcon = scoreLayout.findViewById(R.id.score_icon);
            TextView scoreHint = scoreLayout.findViewById(R.id.score_hint);
            TextView scoreNum = scoreLayout.findViewById(R.id.score_num);
            TextView scoreNumHint = scoreLayout.findViewById(R.id.score_num_hint);
            try {
                JSONObject json = new JSONObject(contact.f_scoreJson);
                final String imgUrl = json.optString("img");
                String text = json.optString("text");
                String score = json.optString("score");
                String underLine = json.optString("underLine");
                final String buttonInfo = json.optString("buttonInfo");
                // 加载积分图标
                WGImageLoader.displayImage(imgUrl, scoreIcon);
                scoreIcon.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
                scoreHint.setText(text);
                scoreNum.setText(score);
                scoreNumHint.setText(underLine);
                scoreNumHint.setVisibility(TextUtils.isEmpty(underLine) ? View.GONE : View.VISIBLE);
                scoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // buttonInfo is passed to the router as it is, and is an empty string when
                        // the key is absent.
                        UriRouter.open(v.getContext(), buttonInfo);
                        StatisticsReporter.reportEvent("300", "23343");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                scoreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the panel from the contact cached in AppContactManager; no request is made here.
     */
    public void refresh() {
        AppContact contact = AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId());
        TLog.d(TAG, "Contact:"+contact);
        updateScore(contact);
        signInLayout.setVisibility(View.GONE);
        // Missing level data or a DNF game hides the whole level section.
        if (contact==null||TextUtils.isEmpty(contact.f_expJson)||GameManager.isDNFIP()) {
            cfUserLevelLayout.setVisibility(View.GONE);
        } else {
            try {
                JSONObject json = new JSONObject(contact.f_expJson);
                String currentLevelIconUrl = json.optString("cLevelUrl");
                String nextLevelIconUrl = json.optString("nLevelUrl");
                int remain = json.optInt("remain");
                int diff = json.optInt("diff");
                int have = json.optInt("have");
                // 签到
                boolean signIn = false;
                // Counts as signed in only when the value is exactly 1; an absent key reads as 0.
                if(json.optInt("signIn") == 1)
                {
                    signIn = true;
                }
                signInText.setText(signIn ? "已签到" : "签到");
                signInLayout.setBackgroundResource(signIn ? R.drawable.dark_orange_disclickable_bg : R.drawable.cf_dark_orange_btn_3);
                // The signed state is kept on the view under tag key 1 instead of being captured,
                // so the click handler reads the latest value, including one set after a
                // successful sign-in.
                ViewTags.setTag(signInLayout, 1, signIn);
                signInLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        Boolean signIn = (Boolean) ViewTags.getTag(signInLayout, 1);
                        // Once signed in, tapping the button acts like tapping the level layout
                        // and follows its route.
                        if (signIn != null && signIn) {
                            levelLayout.callOnClick();
                        } else {
                            SignInScene scene = new SignInScene();
                            scene.setCallback(new AbstractSceneCallback() {
                                @Override
                                protected void handleResult(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                                    // Both codes must be 0. The tag is set first, so a second tap
                                    // before the refresh finishes is treated as already signed in.
                                    if (errCode == 0 && subCode == 0) {
                                        ViewTags.setTag(signInLayout, 1, true);
                                        requestLevelInfo();
                                        onSignInResult(jsonObject);
                                    } else {
                                        TGTToast.showToast("签到失败，请重试");
                                    }
                                }
                            });
                            scene.doScene();
                            StatisticsReporter.reportEvent("3", "20207");
                        }
                    }
                });
                String buttonInfo = json.optString("buttonInfo");
                TLog.d(TAG, "update levelview: "+json.toString());
                // The level bar is bound only when buttonInfo is present. Otherwise
                // cfUserLevelLayout keeps whatever visibility it had before.
                if (!TextUtils.isEmpty(buttonInfo)) {
                    final HomePageFunction homePageFunction = new HomePageFunction(buttonInfo);
                    userLevelLayout.setVisibility(View.GONE);
                    cfUserLevelLayout.setVisibility(View.VISIBLE);
                    // The maximum is diff and the progress is have. For example, diff 500 and have
                    // 320 fill 64% of the bar.
                    levelRatingBar.setMax(diff);
                    levelRatingBar.setProgress(have);
                    SpannableString spannableString = new SpannableString("还差"+String.valueOf(remain)+"经验升级");
                    // Colors only the number. The prefix is two characters, so the span starts at
                    // 2; with remain 180 the span covers 2 to 5.
                    spannableString.setSpan(new ForegroundColorSpan(cfUserLevelLayout.getContext().getResources().getColor(R.color.slide_level_text_score_color)), 2, 2 + String.valueOf(remain).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    levelText.setText(spannableString);
                    WGImageLoader.displayImage(currentLevelIconUrl, currentLevelIcon);
                    WGImageLoader.displayImage(nextLevelIconUrl, nextLevelIcon);
                    nextLevelIcon.setVisibility(GameManager.isGatherGame() ? View.VISIBLE : View.GONE);
                    levelLayout.setTag(homePageFunction);
                    levelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UriRouter.openJsonWithData(v.getContext(), homePageFunction.getJson(), GameManager.getInstance().getCGame());
                            StatReporter.reportEventReversed("23370", "300");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cfUserLevelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads score, haveSignIn and buttonInfo from the data object. If data or buttonInfo is
     * absent, the resulting NullPointerException is caught below, and a success toast is shown
     * instead of the dialog.
     */
    private void onSignInResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONObject json = jsonObject.optJSONObject("data");
            int score = json.optInt("score");
            int haveSignIn = json.optInt("haveSignIn");
            final JSONObject buttonInfo = json.optJSONObject("buttonInfo");
            String button = buttonInfo.optString("name");
            signInText.setText("已签到");
            signInLayout.setBackgroundResource(R.drawable.dark_orange_disclickable_bg);
            // A value of 1 means the server reports today's sign-in already done, so only a toast
            // is shown and no dialog.
            if (json.optInt("isSignIn") == 1) {
                TGTToast.showToast("今日已完成签到");
                return;
            }
            View contentView = LayoutInflater.from(cfUserLevelLayout.getContext()).inflate(R.layout.cf_signin_dialog_contentview, cfUserLevelLayout, false);
            TextView scoreView = contentView.findViewById(R.id.score);
            TextView daysView = contentView.findViewById(R.id.days);
            scoreView.setText(""+score);
            SpannableString spannableString = new SpannableString("累计签到"+haveSignIn+"天");
            int color = cfUserLevelLayout.getResources().getColor(R.color.c2);
            // Colors the day count after the four-character prefix. For example, haveSignIn 12
            // gives the range 4 to 6.
            spannableString.setSpan(new ForegroundColorSpan(color), 4, 4 + String.valueOf(haveSignIn).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            daysView.setText(spannableString);
            // Sent without a callback, so it does not refresh the panel itself; the
            // requestLevelInfo call made before this already refreshes on its reply.
            new AppContactInfoScene(AccountMgr.getInstance().getMyselfUserId()).doScene();
            CommonDialogHelper.showTipsDialog(cfUserLevelLayout.getContext(), contentView, button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UriRouter.openJsonWithData(cfUserLevelLayout.getContext(), buttonInfo, GameManager.getInstance().getCGame());
                    dialog.dismiss();
                    StatisticsReporter.reportEvent("3", "20206");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            TGTToast.showToast("签到成功");
        }
    }

    public void showGuide() {
        // Runs 200 ms later on the main thread. The guide is shown only if the level section is
        // visible by then, and it is anchored to the progress bar and the sign-in button.
        ThreadUtils.MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cfUserLevelLayout != null && cfUserLevelLayout.getVisibility() == View.VISIBLE) {
                    // 显示签到引导
                    CfipGuideManager.getInstance().showSignInGuide(
                            cfUserLevelLayout.getContext(),
                            levelRatingBar,
                            signInLayout,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                }
                            });
                }
            }
        }, 200L);
    }

    /**
     * Unregistration happens only when the panel is finalized by the garbage collector, not at any
     * explicit teardown.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventCenter.getInstance().unregister(EventId.ON_MAIN_DRAWER_OPEN, this);
    }

    @Override
    public void eventProc(EventId eventId, Object params) {
        switch (eventId) {
            case ON_MAIN_DRAWER_OPEN:
                TLog.d(TAG, "open drawer.");
                requestLevelInfo();
                break;
        }
    }

    /**
     * refresh runs whatever errCode comes back, so a failed request still rebinds from the cached
     * contact.
     */
    private void requestLevelInfo() {
        AppContactInfoScene scene = new AppContactInfoScene(AccountMgr.getInstance().getMyselfUserId());
        scene.setCallback(new AbstractSceneCallback() {
            @Override
            protected void handleResult(int errCode, int subCode, String errMsg, JSONObject jsonObject, Object callbackArg) {
                refresh();
            }
        });
        SceneCenter.getInstance().send(scene);
    }

    /**
     * Sends the user id and game id to the sign-in command. onNetEnd returns 0 without parsing
     * anything, so the response is read in the caller's callback.
     */
    public static class SignInScene extends DeprecatedNetScene {

        @Override
        protected Map<String, Object> getRequestParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AccountMgr.getInstance().getMyselfUserId());
            params.put("gameId", AppConfig.gameId);
            return params;
        }

        @Override
        protected int onNetEnd(int type, int errCode, String errorMsg, JSONObject responseJson) {
            return 0;
        }

        @Override
        public String getSceneCmd() {
            return "/user/signin";
        }
    }
}
