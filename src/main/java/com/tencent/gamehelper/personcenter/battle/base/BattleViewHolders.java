package com.tencent.gamehelper.personcenter.battle.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View holders of the battle record lists. A holder is made by its class (no-arg constructor),
 * then create() inflates its layout once, and bindItem() fills it for each row it shows.
 */
public class BattleViewHolders {

    public abstract static class BaseItemViewHolder<T> {
        protected Context context;
        protected ViewGroup parent;
        /** The holder's row view, set by inflateLayout. */
        protected View itemView;

        /** Builds the row view in parent's context; the view keeps this holder as its tag. */
        public View create(Context context, ViewGroup parent) {
            this.context = context;
            this.parent = parent;
            initView();
            if (itemView != null) {
                itemView.setTag(this);
            }
            return itemView;
        }

        /** Subclasses inflate their layout and look up their views here. */
        protected void initView() {
        }

        protected void inflateLayout(int layoutId) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        @SuppressWarnings("unchecked")
        protected <V extends View> V findView(int id) {
            return itemView == null ? null : (V) itemView.findViewById(id);
        }

        public Context getContext() {
            return context;
        }

        public View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public void bindItem(int position, Object data) {
            bind(position, (T) data);
        }

        protected abstract void bind(int position, T data);
    }
}
