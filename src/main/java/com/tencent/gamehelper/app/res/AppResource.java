/*
 * Sorts the ids of the app's resources by kind into nested holder classes: colours, drawables,
 * layouts, strings, one styleable set and view ids. Each field copies the field of the same name
 * in com.tencent.gamehelper.R, so removing or renaming a resource makes this file fail to compile
 * rather than fail at run time. The class keeps no state, needs no set-up and has no order of
 * calls; callers read the fields directly.
 */
package com.tencent.gamehelper.app.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Colour ids. Each name copies the resource name exactly, spelling included, so a field can be
     * renamed only together with its resource and every caller.
     */
    public static final class ColorIds {
        /**
         * The text colour of a selected channel item in the channel editor, paired with the
         * disabled form on the next line; code that switches an item between the two states needs
         * both.
         */
        public static final int channel_edit_item_slected_text_color = com.tencent.gamehelper.R.color.channel_edit_item_slected_text_color;
        public static final int channel_edit_item_slected_text_color_disable = com.tencent.gamehelper.R.color.channel_edit_item_slected_text_color_disable;
    }
    /**
     * Drawable ids, held under their resource names.
     */
    public static final class Drawable2 {
        public static final int cf = com.tencent.gamehelper.R.drawable.cf;
        public static final int cfhd = com.tencent.gamehelper.R.drawable.cfhd;
        public static final int cfm = com.tencent.gamehelper.R.drawable.cfm;
        /**
         * The selected channel item's background, with its disabled form below; it goes with the
         * two colours in ColorIds, so a change to one pair usually calls for the same change to
         * the other.
         */
        public static final int channel_edit_item_slected_bg = com.tencent.gamehelper.R.drawable.channel_edit_item_slected_bg;
        public static final int channel_edit_item_slected_bg_disable = com.tencent.gamehelper.R.drawable.channel_edit_item_slected_bg_disable;
        public static final int double_arrow_right_grey = com.tencent.gamehelper.R.drawable.double_arrow_right_grey;
        public static final int download_process_bg = com.tencent.gamehelper.R.drawable.download_process_bg;
        /**
         * The install and launch selectors, the normal background and download_process_bg are the
         * drawables that the DNFGameDownLoadButton attributes in Styleable name for the button's
         * states and progress bar.
         */
        public static final int game_download_install_selector = com.tencent.gamehelper.R.drawable.game_download_install_selector;
        public static final int game_download_launcher_selector = com.tencent.gamehelper.R.drawable.game_download_launcher_selector;
        public static final int game_download_normal_bg = com.tencent.gamehelper.R.drawable.game_download_normal_bg;
        /**
         * The skin_info_ drawables are themed ones, and the one for an empty large picture of a
         * list item is also held in base.resource.AppResource under the same name.
         */
        public static final int skin_info_item_comment = com.tencent.gamehelper.R.drawable.skin_info_item_comment;
        public static final int skin_info_item_like = com.tencent.gamehelper.R.drawable.skin_info_item_like;
        public static final int skin_info_item_watched = com.tencent.gamehelper.R.drawable.skin_info_item_watched;
        public static final int skin_info_list_def_large_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_large_img;
        public static final int skin_info_vote = com.tencent.gamehelper.R.drawable.skin_info_vote;
    }
    /**
     * Layout ids, each for inflating a list item or part of one.
     */
    public static final class Layout2 {
        public static final int info_author_desc = com.tencent.gamehelper.R.layout.info_author_desc;
        /**
         * The plain time and comment row, with a second layout for the same row after it; the view
         * id of the same name in ViewIds is the one to look up in either.
         */
        public static final int info_time_comment_view = com.tencent.gamehelper.R.layout.info_time_comment_view;
        public static final int info_time_comment_view_cf = com.tencent.gamehelper.R.layout.info_time_comment_view_cf;
        public static final int item_info_video = com.tencent.gamehelper.R.layout.item_info_video;
        public static final int item_info_vote = com.tencent.gamehelper.R.layout.item_info_vote;
        public static final int item_my_channel = com.tencent.gamehelper.R.layout.item_my_channel;
        public static final int item_my_channel_header = com.tencent.gamehelper.R.layout.item_my_channel_header;
        public static final int item_other = com.tencent.gamehelper.R.layout.item_other;
        public static final int item_other_channel_header = com.tencent.gamehelper.R.layout.item_other_channel_header;
        public static final int layout_title_desc = com.tencent.gamehelper.R.layout.layout_title_desc;
    }
    /**
     * String ids, in pairs: the reserve and subscribe labels and the toast shown after each one's
     * action.
     */
    public static final class Strings {
        public static final int league_alarm_cancel = com.tencent.gamehelper.R.string.league_alarm_cancel;
        public static final int league_alarm_success = com.tencent.gamehelper.R.string.league_alarm_success;
        public static final int league_reserve = com.tencent.gamehelper.R.string.league_reserve;
        public static final int league_reserved = com.tencent.gamehelper.R.string.league_reserved;
        public static final int subscribe = com.tencent.gamehelper.R.string.subscribe;
        public static final int subscribe_success = com.tencent.gamehelper.R.string.subscribe_success;
    }
    /**
     * Styleable entries of a custom view's attributes, in the form that
     * Context.obtainStyledAttributes takes.
     */
    public static final class Styleable {
        /**
         * The attribute set to pass to obtainStyledAttributes; the int fields that follow are
         * positions in this array, not resource ids.
         */
        public static final int[] DNFGameDownLoadButton = com.tencent.gamehelper.R.styleable.DNFGameDownLoadButton;
        /**
         * The position of the install background attribute within the array above; it is read from
         * the TypedArray that array yields, for example with getDrawable(index), and means nothing
         * with any other attribute set.
         */
        public static final int DNFGameDownLoadButton_drawableButtonInstallBg = com.tencent.gamehelper.R.styleable.DNFGameDownLoadButton_drawableButtonInstallBg;
        public static final int DNFGameDownLoadButton_drawableButtonLauncherbg = com.tencent.gamehelper.R.styleable.DNFGameDownLoadButton_drawableButtonLauncherbg;
        public static final int DNFGameDownLoadButton_drawableProgress = com.tencent.gamehelper.R.styleable.DNFGameDownLoadButton_drawableProgress;
        /**
         * The progress bar's background attribute; it sits next to drawableProgress, and a view
         * that draws a progress bar reads both.
         */
        public static final int DNFGameDownLoadButton_drawableProgressBackground = com.tencent.gamehelper.R.styleable.DNFGameDownLoadButton_drawableProgressBackground;
    }
    /**
     * View ids, looked up with findViewById in the layouts of Layout2.
     */
    public static final class ViewIds {
        public static final int add_channel_icon = com.tencent.gamehelper.R.id.add_channel_icon;
        public static final int author_avatar = com.tencent.gamehelper.R.id.author_avatar;
        public static final int author_avatarViewGroup = com.tencent.gamehelper.R.id.author_avatarViewGroup;
        public static final int author_desc = com.tencent.gamehelper.R.id.author_desc;
        public static final int author_focus = com.tencent.gamehelper.R.id.author_focus;
        public static final int channel_desc = com.tencent.gamehelper.R.id.channel_desc;
        public static final int content_container = com.tencent.gamehelper.R.id.content_container;
        public static final int function = com.tencent.gamehelper.R.id.function;
        public static final int img_edit = com.tencent.gamehelper.R.id.img_edit;
        /**
         * The field name info_author_avator keeps the resource's spelling; the author_avatar ids
         * above are different views.
         */
        public static final int info_author_avator = com.tencent.gamehelper.R.id.info_author_avator;
        public static final int info_author_name = com.tencent.gamehelper.R.id.info_author_name;
        public static final int info_coment_count = com.tencent.gamehelper.R.id.info_coment_count;
        public static final int info_date = com.tencent.gamehelper.R.id.info_date;
        public static final int info_function1 = com.tencent.gamehelper.R.id.info_function1;
        public static final int info_function2 = com.tencent.gamehelper.R.id.info_function2;
        public static final int info_game_icon = com.tencent.gamehelper.R.id.info_game_icon;
        public static final int info_tag = com.tencent.gamehelper.R.id.info_tag;
        public static final int info_time_comment_view = com.tencent.gamehelper.R.id.info_time_comment_view;
        public static final int info_title = com.tencent.gamehelper.R.id.info_title;
        /**
         * The left_ and right_ ids mirror one another, one set for each of the two videos shown
         * side by side in a row; code that fills one side should fill the other the same way.
         */
        public static final int iv_left = com.tencent.gamehelper.R.id.iv_left;
        public static final int iv_left_vlogo = com.tencent.gamehelper.R.id.iv_left_vlogo;
        public static final int iv_right = com.tencent.gamehelper.R.id.iv_right;
        public static final int iv_right_vlogo = com.tencent.gamehelper.R.id.iv_right_vlogo;
        public static final int iv_vote = com.tencent.gamehelper.R.id.iv_vote;
        public static final int iv_vote_container = com.tencent.gamehelper.R.id.iv_vote_container;
        /**
         * The red point shown on an item, for example on a channel, to draw the eye to something
         * new.
         */
        public static final int redpoint = com.tencent.gamehelper.R.id.redpoint;
        public static final int rl_left = com.tencent.gamehelper.R.id.rl_left;
        public static final int rl_right = com.tencent.gamehelper.R.id.rl_right;
        public static final int title = com.tencent.gamehelper.R.id.title;
        public static final int tv = com.tencent.gamehelper.R.id.tv;
        public static final int tv_left_play_times = com.tencent.gamehelper.R.id.tv_left_play_times;
        public static final int tv_left_time = com.tencent.gamehelper.R.id.tv_left_time;
        public static final int tv_left_title = com.tencent.gamehelper.R.id.tv_left_title;
        public static final int tv_left_video_time = com.tencent.gamehelper.R.id.tv_left_video_time;
        public static final int tv_right_play_times = com.tencent.gamehelper.R.id.tv_right_play_times;
        public static final int tv_right_time = com.tencent.gamehelper.R.id.tv_right_time;
        public static final int tv_right_title = com.tencent.gamehelper.R.id.tv_right_title;
        public static final int tv_right_video_time = com.tencent.gamehelper.R.id.tv_right_video_time;
        public static final int vip_view = com.tencent.gamehelper.R.id.vip_view;
    }
}
