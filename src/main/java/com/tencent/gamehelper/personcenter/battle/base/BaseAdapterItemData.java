package com.tencent.gamehelper.personcenter.battle.base;

/**
 * One row of a battle record list. Its ItemViewType picks the view holder that shows it.
 */
public class BaseAdapterItemData {

    /** The kinds of rows; value is the view type a tab registers its holder under. */
    public enum ItemViewType {
        RECENT_INFO_LIST(1),
        ROLE_CARD(8),
        MY_FAVORITES(9),
        CALENDAR(10),
        TOOL_BAR(11);

        public final int value;

        ItemViewType(int value) {
            this.value = value;
        }
    }

    public final ItemViewType itemViewType;

    public BaseAdapterItemData(ItemViewType itemViewType) {
        this.itemViewType = itemViewType;
    }

    public int getViewType() {
        return itemViewType.value;
    }
}
