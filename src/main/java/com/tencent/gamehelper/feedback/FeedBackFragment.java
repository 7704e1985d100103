/*
 * Feedback form built on the shared feedback base. The user writes text, may pick a game from a
 * drop-down list, and submits to the feedback path as hand-built multipart data. Picking a game
 * updates gameId, the hint, and the shown name and logo, then collapses the list; gameId is later
 * sent with the text and crash logs. For CF-type gather games the text box starts locked and a
 * popup sets reportType; cancelling it closes the screen. FeedbackActivity calls
 * showReportTypeDialog after start and collapseGameList on back.
 */
package com.tencent.gamehelper.feedback;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.CrashReporter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppConfig;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.moment.common.ActionPopup;
import com.tencent.gamehelper.utils.AppUtils;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.wegame.common.imageloader.ImageRequests;

import java.util.List;
import java.util.Map;

/**
 * 反馈
 */
public class FeedBackFragment extends FeedBackBaseFragment {

    /**
     * 反馈类型：0-不选择，1-游戏反馈，2-App反馈
     */
    private int reportType = 0;

    /**
     * Wires up the game list, the picker and the shadow clicks, and shows the current game. It
     * also reports the page visit and, for CF-type gather games, locks the text box until the
     * report type popup releases it.
     */
    @Override
    public void initView(View v) {
        String hint = getHintText(gameId);
        contentEdit.setHint(hint);
        gameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows built by GameListAdapter carry a GameItem tag. The adapter's getItem
                // returns null, so the tag is the only way to learn which game was picked.
                if (view.getTag() != null && view.getTag() instanceof GameItem) {
                    GameItem game = (GameItem)view.getTag();
                    // Stores the choice in the base gameId. buildMultipartBody later sends this
                    // value, and the adapter uses it to mark the selected row.
                    FeedBackFragment.this.gameId = game.f_gameId;
                    String hint = getHintText(FeedBackFragment.this.gameId);
                    contentEdit.setHint(hint);
                    String title = game.f_gameName;
                    gameNameText.setText(title);
                    ImageRequests.loadImageWithOptions(game.f_gameLogo, gameIconImage, DefaultImageOptions.emptyImageOptions);
                    gameListLayout.setVisibility(View.GONE);
                    selectGameArrow.setImageResource(R.drawable.role_manager_select_game);
                }
            }
        });
        v.findViewById(R.id.shadow).setOnClickListener(onClickListener);
        View selectGame = v.findViewById(R.id.select_game_layout);
        selectGame.setOnClickListener(onClickListener);
        // The picker is shown only when AppConfig.featureFlag is 0. Any other value hides it,
        // leaving gameId as the base set it.
        if (AppConfig.featureFlag != 0) {
            selectGame.setVisibility(View.GONE);
        } else {
            selectGame.setVisibility(View.VISIBLE);
        }

        // With no current game the name is blank and no logo load starts. An empty logo URL also
        // skips the load.
        String title = currentGame == null ? "" : currentGame.f_gameName;
        gameNameText.setText(title);
        if (currentGame != null && !TextUtils.isEmpty(currentGame.f_gameLogo)) {
            ImageRequests.loadImageWithOptions(currentGame.f_gameLogo, gameIconImage, DefaultImageOptions.emptyImageOptions);
        }

        //页面访问埋点上报
        StatisticsReporter.reportFeedbackShow();
        StatisticsReporter.reportFeedbackEnter();
        // Focus is removed so the keyboard cannot appear before a report type is picked. The popup
        // handlers in showReportTypeDialog restore it.
        if (GameManager.isCFTypeGatherGame()) {
            //锁定输入法
            contentEdit.setFocusable(false);
            contentEdit.setFocusableInTouchMode(false);
            contentEdit.clearFocus();
        }
    }

    /**
     * Toggles the list. A visible list collapses and the arrow drawable switches back. A hidden
     * list opens with a fresh adapter, and the keyboard is hidden so it does not cover the list.
     */
    @Override
    public void onSelectGameClick(View view) {
        if (gameListLayout.getVisibility() == View.VISIBLE) {
            gameListLayout.setVisibility(View.GONE);
            selectGameArrow.setImageResource(R.drawable.role_manager_select_game);
        } else {
            gameListLayout.setVisibility(View.VISIBLE);
            selectGameArrow.setImageResource(R.drawable.role_manager_select_game_up);
            showGameList();
            AppUtils.toggleSoftInput(view, false);
        }
    }

    /**
     * Two specific game ids get their own hint text; every other id, including 0, gets the general
     * one. For example, a gameId of 1 falls through to the last branch.
     */
    public String getHintText(int gameId) {
        if (gameId == 10014) {
            return "阿拉德的勇士们，请将你的意见反馈在这里。(200字内)";
        } else if (gameId == 20001) {
            return "按照“#主题，想要说的话”更容易被翻牌哦！如：#竞猜，我的头像框哪儿去了？(200字内)";
        } else {
            return "建议、吐槽通通都要n(*≧▽≦*)n (200字内)";
        }
    }

    /**
     * Same collapse as collapseGameList, but without reporting whether anything changed.
     */
    @Override
    public void hideGameList() {
        gameListLayout.setVisibility(View.GONE);
        selectGameArrow.setImageResource(R.drawable.role_manager_select_game);
    }

    /**
     * Runs the base submit step first, records the submit event, then posts to the feedback path.
     */
    @Override
    public void submit() {
        super.submit();
        StatisticsReporter.reportFeedbackSubmit();
        postForm("/game/addfeedback");
    }

    /**
     * A new adapter is built on every open. This re-reads the games from GameManager and marks the
     * current gameId afresh.
     */
    private void showGameList() {
        gameListLayout.setVisibility(View.VISIBLE);
        selectGameArrow.setImageResource(R.drawable.role_manager_select_game_up);
        GameListAdapter adapter = new GameListAdapter();
        gameListView.setAdapter(adapter);
    }

    /**
     * Returns true only when the list was open and has now been closed, so the caller can treat
     * back as handled. Otherwise it changes nothing and returns false.
     */
    public boolean collapseGameList() {
        if (gameListLayout.getVisibility() == View.VISIBLE) {
            gameListLayout.setVisibility(View.GONE);
            selectGameArrow.setImageResource(R.drawable.role_manager_select_game);
            return true;
        }
        return false;
    }

    /**
     * Adds gameId, content and crash logs to the base params, overwriting same-named entries, then
     * writes every entry as one multipart part.
     */
    @Override
    public byte[] buildMultipartBody(Map<String, Object> params) {
        String des = contentEdit.getText().toString();
        params.put("gameId", gameId);
        params.put("content", des);
        params.put("crashlog", CrashReporter.readRecentCrashLogs());
        // reportType is sent only after the popup has set it to 1 or 2. For other games it stays
        // 0, and the field is omitted.
        if (reportType != 0) {
            params.put("reportType", reportType);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = param.getKey();
            // A null value becomes an empty part body.
            String value = param.getValue() == null ? "" : param.getValue().toString();

            stringBuilder.append("--").append(boundary).append("\r\n");
            stringBuilder.append("Content-Disposition: form-data;name=\"").append(key).append("\"")
                    .append("\r\n")
                    .append("\r\n");
            stringBuilder.append(value).append("\r\n");
        }
        return stringBuilder.toString().getBytes();
    }

    /**
     * Runs only for CF-type gather games with a live activity. Otherwise nothing happens and
     * reportType stays 0.
     */
    @Override
    protected void showReportTypeDialog() {
        final FragmentActivity activity = getActivity();
        if (GameManager.isCFTypeGatherGame() && activity != null) {
            //锁定输入法
            AppUtils.toggleSoftInput(contentEdit, false);

            // Preset to 2 while the popup is open; a choice overwrites it.
            reportType = 2;
            ActionPopup feedbackPopup = new ActionPopup(activity);
            ActionPopup.OnActionClickListener listener = new ActionPopup.OnActionClickListener() {
                @Override
                public void onActionClick(ActionPopup.ActionItem action) {
                    // Action id 1 means game feedback; any other id, here only 2, means App
                    // feedback. Either choice then unlocks the text box and opens the keyboard.
                    if (action.actionId == 1) {
                        FeedBackFragment.this.reportType = 1;
                    } else {
                        FeedBackFragment.this.reportType = 2;
                    }

                    //释放输入法
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.requestFocus();
                    AppUtils.toggleActivitySoftInput(getActivity(), true);
                }
            };
            feedbackPopup.addAction(1, "游戏反馈", listener);
            feedbackPopup.addAction(2, "App反馈", listener);
            // Cancelling restores focus but then closes the whole screen, so these games never
            // submit feedback without a chosen type.
            feedbackPopup.setOnCancelListener(new ActionPopup.OnCancelListener() {
                @Override
                public void onCancel() {
                    //释放输入法
                    contentEdit.setFocusable(true);
                    contentEdit.setFocusableInTouchMode(true);
                    contentEdit.requestFocus();
                    finishActivity();
                }
            });
            feedbackPopup.show();
        }
    }

    /**
     * Guarded because the fragment may already be detached, in which case getActivity returns
     * null.
     */
    @Override
    protected void finishActivity() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Adapter over GameManager's ordered game selection, which is read once when the adapter is
     * built.
     */
    private class GameListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<GameItem> games;

        public GameListAdapter() {
            inflater = LayoutInflater.from(GameEnv.getInstance().getContext());
            this.games = GameManager.getInstance().getSelectedGameListByOrder();
        }

        @Override
        public int getCount() {
            return games == null ? 0 : games.size();
        }

        /**
         * Items and ids are unused; each row's GameItem is kept in its view tag instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and every field is reset below so that no
            // stale game shows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.account_gameselect_item, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            View selectBtn = convertView.findViewById(R.id.select);
            GameItem gameItem = games.get(position);
            ImageRequests.loadImageWithOptions(gameItem.f_gameLogo, icon, DefaultImageOptions.emptyImageOptions);
            name.setText(gameItem.f_gameName);
            // The row for the current gameId shows the select mark on a transparent background.
            // Every other row hides the mark, keeping its space, on solid grey.
            if (gameItem.f_gameId == FeedBackFragment.this.gameId) {
                selectBtn.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(Color.TRANSPARENT);//透明
            } else {
                selectBtn.setVisibility(View.INVISIBLE);
                convertView.setBackgroundColor(0xFFE7E6E2);
            }
            // Sets 10 dp of top and bottom padding, converted to pixels for the screen density, on
            // each bind.
            convertView.setPadding(0, DisplayUtil.dip2px(GameEnv.getInstance().getContext(), 10.0F), 0, DisplayUtil.dip2px(GameEnv.getInstance().getContext(), 10.0F));
            // The item click listener in initView reads this tag to know which game the row shows.
            convertView.setTag(gameItem);
            return convertView;
        }
    }
}
