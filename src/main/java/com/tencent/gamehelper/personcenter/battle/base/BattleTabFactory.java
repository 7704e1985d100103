package com.tencent.gamehelper.personcenter.battle.base;

import android.content.Context;

/**
 * The list adapter of a battle tab, built by registering a holder class per row view type and a
 * listener that sees each holder just before it binds its row.
 */
public class BattleTabFactory extends BaseItemAdapter {

    public interface BindListener {
        void onBind(BattleViewHolders.BaseItemViewHolder viewHolder);
    }

    private BindListener bindListener;

    private BattleTabFactory(Context context) {
        super(context);
    }

    @Override
    protected void onBindHolder(BattleViewHolders.BaseItemViewHolder holder) {
        if (bindListener != null) {
            bindListener.onBind(holder);
        }
    }

    public static class Builder {
        private final BattleTabFactory factory;

        private Builder(Context context) {
            factory = new BattleTabFactory(context);
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder register(int viewType, Class<? extends BattleViewHolders.BaseItemViewHolder> holderClass) {
            factory.register(viewType, holderClass);
            return this;
        }

        public Builder register(BindListener listener) {
            factory.bindListener = listener;
            return this;
        }

        public BattleTabFactory build() {
            return factory;
        }
    }
}
