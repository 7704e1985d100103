/*
 * Shows channels grouped by category in a RecyclerView, flattening each displayed category into
 * one header row (the category entity itself) followed by its channel rows. The "my channels"
 * category gets its own header and draggable rows; tapping one of its enabled rows sends the
 * channel back to its home category, which is rebuilt from a stored copy if it was not being
 * displayed. Tapping a row in another category appends it to "my channels" and drops the source
 * category once it is empty. Each flat position is recomputed by walking displayedCategories in
 * order, so getItemAt, getFlatPosition, countAllItems and the notify calls all depend on that list
 * and the channel lists inside it. onItemMove, the ItemMoveCallback method, reorders rows only
 * within "my channels".
 */
package com.tencent.gamehelper.ui.information.channelselect;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.app.res.AppResource;
import com.tencent.gamehelper.global.GameEnv;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.ChannelCateEntity;
import com.tencent.gamehelper.model.ChannelEntity;
import com.tencent.gamehelper.stat.StatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveCallback {

    private static final String logTag = ChannelSelectAdapter.class.getSimpleName();
    // cateId of the "my channels" category
    private static final long MY_CATE_ID = -2147483648L;
    private Context context;

    private LayoutInflater inflater;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Copies of every category passed in, empty ones included, in the caller's order; read only to
     * rebuild a category that is not displayed and to find where to reinsert it.
     */
    private List<ChannelCateEntity> originalCategories = new ArrayList<>();
    /**
     * Categories currently on screen, in display order; these are the caller's own category
     * objects, so moving a channel edits their channelEntities lists. Flat positions come from it:
     * [my(A,B), cat1(C)] gives 0 my header, 1 A, 2 B, 3 cat1 header, 4 C.
     */
    private List<ChannelCateEntity> displayedCategories = new ArrayList<>();

    public ChannelSelectAdapter(Context context, ItemTouchHelper itemTouchHelper, List<ChannelEntity> myChannels,
                                List<ChannelEntity> otherChannels,
                                List<ChannelCateEntity> categories) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
        // Copies references only, so later removals from displayedCategories leave the caller's
        // list unchanged.
        displayedCategories.addAll(categories);
        // Empty categories other than "my" are dropped from the display, but the clone below still
        // runs for them so originalCategories keeps the full order.
        for(Iterator<ChannelCateEntity> it = displayedCategories.iterator(); it.hasNext(); ) {
            ChannelCateEntity cate = it.next();
            if(cate.channelEntities.isEmpty() && cate.cateId != MY_CATE_ID) {
                it.remove();
            }
            try {
                originalCategories.add(cate.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A category row is the "my" header or a described header; a channel row is TYPE_MY only
        // if its id appears in the "my" category, whatever its position.
        ChannelEntity channelEntity = getItemAt(position);
        if(channelEntity instanceof ChannelCateEntity) {
            return ((ChannelCateEntity) channelEntity).cateId == MY_CATE_ID ? HEADER_TYPE : DESC_TYPE;
        } else {
            return isInMyChannels(channelEntity) ? TYPE_MY : TYPE_OTHER;
        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HEADER_TYPE = 0;
    private static final int TYPE_MY = 1;
    private static final int DESC_TYPE = 2;
    private static final int TYPE_OTHER = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Listeners read the holder's adapter position when the event fires, because rows shift as
        // channels move between categories.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEADER_TYPE: {
                View itemView = inflater.inflate(AppResource.Layout2.item_my_channel_header,
                        parent, false);
                holder = new HeaderViewHolder(itemView);
            }
            break;

            case TYPE_MY: {
                View itemView = inflater.inflate(AppResource.Layout2.item_my_channel,
                        parent, false);
                final MyChannelViewHolder myHolder = new MyChannelViewHolder(itemView);
                holder = myHolder;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = myHolder.getAdapterPosition();
                        // The position can be out of range, e.g. -1 while the row is being
                        // removed, and the click is then ignored.
                        if(position >= 0 && position < countAllItems()) {
                            ChannelEntity channelEntity = getItemAt(position);
                            // Disabled channels stay in "my channels"; their clicks do nothing.
                            if(!channelEntity.disable) {
                                RecyclerView recyclerView = (RecyclerView) parent;
                                int nextPos = findCategoryPosition(channelEntity) + 1;
                                View v2 = recyclerView.getLayoutManager().findViewByPosition(nextPos);
                                View v1 = recyclerView.getLayoutManager().findViewByPosition(position);

                                if (recyclerView.indexOfChild(v2) >= 0) {
                                    int[] targetLoc = new int[2];
                                    v2.getLocationOnScreen(targetLoc);
                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    int leftFrom = targetLoc[0];
                                    int topFrom = targetLoc[1] + v2.getHeight();
                                    moveMyChannelToOther(myHolder);
                                } else {
                                    moveMyChannelToOther(myHolder);
                                }
                                StatReporter.reportEvent("540", "22697", null);
                            }
                        }
                    }
                });
                // Minimum time in milliseconds between ACTION_DOWN and a move before a drag
                // starts, so a quick tap still counts as a click.
                final long selectMinInterval = 100;
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disabled or detached rows return false at once, so they never record a
                        // touch time or start a drag.
                        int position = myHolder.getAdapterPosition();
                        if(position >= 0 && position < countAllItems()) {
                            ChannelEntity channelEntity = getItemAt(position);
                            if(channelEntity.disable) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                        int action = MotionEventCompat.getActionMasked(event);
                        switch (action) {
                            case MotionEvent.ACTION_DOWN: {
                                // lastTouchTime is a single adapter field shared by all rows, not
                                // one per holder.
                                lastTouchTime = System.currentTimeMillis();
                            }
                            break;
                            case MotionEvent.ACTION_MOVE: {
                                long offset = System.currentTimeMillis() - lastTouchTime;
                                // Example: a move 150 ms after touch-down starts a drag, while one
                                // at 60 ms does not; later moves past 100 ms call startDrag again.
                                if(offset > selectMinInterval) {
                                    itemTouchHelper.startDrag(myHolder);
                                }
                            }
                            break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                lastTouchTime = 0;
                            }
                            break;
                        }
                        // Returns false in every case, so the click listener still receives taps.
                        return false;
                    }
                });
            }
            break;

            case DESC_TYPE: {
                View itemView = inflater.inflate(AppResource.Layout2.item_other_channel_header,
                        parent, false);
                holder = new DescViewHolder(itemView);
            }
            break;

            case TYPE_OTHER: {
                View itemView = inflater.inflate(AppResource.Layout2.item_other,
                        parent, false);
                final OtherChannelViewHolder otherHolder = new OtherChannelViewHolder(itemView);
                holder = otherHolder;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped channel is appended to the end of "my channels".
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        View v1 = layoutManager.findViewByPosition(otherHolder.getAdapterPosition());
                        View v2 = layoutManager.findViewByPosition(getMyChannelCount());
                        if (recyclerView.indexOfChild(v2) != -1) {
                            moveOtherChannelToMy(otherHolder);
                        } else {
                            moveOtherChannelToMy(otherHolder);
                        }
                        StatReporter.reportEvent("540", "22698", null);
                    }
                });
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag set here is replaced below by the name for channel and description rows, and by
        // "title" for the "my" header.
        ChannelEntity entity = getItemAt(position);
        holder.itemView.setTag(entity);
        if(holder instanceof MyChannelViewHolder) {
            MyChannelViewHolder myChannelHolder = (MyChannelViewHolder) holder;
            // Disabled channels get the disable colour and background and no edit icon; the else
            // branch resets all three because holders are reused across rows.
            if(entity.disable) {
                myChannelHolder.nameView.setTextColor(
                        GameEnv.getInstance().getContext().getResources()
                                .getColor(AppResource.ColorIds.channel_edit_item_slected_text_color_disable));
                myChannelHolder.nameView.setBackgroundResource(AppResource.Drawable2.channel_edit_item_slected_bg_disable);
                myChannelHolder.editIconView.setVisibility(View.INVISIBLE);
            } else {
                myChannelHolder.nameView.setTextColor(
                        GameEnv.getInstance().getContext().getResources().
                                getColor(AppResource.ColorIds.channel_edit_item_slected_text_color));
                myChannelHolder.nameView.setBackgroundResource(AppResource.Drawable2.channel_edit_item_slected_bg);
                myChannelHolder.editIconView.setVisibility(View.VISIBLE);
            }
            myChannelHolder.nameView.setText(entity.name);
            holder.itemView.setTag(entity.name);
        } else if(holder instanceof OtherChannelViewHolder) {
            // Visibility is set in both branches because a recycled holder may still show the
            // point from an earlier row.
            if(entity.red) {
                ((OtherChannelViewHolder) holder).redPointView.setVisibility(View.VISIBLE);
            } else {
                ((OtherChannelViewHolder) holder).redPointView.setVisibility(View.INVISIBLE);
            }
            ((OtherChannelViewHolder) holder).labelView.setText(entity.name);
            holder.itemView.setTag(entity.name);
        } else if(holder instanceof DescViewHolder) {
            ((DescViewHolder)holder).titleView.setText(entity.name);
            ((DescViewHolder)holder).descView.setText(entity.desc);
            holder.itemView.setTag(entity.name);
        } else {
            holder.itemView.setTag("title");
        }
    }



    @Override
    public int getItemCount() {
        // Recounted from displayedCategories on every call, with a debug log each time.
        int count = countAllItems();
        TLog.d(logTag, "getItemCount:" + count);
        return count;
    }

    /**
     * Returns the live list held by the category, so callers see later moves and reorders.
     */
    public List<ChannelEntity> getMyChannels() {
        return getMyCategory() == null ? null : getMyCategory().channelEntities;
    }

    /**
     * Finds the channel's home category by cateId among the displayed ones; if it is there, the
     * channel leaves "my channels", is appended to the end of that category, and one move is
     * notified from its old to its new flat position.
     */
    private void moveMyChannelToOther(MyChannelViewHolder myHolder) {
        int position = myHolder.getAdapterPosition();
        if(position < 0 || position >= countAllItems()) {
            return;
        }
        ChannelEntity channelEntity = getItemAt(position);

        ChannelCateEntity curCate = null;
        for(ChannelCateEntity cate : displayedCategories) {
            if(cate.cateId == channelEntity.cateId) {
                curCate = cate;
                break;
            }
        }
        if(curCate != null) {
            // Read before the lists change, since getFlatPosition walks the current lists.
            int originPos = getFlatPosition(channelEntity);
            ChannelCateEntity myCate = getMyCategory();
            if (myCate != null) {
                myCate.channelEntities.remove(channelEntity);
            }
            curCate.channelEntities.add(channelEntity);
            // Example: with [my(A,B), cat1(C)], tapping A at 1 gives [my, B, cat1, C, A], so the
            // move is 1 to 4.
            notifyItemMoved(originPos, getFlatPosition(channelEntity));
            return;
        }

        // The home category is not displayed because it was empty, so it is rebuilt from its copy
        // in originalCategories with a new empty channel list, and old channels do not reappear.
        int catePosition = -1;
        for(int i = 0; i < originalCategories.size(); i++) {
            ChannelCateEntity oldCate = originalCategories.get(i);
            if(oldCate.cateId == channelEntity.cateId) {
                catePosition = i;
                try {
                    curCate = oldCate.clone();
                    curCate.channelEntities = new ArrayList<>();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // The index from originalCategories is reused, clamped to the current size: index 3 with 2
        // displayed categories inserts at 2, the end.
        displayedCategories.add(
                catePosition > displayedCategories.size() ? displayedCategories.size() : catePosition, curCate);
        // The header insert is notified before the channel moves, so RecyclerView adds the header
        // first and the following move lands on the channel's final position.
        notifyItemInserted(getFlatPosition(curCate));
        ChannelCateEntity myCate = getMyCategory();
        if (myCate != null) {
            myCate.channelEntities.remove(channelEntity);
        }
        if (curCate != null) {
            curCate.channelEntities.add(channelEntity);
        }
        // Uses the position read at the start, because getFlatPosition(channelEntity) is read only
        // after the channel is appended.
        notifyItemMoved(position, getFlatPosition(channelEntity));
    }

    private void moveOtherChannelToMy(OtherChannelViewHolder otherHolder) {
        int position = otherHolder.getAdapterPosition();
        ChannelEntity channelEntity = getItemAt(position);
        ChannelCateEntity curCate = findCategoryOf(channelEntity);
        // Stops if the position holds no channel or if its category is not displayed.
        if(channelEntity == null || curCate == null) {
            return;
        }
        ChannelCateEntity myCate = getMyCategory();
        if(myCate == null) {
            return;
        }
        curCate.channelEntities.remove(channelEntity);
        myCate.channelEntities.add(channelEntity);
        // The new flat position equals the new size of "my channels", which matches when the "my"
        // header is at flat 0: with A,B there, adding C gives size 3 and C sits at 3.
        notifyItemMoved(position, myCate.channelEntities.size());

        if(curCate.channelEntities.isEmpty()) {
            // The header position is taken before the category is removed, because getFlatPosition
            // could no longer find it afterwards.
            int p = getFlatPosition(curCate);
            displayedCategories.remove(curCate);
            notifyItemRemoved(p);
        }
        TLog.d(logTag, "moveOther2My" + displayedCategories);
    }

    /**
     * Returns the header's flat position for the displayed category whose cateId matches the
     * channel, the last one if several match, or -1 if none does. The my-channel click handler
     * adds one to reach the first row of that category.
     */
    public int findCategoryPosition(ChannelEntity channelEntity) {
        int p = -1;
        for(ChannelCateEntity cate : displayedCategories) {
            if(cate.cateId == channelEntity.cateId) {
                p = getFlatPosition(cate);
            }
        }
        return p;
    }

    public int getMyChannelCount() {
        return getMyCategory() == null ? 0 : getMyCategory().channelEntities.size();
    }

    /**
     * Header row for a category other than "my", showing its name and desc.
     */
    class DescViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public DescViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResource.ViewIds.tv);
            descView = (TextView) itemView.findViewById(AppResource.ViewIds.channel_desc);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The selection callbacks are empty, so starting or ending a drag leaves the row as it is.
     */
    class MyChannelViewHolder extends RecyclerView.ViewHolder implements ItemSelectionCallback {
        private TextView nameView;
        private ImageView editIconView;
        public MyChannelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(AppResource.ViewIds.tv);
            editIconView = (ImageView) itemView.findViewById(AppResource.ViewIds.img_edit);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }

    class OtherChannelViewHolder extends RecyclerView.ViewHolder  {
        private TextView labelView;
        private View redPointView;
        public OtherChannelViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(AppResource.ViewIds.tv);
            redPointView = itemView.findViewById(AppResource.ViewIds.redpoint);
            // When GameManager.isNewCommon() is true, the add icon is hidden on every row created.
            if(GameManager.isNewCommon()) {
                itemView.findViewById(AppResource.ViewIds.add_channel_icon).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each displayed category adds one for its header plus its channel count: [my(A,B), cat1(C)]
     * gives 2 headers + 3 channels = 5.
     */
    public int countAllItems() {
        int cnt = 0;
        for(ChannelCateEntity cate : displayedCategories) {
            cnt++;
            cnt += cate.channelEntities.size();
        }
        return cnt;
    }

    /**
     * Walks in the same order as countAllItems, each category header before its channels. Returns
     * null for a position past the end, e.g. 5 in the five-row example.
     */
    public ChannelEntity getItemAt(int position) {
        int currentPosition = -1;
        for(ChannelCateEntity cate : displayedCategories) {

            currentPosition++;
            if(position == currentPosition) {
                return cate;
            }
            ChannelEntity result = null;
            for(ChannelEntity channelEntity : cate.channelEntities) {
                currentPosition++;
                if(position == currentPosition) {
                    result = channelEntity;
                    break;
                }
            }
            if(result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * 使用displayedCategories中的位置
     */
    public int getFlatPosition(ChannelEntity ce) {
        // Categories are matched by cateId and channels by id. For a category, each skipped
        // category adds its channel count, and the loop stops on the matching header's index. For
        // a channel, the index of the first id match is returned. With no match the walk runs out
        // and returns the last flat index, e.g. 4 in the five-row example.
        int currentPosition = -1;
        for(ChannelCateEntity cate : displayedCategories) {
            currentPosition ++;
            if(ce instanceof ChannelCateEntity) {
                if(((ChannelCateEntity) ce).cateId == cate.cateId) {
                    break;
                }
                currentPosition += cate.channelEntities.size();
            } else {
                for(ChannelEntity channelEntity : cate.channelEntities) {
                    currentPosition++;
                    if(channelEntity.id == ce.id) {
                        return  currentPosition;
                    }
                }
            }
        }
        return currentPosition;
    }

    /**
     * Returns the first displayed category with the channel's cateId, or null for a null channel
     * or a category that is not displayed.
     */
    public ChannelCateEntity findCategoryOf(ChannelEntity channelEntity) {
        if(channelEntity != null) {
            for(ChannelCateEntity cate : displayedCategories) {
                if(cate.cateId == channelEntity.cateId) {
                    return cate;
                }
            }
        }
        return null;
    }

    /**
     * Matches by id, so a different object with the same id also counts as one of mine.
     */
    public boolean isInMyChannels(ChannelEntity entity) {
        if(getMyCategory() != null) {
            for(ChannelEntity myChannel : getMyCategory().channelEntities) {
                if(entity.id == myChannel.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Time of the last ACTION_DOWN on a my-channel row, reset to 0 on up or cancel and read by the
     * drag delay check.
     */
    private long lastTouchTime;

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Flat positions map to my-channel indices by subtracting one, which relies on the "my"
        // header being at flat 0. Example: with A,B,C, a move from 1 to 3 removes A and inserts it
        // at index 2, giving B,C,A.
        ChannelCateEntity myCate = getMyCategory();
        // Moves outside 0..size of "my channels" are ignored, so a drag never carries a row into
        // another category.
        if(myCate == null || fromPosition < 0 || fromPosition > myCate.channelEntities.size() ||
                toPosition < 0 || toPosition > myCate.channelEntities.size()) {
            return;
        }
        ChannelEntity ce = myCate.channelEntities.remove(fromPosition - 1);
        myCate.channelEntities.add(toPosition - 1, ce);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the displayed category with MY_CATE_ID; if none is displayed, a new
     * ChannelCateEntity that is not in displayedCategories, so changes to it appear nowhere.
     */
    public ChannelCateEntity getMyCategory() {
        ChannelCateEntity myCate = new ChannelCateEntity();
        for(ChannelCateEntity cate : displayedCategories) {
            if(cate.cateId == MY_CATE_ID) {
                return cate;
            }
        }
        return myCate;
    }

    /**
     * Same order as getItemAt, so index i here is the row at adapter position i; the list is new
     * but the entities in it are shared.
     */
    public List<ChannelEntity> flattenItems() {
        List<ChannelEntity> items = new ArrayList<>();
        for(ChannelCateEntity cate : displayedCategories) {
            items.add(cate);
            items.addAll(cate.channelEntities);
        }
        return items;
    }

}
