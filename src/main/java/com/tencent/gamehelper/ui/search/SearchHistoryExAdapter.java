/*
 * Backs the search history list, in which real keys sit among sentinel rows told apart by negative
 * f_id. These are -1 for the in-progress placeholder, -2 for a header and -3 for the clear-all
 * row. The adapter changes the key list in place: it deletes single keys, clears all keys, and
 * adds or removes the placeholder. Its notifyDataSetChanged override keeps a clear row at the end
 * while the first entry is a real key, and drops that row when it is the only entry left. One
 * shared click listener routes clicks by view id: a row click reports its key, the delete icon
 * removes that key, and the clear row wipes every key.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryExAdapter extends BaseAdapter {
    /**
     * View types are not stored. getItemViewType derives them from each key's f_id.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_CLEAR = 1;
    private final int TYPE_RESERVED = 2;
    private final int TYPE_SEARCHING = 3;
    /**
     * The sentinel ids are negative so they never match a real key. The clear-row logic treats
     * only f_id > 0 as a real key.
     */
    private final int ID_SEARCHING = -1;
    private final int ID_RECORD_HEADER = -2;
    private final int ID_CLEAR = -3;

    public interface OnHistoryActionListener {
        void onKeyClick(String key);
        void onClear();
    }

    public enum HISTORY_TYPE {
        HISTORY_TYPE_ALL,
        HISTORY_TYPE_CHILD
    }

    private Context mContext;
    private HISTORY_TYPE mType;
    private List<SearchKey> mKeys;
    private OnHistoryActionListener mListener;

    public SearchHistoryExAdapter(Context context, HISTORY_TYPE type, List<SearchKey> keys) {
        mContext = context;
        mType = type;
        // The caller's list is kept by reference, so deletions and placeholders made here also
        // appear in that list.
        mKeys = keys;
        if (mKeys == null) {
            mKeys = new ArrayList<SearchKey>();
        }
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all four TYPE_ constants, since ListView recycles rows per view type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        SearchKey key = mKeys.get(position);
        // Any f_id that is not a sentinel, including 0, is shown as an ordinary key row.
        int type = 0;
        if (key.f_id == ID_CLEAR) {
            type = TYPE_CLEAR;
        } else if (key.f_id == ID_RECORD_HEADER) {
            type = TYPE_RESERVED;
        } else if (key.f_id == ID_SEARCHING) {
            type = TYPE_SEARCHING;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = convertView;
        switch (type) {
            case TYPE_ITEM:
                // Key rows are inflated fresh each time, ignoring convertView. The position is
                // stored as a tag on both the row and its delete icon so the shared click listener
                // can find the key.
                v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.layout_search_history_item, null);
                ImageView iv = (ImageView) ViewUtils.findViewCached(v, AppResources.ViewIds.iv_delete);
                iv.setTag(AppResources.ViewIds.position, position);
                iv.setOnClickListener(mClickListener);
                TextView tvKey = (TextView) ViewUtils.findViewCached(v, AppResources.ViewIds.tv_key);
                tvKey.setText(mKeys.get(position).f_key);
                v.setId(AppResources.ViewIds.tgt_id_item);
                v.setTag(AppResources.ViewIds.position, position);
                v.setOnClickListener(mClickListener);
                break;
            case TYPE_CLEAR:
                v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.layout_search_clear_item, parent, false);
                // Child-type history hides the bottom image of the clear row. Every other type
                // shows it.
                if (HISTORY_TYPE.HISTORY_TYPE_CHILD.equals(mType)) {
                    v.findViewById(AppResources.ViewIds.iv_bottom).setVisibility(View.GONE);
                } else {
                    v.findViewById(AppResources.ViewIds.iv_bottom).setVisibility(View.VISIBLE);
                }
                v.setId(AppResources.ViewIds.item_clear);
                v.setOnClickListener(mClickListener);
                break;

            case TYPE_RESERVED:
                // No layout is inflated for the header row, so the recycled view comes back as
                // given.
                break;
            case TYPE_SEARCHING:
                v = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.item_searching, null);
                // Removes any click handler so taps on the placeholder do nothing.
                v.setOnClickListener(null);
                break;
            default:
                break;
        }
        return v;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.ViewIds.tgt_id_item) {
                // The bounds check guards against a position tag left on a row after the list
                // shrank.
                int position = (Integer)v.getTag(AppResources.ViewIds.position);
                if (mListener != null && position >= 0 && position < mKeys.size()) {
                    mListener.onKeyClick(mKeys.get(position).f_key);
                }

            } else if (id == AppResources.ViewIds.iv_delete) {
                // Deletes the key for the current game, or for game id 0 when no game is set. It
                // then removes the key locally, and the refresh below may also drop a now-lonely
                // clear row.
                int position = (Integer)v.getTag(AppResources.ViewIds.position);
                String keyValue = mKeys.get(position).f_key;
                GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                SearchKeyManager.getInstance().deleteKey(keyValue, game != null ? game.f_gameId : 0);
                mKeys.remove(position);
                notifyDataSetChanged();

            } else if (id == AppResources.ViewIds.item_clear) {
                // Clearing also removes every sentinel row. Storage is then emptied and the
                // listener is told.
                mKeys.clear();
                notifyDataSetChanged();
                SearchKeyStorage.getInstance().delAll();
                if (mListener != null) {
                    mListener.onClear();
                }
            }
        }
    };

    public void setOnHistoryActionListener(OnHistoryActionListener l) {
        mListener = l;
    }

    /**
     * Ensures the placeholder is first. If it is already there, nothing changes. A header in first
     * place is replaced, so [header, a, clear] becomes [searching, a, clear]. Otherwise the
     * placeholder is inserted, so [a, clear] becomes [searching, a, clear].
     */
    public void addSearchingPlaceholder() {
        boolean addItem = true;
        if (mKeys.size() > 0) {
            SearchKey key = mKeys.get(0);
            if (key.f_id == ID_SEARCHING) {
                addItem = false;
            } else if (key.f_id == ID_RECORD_HEADER) {
                mKeys.remove(0);
            }
        }
        if (addItem) {
            SearchKey key = new SearchKey();
            key.f_id = ID_SEARCHING;
            mKeys.add(0, key);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the placeholder only when it is at index 0. Otherwise the list is left unchanged and
     * no refresh is made.
     */
    public void removeSearchingPlaceholder() {
        if (mKeys.size() > 0) {
            SearchKey key = mKeys.get(0);
            if (key.f_id == ID_SEARCHING) {
                mKeys.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public synchronized void notifyDataSetChanged() {
        // Example: [k(5), k(8)] gets a clear row appended, becoming [k(5), k(8), clear]. After
        // both keys are deleted, [clear] is removed, leaving an empty list. When the first entry
        // is the placeholder (f_id -1), no clear row is added.
        if (mKeys.size() > 0) {
            SearchKey key = mKeys.get(0);
            // 有记录且末尾还没有清除项时，追加清除项
            if (key.f_id > 0 && mKeys.get(mKeys.size()-1).f_id != ID_CLEAR) {
                key = new SearchKey();
                key.f_id = ID_CLEAR;
                mKeys.add(key);
            }

            // 只剩清除项时将其移除
            if (key.f_id == ID_CLEAR && mKeys.size() == 1) {
                mKeys.remove(key);
            }
        }

        super.notifyDataSetChanged();
    }
}
