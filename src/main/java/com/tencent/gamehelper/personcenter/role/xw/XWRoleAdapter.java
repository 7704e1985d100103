/*
 * Adapter that shows at most one role card for a keyword: getCount is 1 when a keyword is set and
 * 0 otherwise. getView reuses the given view or builds a new card, then rebinds the fragment and
 * keyword on each call. setKeyword does not refresh the list, so callers must notify the adapter
 * afterwards.
 */
package com.tencent.gamehelper.personcenter.role.xw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tencent.gamehelper.personcenter.battle.base.BaseBattleTabFragment;
import com.tencent.gamehelper.ui.personhomepage.xw.XWRoleCardView;

public class XWRoleAdapter extends ArrayAdapter<String> {
    private String keyword;
    private BaseBattleTabFragment fragment;
    private Context context;
    
    public XWRoleAdapter(@NonNull Context context, BaseBattleTabFragment fragment) {
        // Resource id 0 is passed because getView builds its own card view rather than using
        // ArrayAdapter inflation.
        super(context, 0);
        this.context = context;
        this.fragment = fragment;
    }
    
    @NonNull
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        View contentView = view;
        if (contentView == null) {
            // The fragment's role count is read only when a card is created, so a reused card
            // keeps the count from its creation.
            XWRoleCardView xwRoleCardView = new XWRoleCardView(context, fragment.getRoleCount());
            contentView = xwRoleCardView;
        }
        XWRoleCardView roleCardView = (XWRoleCardView)contentView;
        roleCardView.setBattleFragment(fragment);
        roleCardView.setData(keyword);
        return contentView;
    }
    
    @Override
    public int getCount() {
        return TextUtils.isEmpty(keyword) == true ? 0 : 1;
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
