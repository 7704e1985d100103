/*
 * Shows role names as cards whose view class BaseRoleCardView.create picks from a card type and a
 * mode. setRoleNamesWithMode keeps the full list of names and a shown list, which holds either all
 * names or only the first. getView binds each shown name together with the rest of the full list
 * and an optional trailing PlaceholderEntity. The first view class built for each card type is
 * cached, and a recycled row is reused only if it is of that class.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.entity.PlaceholderEntity;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;

import java.util.ArrayList;
import java.util.List;

public class RoleCardAdapter extends BaseAdapter {
    private Context context;
    private int cardType;
    private boolean showAddButton;
    /**
     * Maps card type to the class of the first view built for it; getView fills it lazily, and
     * nothing clears it.
     */
    private SparseArray<Class<? extends BaseRoleCardView>> cardClasses = new SparseArray<>();
    private List<String> allNames = new ArrayList<>();
    private List<String> shownNames = new ArrayList<>();
    private int mode = 1;

    public RoleCardAdapter(Context context, int cardType, boolean showAddButton) {
        this.context = context;
        this.cardType = cardType;
        this.showAddButton = showAddButton;
    }

    public void setRoleNames(List<String> roleNames, int cardType) {
        setRoleNamesWithMode(roleNames, true, 1, cardType);
    }

    /**
     * With showAll false only the first name is shown: for [a, b, c] one card shows a, while
     * allNames keeps all three. A null list clears both lists, so the count drops to zero.
     */
    public void setRoleNamesWithMode(List<String> roleNames, boolean showAll, int cardMode, int cardType) {
        this.cardType = cardType;
        allNames.clear();
        shownNames.clear();
        if (roleNames != null) {
            allNames.addAll(roleNames);

            if (showAll) {
                shownNames.addAll(roleNames);
            } else if (!roleNames.isEmpty()) {
                shownNames.add(roleNames.get(0));
            }
        }

        this.mode = cardMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownNames.size();
    }

    @Override
    public Object getItem(int position) {
        return shownNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String)getItem(position);

        View view = null;
        Class<? extends BaseRoleCardView> cardClass = cardClasses.get(cardType);
        // A recycled view is reused only when its class matches the one cached for the current
        // type, since cardType can change between calls through setRoleNamesWithMode.
        if (convertView == null || cardClass == null || !cardClass.isInstance(convertView)) {
            view = BaseRoleCardView.create(cardType, mode, context);
            int index = cardClasses.indexOfKey(cardType);
            if (index < 0 && view != null) {
                cardClasses.put(cardType, (Class<? extends BaseRoleCardView>) view.getClass());
            }
        } else {
            view = convertView;
        }

        // On the first build for a type, the class is read back from the cache just filled. If
        // create returned null, nothing is cached and the binding below is skipped.
        if (cardClass == null) {
            cardClass = cardClasses.get(cardType);
        }

        if (cardClass != null && view != null) {
            BaseRoleCardView baseRoleCardView = cardClass.cast(view);
            List<Object> names = new ArrayList<>();
            // Starts at 1, so the list passed on leaves out the first name; for [a, b, c] with the
            // add button it becomes [b, c, placeholder].
            for (int i = 1; i < allNames.size(); ++i) {
                names.add(allNames.get(i));
            }
            if (showAddButton) {
                names.add(new PlaceholderEntity());
            }

            // The count passed is the size of the full list, not the number of shown cards.
            baseRoleCardView.bindData(item, cardType, allNames.size(), position, names);
            if (mode == 4) {
                view.setTag("no_role");
            }
        }

        // Blocks focus for the card's children so they can't take focus from the row.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return view;
    }
}
