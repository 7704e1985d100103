/*
 * Fills a list of games, inflating or reusing one row view per game. Each row shows the game's
 * logo, name and optional short description, and the row whose game id matches the current game is
 * marked as selected. The current game id comes from the item passed to setCurrentGame. If that is
 * null, it comes from the account's current game, and after that from a saved user setting. Row
 * taps are passed on by position to the listener set through setOnItemClickListener.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bible.vangogh.ImageOptions;
import com.tencent.bible.vangogh.Vangogh;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.skin.SkinSupportType;
import com.tencent.skin.SkinThemeManager;
import com.tencent.wegame.common.imageloader.ImageRequests;
import com.tencent.wegame.common.imageloader.ViewBitmapCallback;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseAdapter
{
    private static final String TAG = "devuser|" + GameListAdapter.class.getSimpleName();
    private Context context;
    private List<GameItem> gameList;
    private OnItemClickListener itemClickListener;
    /**
     * Holds -1 until setCurrentGame finds an id, and keeps its previous value if every source
     * fails.
     */
    private int currentGameId = -1;
    private ImageOptions placeholderOptions = new ImageOptions().placeholder(R.drawable.empty);

    /**
     * A null list is replaced with an empty one, so getCount returns 0 instead of failing. The
     * current game is seeded from the account at construction.
     */
    public GameListAdapter(Context context,List<GameItem> gameList)
    {
        if(context==null)
        {
            TLog.e(TAG, "context is null");
        } else{
            this.context = context;
            this.gameList = gameList;
            if(this.gameList==null) {
                this.gameList = new ArrayList<>();
            }
            setCurrentGame(AccountMgr.getInstance().getCurrentGameInfo());
        }
    }

    public void setCurrentGame(GameItem gameItem) {
        if (gameItem != null) {
            currentGameId = gameItem.f_gameId;
        } else {
            if (AccountMgr.getInstance().getCurrentGameInfo() != null) {
                currentGameId = AccountMgr.getInstance().getCurrentGameInfo().f_gameId;
            } else {
                // The saved setting is the last fallback. An exception while reading it is logged
                // and leaves currentGameId unchanged.
                try {
                    currentGameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
                } catch (Exception thr) {
                    TLog.e(TAG, " setCurrentGameId --- >"+thr);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int i) {
        return gameList.get(i);
    }

    /**
     * The position doubles as the id, so ids change whenever the list's order or contents change.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are recycled: a non-null view is reused, so every widget below is reset on each
        // call so it does not keep an earlier game's data.
        if(view==null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.slider_listview_game_item,viewGroup,false);
        }
        GameItem item = gameList.get(i);
        if(item!=null)
        {
            final ImageView icon = view.findViewById(R.id.iv_game_icon);
            // Tags the icon with the logo URL first, so the async callback can tell whether the
            // view has since been reused for another row.
            Vangogh.setImageUrl(icon, item.f_gameLogo);
            ImageRequests.loadBitmapWithOptions(context, item.f_gameLogo, placeholderOptions, new ViewBitmapCallback(icon) {
                @Override
                public void onSuccessView(String url, View view, Bitmap bitmap) {
                    String imageUrl = Vangogh.getImageUrl(view);
                    // Applies the bitmap only if the view still carries the same URL; otherwise a
                    // reused row could show another game's logo.
                    if ((bitmap != null) && (imageUrl != null) && TextUtils.equals(url, imageUrl)) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        ViewGroup.LayoutParams params = icon.getLayoutParams();
                        if (params != null && width > 0 && height > 0) {
                            // Keeps the icon's width and scales its height to the bitmap's aspect
                            // ratio. For example, width 100 and a 200x100 bitmap give height
                            // 100*100/200 = 50. Integer division truncates, and the width > 0
                            // check rules out dividing by zero.
                            params.height = params.width * height / width;
                            icon.setLayoutParams(params);
                        }
                        icon.setImageBitmap(bitmap);
                    }
                }
            });

            TextView gameName = view.findViewById(R.id.tv_game_name);
            // The string concatenation turns a null name into the text "null" rather than
            // throwing.
            gameName.setText(item.f_gameName+"");

            TextView gameDesc = view.findViewById(R.id.tv_game_desc);
            gameDesc.setText(item.f_shortDesc+"");
            // An empty description is hidden with GONE so it takes up no space in the row.
            if (TextUtils.isEmpty(item.f_shortDesc)) {
                gameDesc.setVisibility(View.GONE);
            } else {
                gameDesc.setVisibility(View.VISIBLE);
            }

            final ImageView right = view.findViewById(R.id.iv_game_right);
            // Every row is reset to the unselected image, because a reused view may carry the
            // selected state. Only the matching row is then handed to the skin manager for the
            // selected image.
            right.setImageResource(R.drawable.skin_role_manage_unselect);
            if (currentGameId == item.f_gameId) {
                SkinThemeManager.getInstance().addSkinView(right, new int[]{R.styleable.SkinTheme_role_manage_select}, SkinSupportType.Src);
            }
        }
        else
        {
            TLog.e(TAG, "item is null");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // The position comes from this bind.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(i);
                }
            }
        });

        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
