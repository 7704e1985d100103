/*
 * Extends the comment list adapter so that an empty list can show one placeholder row with a tip
 * and an optional button. addEmptyTip adds a synthetic Comment of type 8 to dataList, with the tip
 * in f_content and a click listener in extra. getView draws type-8 rows from a placeholder layout
 * sized to the list and hands every other type to the parent adapter.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.core.res.AppResource;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.comment.CommentListAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentParams;

/**
 * 评论空态提示adapter
 */
class EmptyTipCommentAdapter extends CommentListAdapter {

    public EmptyTipCommentAdapter(Context context, CommentParams commentParams) {
        super(context, commentParams);
    }

    @Override
    public int getViewTypeCount() {
        // Nine types make type 8 a valid value; a list view expects getItemViewType to stay within
        // 0 to getViewTypeCount minus one.
        return 9;
    }

    public void addEmptyTip(String tip, View.OnClickListener listener) {
        // The tip is added only when no rows exist, so a list that has comments gets no tip and a
        // second call adds no duplicate.
        if (dataList.size() <= 0) {
            Comment nothingCmt = new Comment();
            nothingCmt.f_content = tip;
            nothingCmt.f_type = 8;
            // getView shows the button only when extra holds an OnClickListener, so passing a null
            // listener hides it.
            nothingCmt.extra = listener;
            dataList.add(nothingCmt);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);
        if (viewType == 8) {
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                convertView = mInflater.inflate(AppResource.Layout2.nothing_page, null);
                // The width and height are read only when the view is first inflated, so a
                // recycled placeholder keeps its first size; if the parent is not laid out yet,
                // both may be 0.
                int pWidth = parent.getWidth();
                int pHeight = parent.getHeight();
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(pWidth, pHeight);
                convertView.setLayoutParams(layoutParams);
            }
            view = convertView;
            TextView tvTip = (TextView) view.findViewById(AppResource.ViewIds.tv_empty_tip);
            Button button = (Button) view.findViewById(AppResource.ViewIds.back_index);
            Comment cmt = (Comment) getItem(position);
            if (cmt == null) {
                return view;
            }
            String content = (cmt != null) ? cmt.f_content : "";
            // An empty tip leaves whatever text the view already shows: the layout default, or the
            // previous tip on a recycled view.
            if (!TextUtils.isEmpty(content)) {
                tvTip.setText(content);
            }

            if (cmt.extra != null && cmt.extra instanceof View.OnClickListener) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener((View.OnClickListener) cmt.extra);
            } else {
                button.setVisibility(View.GONE);
            }

        } else {
            // Every row type other than 8 uses the parent adapter's rendering.
            view = super.getView(position, convertView, parent);
        }
        return view;
    }
}
