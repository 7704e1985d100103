/*
 * Shows search history keywords and three kinds of marker rows in one list, telling them apart by
 * SearchKey.f_id. An id of -1 marks a "searching" row kept at the top, -2 a header row, -3 a
 * "clear" row at the bottom, and any other id a keyword. Every change goes through
 * notifyDataSetChanged, which appends the clear row when the first entry is a keyword. One click
 * listener handles taps on a keyword, on its delete icon and on the clear row. It edits the list,
 * updates the stored keys and reports to the SearchHistoryListener.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter
{

    /**
     * Stored by reference when non-null, so the caller's list is edited directly when marker rows
     * are inserted or removed.
     */
    private List<SearchKey> searchKeys;
    private Context context;

    /**
     * View types 0 to 3 match the count of 4 returned by getViewTypeCount.
     */
    private final int TYPE_HISTORY = 0;
    private final int TYPE_CLEAR = 1;
    private final int TYPE_HEADER = 2;
    private final int TYPE_SEARCHING = 3;
    /**
     * Negative ids mark rows that are not stored keywords; notifyDataSetChanged counts an entry as
     * a keyword only when its f_id is above 0.
     */
    private final int ID_SEARCHING = -1;
    private final int ID_HEADER = -2;
    private final int ID_CLEAR = -3;

    private SearchHistoryListener listener;

    public SearchHistoryAdapter(Context context, List<SearchKey> searchKeys)
    {
        this.context = context;
        this.searchKeys = searchKeys;
        if (this.searchKeys == null)
        {
            this.searchKeys = new ArrayList<SearchKey>();
        }
    }

    @Override
    public int getCount()
    {
        return searchKeys.size();
    }

    @Override
    public Object getItem(int i)
    {
        return searchKeys.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getViewTypeCount()
    {
        return 4;
    }

    @Override
    public int getItemViewType(int position)
    {
        SearchKey key = searchKeys.get(position);
        // Any id other than the three markers, including 0, is shown as a history row.
        if (key.f_id == ID_CLEAR)
        {
            return TYPE_CLEAR;
        }
        else if (key.f_id == ID_HEADER)
        {
            return TYPE_HEADER;
        }
        else if (key.f_id == ID_SEARCHING)
        {
            return TYPE_SEARCHING;
        }
        else
        {
            return TYPE_HISTORY;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Each type except the header inflates or builds a fresh view and ignores the recycled
        // one; the header case returns the view that was passed in.
        switch (getItemViewType(position))
        {
            case TYPE_HISTORY:
                view = LayoutInflater.from(context).inflate(
                        AppResources.LayoutIds.item_search_history, null);
                ImageView delView = (ImageView) ViewUtils.findViewCached(view,
                        AppResources.ViewIds.iv_delete);
                // The position is stored on both the delete icon and the row, so the shared click
                // listener can find the entry; it is set again on every bind.
                delView.setTag(AppResources.ViewIds.position, position);
                delView.setOnClickListener(itemClickListener);
                TextView label = (TextView) ViewUtils.findViewCached(view,
                        AppResources.ViewIds.tv_key);
                label.setText(searchKeys.get(position).f_key);
                view.setId(AppResources.ViewIds.tgt_id_item);
                view.setTag(AppResources.ViewIds.position, position);
                view.setOnClickListener(itemClickListener);
                break;
            case TYPE_CLEAR:
                TextView clearLabel = new TextView(context);
                int padding = DisplayUtil.dpToPx(context, 15.0F);
                clearLabel.setPadding(0, padding, 0, padding);
                clearLabel.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
                // scaling it a second time.
                clearLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.DimenIds.n_textsize_24px));
                clearLabel.setBackgroundColor(Color.WHITE);
                clearLabel.setTextColor(GameEnv.getInstance().getContext().getResources().getColor(AppResources.ColorIds.c2));
                clearLabel.setText(context.getString(AppResources.StringIds.clear));
                clearLabel.setGravity(Gravity.CENTER);
                view = clearLabel;
                view.setId(AppResources.ViewIds.item_clear);
                view.setOnClickListener(itemClickListener);
                break;
            case TYPE_HEADER:
                break;
            case TYPE_SEARCHING:
                view = LayoutInflater.from(context).inflate(AppResources.LayoutIds.item_searching, null);
                view.setOnClickListener(null);
                break;
        }
        return view;
    }

    public void setListener(SearchHistoryListener listener)
    {
        this.listener = listener;
    }

    /**
     * Puts the searching row at the top unless one is already there, and replaces a header row at
     * the top. For example, [header, a, b, clear] becomes [searching, a, b, clear].
     */
    public void addSearchingItem()
    {
        boolean should = true;
        if (searchKeys.size() > 0)
        {
            SearchKey key = searchKeys.get(0);
            if (key.f_id == ID_SEARCHING)
            {
                should = false;
            }
            else if (key.f_id == ID_HEADER)
            {
                searchKeys.remove(0);
            }
        }

        if (should)
        {
            SearchKey key = new SearchKey();
            key.f_id = ID_SEARCHING;
            searchKeys.add(0, key);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the searching row only when it is the first entry. notifyDataSetChanged then adds a
     * clear row if the new first entry is a keyword and the list does not already end with one.
     */
    public void removeSearchingItem()
    {
        if (searchKeys.size() > 0)
        {
            SearchKey key = searchKeys.get(0);
            if (key.f_id == ID_SEARCHING)
            {
                searchKeys.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Before notifying the list, it appends a clear row when the first entry is a keyword (f_id
     * above 0) and the last entry is not already a clear row. For example, [a, b] becomes [a, b,
     * clear], while [searching, a] is left as it is and an empty list stays empty.
     */
    @Override
    public synchronized void notifyDataSetChanged()
    {
        if (searchKeys.size() > 0)
        {
            SearchKey header = searchKeys.get(0);
            SearchKey footer = searchKeys.get(searchKeys.size() - 1);
            if (header.f_id > 0)
            {
                if (footer.f_id != ID_CLEAR)
                {
                    SearchKey key = new SearchKey();
                    key.f_id = ID_CLEAR;
                    searchKeys.add(key);
                }
            }
        }

        super.notifyDataSetChanged();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == AppResources.ViewIds.tgt_id_item)
            {
                // The tag set in getView maps the tapped row back to its keyword.
                int pos = (Integer) v.getTag(AppResources.ViewIds.position);
                if (listener != null)
                {
                    listener.onKeywordSelected(searchKeys.get(pos).f_key);
                }
            }
            else if (id == AppResources.ViewIds.iv_delete)
            {
                int pos = (Integer) v.getTag(AppResources.ViewIds.position);
                String keyword = searchKeys.get(pos).f_key;
                // After the keyword is removed, a trailing clear row is also dropped if nothing
                // above 0 comes before it. [a, clear] with a deleted gives [clear] and then [],
                // while [a, b, clear] with a deleted leaves [b, clear].
                searchKeys.remove(pos);
                int last = searchKeys.size() - 1;
                if (last >= 0 && searchKeys.get(last).f_id == ID_CLEAR
                        && (last == 0 || searchKeys.get(last - 1).f_id <= 0))
                {
                    searchKeys.remove(last);
                }
                GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
                // The current game's id, or 0 when no game is set, is passed to deleteKey along
                // with the keyword.
                int roleId = currentGame != null? currentGame.f_gameId: 0;
                SearchKeyManager.getInstance().deleteKey(keyword, roleId);
                notifyDataSetChanged();
            }
            else if(id == AppResources.ViewIds.item_clear)
            {
                // Deletes every stored key and then empties the list, so notifyDataSetChanged adds
                // no clear row.
                SearchKeyStorage.getInstance().delAll();
                searchKeys.clear();
                notifyDataSetChanged();
                if (listener != null)
                {
                    listener.onHistoryCleared();
                }
            }
        }
    };

    public static interface SearchHistoryListener
    {
        /**
         * Receives the text of the tapped history row.
         */
        void onKeywordSelected(String keyword);

        /**
         * 当清空历史记录时调用
         */
        void onHistoryCleared();
    }

}
