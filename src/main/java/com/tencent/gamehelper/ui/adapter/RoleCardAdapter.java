/*
 * Shows a list of strings as role cards of one card type, building each view with
 * BaseRoleCardView.create and filling it through bindData. The class of the first view created for
 * the card type is recorded. A convert view is reused only when it is an instance of that class,
 * and every other case creates a new card.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.common.util.LogUtil2;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that shows role cards of one card type.
 */
@SuppressLint("UseSparseArrays")
public class RoleCardAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private int cardType;
    private boolean focusable;

    // card type -> view class created for it, used to decide whether a convert view can be reused
    private Map<Integer, Class<? extends BaseRoleCardView>> cardClassMap = new HashMap<>();

    public RoleCardAdapter(Context context, int cardType, List<String> items) {
        this.context = context;
        this.cardType = cardType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Logs the size on every call.
        LogUtil2.log("" + items.size());
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String info = (String) getItem(position);
        BaseRoleCardView reuseView = null;
        Class<? extends BaseRoleCardView> cls = cardClassMap.get(cardType);
        // A new card is built when there is no convert view, when no class has been recorded yet,
        // or when the convert view is of another class.
        if (convertView == null || cls == null || !cls.isInstance(convertView)) {
            reuseView = BaseRoleCardView.create(cardType, context);

            if (!cardClassMap.containsKey(cardType)) {
                cls = reuseView.getClass();
                cardClassMap.put(cardType, cls);
            }
        } else {
            reuseView = (BaseRoleCardView) convertView;
        }

        if (cls == null) {
            cls = cardClassMap.get(cardType);
        }
        if (cls != null) {
            // The card is cast to the recorded class and receives the item, the card type, the
            // total item count and its position.
            cls.cast(reuseView).bindData(info, cardType, items.size(), position);
        }
        // Blocking focus on the card's children leaves focus with the list row itself.
        if (reuseView instanceof ViewGroup) {
            ((ViewGroup) reuseView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return reuseView;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }
}
