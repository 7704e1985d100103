/*
 * Binds one feed row of up to three thumbnail slots and a time label, from either a
 * MediaFeedItem's pics or a FeedGroup's cells. The constructor looks up every view once and gives
 * all three images one shared click listener. bind then fills those views from whatever item the
 * row now shows. Each used slot gets its thumbnail loaded, a caption shown only for non-empty
 * text, and its source entry stored under the image_data tag key for the listener to read. The
 * list size picks how many slots are visible, and each size branch sets visibility explicitly
 * because a reused row keeps the state of its last bind.
 */
package com.tencent.gamehelper.ui.moment.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.guide.ResourceIds;
import com.tencent.gamehelper.ui.moment.model.FeedGroup;
import com.tencent.gamehelper.ui.moment.model.MediaFeedItem;
import com.tencent.gamehelper.utils.DefaultImageOptions;
import com.tencent.skin.SkinImageView;
import com.tencent.wegame.common.imageloader.ImageRequests;

public class MomentItemHolder {

    /**
     * Caption under each slot; the digit names the slot, so descText1 shows element 0 of the list.
     */
    public TextView descText1;
    public TextView descText2;
    public TextView descText3;
    /**
     * Slot thumbnails, all sharing the constructor's listener; after bind, each holds its entry
     * under the image_data tag key.
     */
    public ImageView imageTwo;
    public ImageView imageOne;
    public ImageView imageThree;
    /**
     * Row label, filled from MediaFeedItem.timeLabel or FeedGroup.dateTitle.
     */
    public TextView timeText;

    /**
     * Slot containers. bind hides unused ones with INVISIBLE rather than GONE, so they still take
     * their space in the layout.
     */
    public RelativeLayout itemLayout1;
    public RelativeLayout itemLayout2;
    public RelativeLayout itemLayout3;
    /**
     * Play badges, one per slot; only the FeedGroup path of bind changes them.
     */
    public SkinImageView videoPlayerIcon1;
    public SkinImageView videoPlayerIcon2;
    public SkinImageView videoPlayerIcon3;



    /**
     * Finds every view in convertView and attaches listener to the three images. A null
     * convertView skips all lookups and leaves every field null, so bind needs a holder built from
     * a real view.
     */
    public MomentItemHolder(View convertView, View.OnClickListener listener) {
        if (convertView != null) {
            timeText = (TextView) convertView.findViewById(ResourceIds.AppResources.IdRes.image_time);
            imageOne = (ImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.image_one);
            descText1 = (TextView) convertView.findViewById(ResourceIds.AppResources.IdRes.text_desc1);
            imageTwo = (ImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.image_two);
            descText2 = (TextView) convertView.findViewById(ResourceIds.AppResources.IdRes.text_desc2);
            imageThree = (ImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.image_three);
            descText3 = (TextView) convertView.findViewById(ResourceIds.AppResources.IdRes.text_desc3);

            // Listeners are attached once here rather than in bind, so rebinding a recycled row
            // never has to touch them.
            imageTwo.setOnClickListener(listener);
            imageOne.setOnClickListener(listener);
            imageThree.setOnClickListener(listener);

            itemLayout1 = (RelativeLayout) convertView.findViewById(ResourceIds.AppResources.IdRes.item_layout1);
            itemLayout2 = (RelativeLayout) convertView.findViewById(ResourceIds.AppResources.IdRes.item_layout2);
            itemLayout3 = (RelativeLayout) convertView.findViewById(ResourceIds.AppResources.IdRes.item_layout3);

            videoPlayerIcon1 = (SkinImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.video_player_icon1);
            videoPlayerIcon2 = (SkinImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.video_player_icon2);
            videoPlayerIcon3 = (SkinImageView) convertView.findViewById(ResourceIds.AppResources.IdRes.video_player_icon3);
        }
    }

    /**
     * Accepts any object, but only a MediaFeedItem or a FeedGroup changes the views; anything
     * else, null included, leaves the row as it was.
     */
    public void bind(final Object item) {
        if (item instanceof MediaFeedItem) {
            MediaFeedItem feedItem = (MediaFeedItem) item;
            // A null or empty timeLabel hides the label whatever rowType is. A non-empty one is
            // written even when rowType then hides it: with timeLabel set and rowType 1, the text
            // is set but the label is GONE.
            if (!TextUtils.isEmpty(feedItem.timeLabel)) {
                timeText.setText(feedItem.timeLabel);
                // the time label is only shown for row type 2
                if (feedItem.rowType == 2) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }
            // pics.size() picks the branch: 3 fills all slots, 2 leaves slot three INVISIBLE, and
            // 1 leaves slots two and three INVISIBLE. A size of 0 or more than 3 matches no
            // branch, so the slots keep what the last bind set.
            if (feedItem.pics.size() == 3) {
                ImageRequests.loadImageWithOptions(feedItem.pics.get(0).thumbnailUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                // The tag holds the picture object itself rather than its URL, so a click handler
                // gets the full entry, including its text.
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(0));
                imageTwo.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(1));
                imageThree.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(2));
                // Image loads and tag writes are interleaved here, but each touches only its own
                // view, so their order has no effect.
                ImageRequests.loadImageWithOptions(feedItem.pics.get(1).thumbnailUrl, imageTwo, DefaultImageOptions.emptyImageOptions);
                ImageRequests.loadImageWithOptions(feedItem.pics.get(2).thumbnailUrl, imageThree, DefaultImageOptions.emptyImageOptions);
                // An empty or null text hides the caption. Text is only set on a caption that will
                // be shown.
                if (TextUtils.isEmpty(feedItem.pics.get(0).text)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedItem.pics.get(0).text);
                    descText1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedItem.pics.get(1).text)) {
                    descText2.setVisibility(View.GONE);
                } else {
                    descText2.setText(feedItem.pics.get(1).text);
                    descText2.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedItem.pics.get(2).text)) {
                    descText3.setVisibility(View.GONE);
                } else {
                    descText3.setText(feedItem.pics.get(2).text);
                    descText3.setVisibility(View.VISIBLE);
                }

                // All three containers are set even when all are shown, because a reused row may
                // hold slots that a smaller item hid.
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
            }  else if (feedItem.pics.size() == 2) {
                ImageRequests.loadImageWithOptions(feedItem.pics.get(0).thumbnailUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                ImageRequests.loadImageWithOptions(feedItem.pics.get(1).thumbnailUrl, imageTwo, DefaultImageOptions.emptyImageOptions);
                if (TextUtils.isEmpty(feedItem.pics.get(0).text)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedItem.pics.get(0).text);
                    descText1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedItem.pics.get(1).text)) {
                    descText2.setVisibility(View.GONE);
                } else {
                    descText2.setText(feedItem.pics.get(1).text);
                    descText2.setVisibility(View.VISIBLE);
                }
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(0));
                imageTwo.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(1));

                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            } else if (feedItem.pics.size() == 1) {
                ImageRequests.loadImageWithOptions(feedItem.pics.get(0).thumbnailUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                if (TextUtils.isEmpty(feedItem.pics.get(0).text)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedItem.pics.get(0).text);
                    descText1.setVisibility(View.VISIBLE);
                }
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedItem.pics.get(0));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.INVISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            }
        }

        // This is a separate check rather than an else-if. For a FeedGroup the label comes from
        // dateTitle and the slots come from cells.
        if (item instanceof FeedGroup) {
            FeedGroup feedGroup = (FeedGroup) item;
            // With dateTitle set and rowType 0, the title is written but the label stays GONE.
            if (!TextUtils.isEmpty(feedGroup.dateTitle)) {
                timeText.setText(feedGroup.dateTitle);
                // Same time rule as for pictures: the label shows only when time is non-empty and
                // rowType is 2.
                if (feedGroup.rowType == 2) {
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }

            // Cells use thumbUrl for the image and category for the text, with the same slot and
            // visibility rules as pictures.
            if (feedGroup.cells.size() == 3) {
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(0).thumbUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                // Here the tag holds a cell, so the shared listener may find either a picture
                // entry or a cell under the same key.
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(0));
                imageTwo.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(1));
                imageThree.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(2));
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(1).thumbUrl, imageTwo, DefaultImageOptions.emptyImageOptions);
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(2).thumbUrl, imageThree, DefaultImageOptions.emptyImageOptions);
                if (TextUtils.isEmpty(feedGroup.cells.get(0).category)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedGroup.cells.get(0).category);
                    descText1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedGroup.cells.get(1).category)) {
                    descText2.setVisibility(View.GONE);
                } else {
                    descText2.setText(feedGroup.cells.get(1).category);
                    descText2.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedGroup.cells.get(2).category)) {
                    descText3.setVisibility(View.GONE);
                } else {
                    descText3.setText(feedGroup.cells.get(2).category);
                    descText3.setVisibility(View.VISIBLE);
                }
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.VISIBLE);
            } else if (feedGroup.cells.size() == 2) {
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(0).thumbUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(1).thumbUrl, imageTwo, DefaultImageOptions.emptyImageOptions);
                if (TextUtils.isEmpty(feedGroup.cells.get(0).category)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedGroup.cells.get(0).category);
                    descText1.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(feedGroup.cells.get(1).category)) {
                    descText2.setVisibility(View.GONE);
                } else {
                    descText2.setText(feedGroup.cells.get(1).category);
                    descText2.setVisibility(View.VISIBLE);
                }
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(0));
                imageTwo.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(1));

                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.VISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            } else if (feedGroup.cells.size() == 1) {
                ImageRequests.loadImageWithOptions(feedGroup.cells.get(0).thumbUrl, imageOne, DefaultImageOptions.emptyImageOptions);
                if (TextUtils.isEmpty(feedGroup.cells.get(0).category)) {
                    descText1.setVisibility(View.GONE);
                } else {
                    descText1.setText(feedGroup.cells.get(0).category);
                    descText1.setVisibility(View.VISIBLE);
                }
                imageOne.setTag(ResourceIds.AppResources.IdRes.image_data, feedGroup.cells.get(0));
                itemLayout1.setVisibility(View.VISIBLE);
                itemLayout2.setVisibility(View.INVISIBLE);
                itemLayout3.setVisibility(View.INVISIBLE);
            }
            // These are set after the size branches and regardless of cells.size(), so all three
            // icons are set visible even for an empty cells list or a one-cell row.
            videoPlayerIcon1.setVisibility(View.VISIBLE);
            videoPlayerIcon2.setVisibility(View.VISIBLE);
            videoPlayerIcon3.setVisibility(View.VISIBLE);
        }

    }

}
