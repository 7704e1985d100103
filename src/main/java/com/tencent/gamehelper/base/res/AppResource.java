/*
 * Gathers ids from com.tencent.gamehelper.R into nested holders named by resource kind: colors,
 * dimensions, drawables, layouts, strings, view ids and attributes. Some kinds have more than one
 * holder, as with Dimen and Dimens. The three string holders String2, Strings and string all carry
 * information_detail_title, so those three fields are equal. The holders keep no state and call
 * nothing; each field is fixed by its initialiser. A resource that is renamed or deleted stops
 * this class from compiling until the matching field is changed too.
 */
package com.tencent.gamehelper.base.res;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class AppResource {
    /**
     * Color ids. The int is the resource id and not an ARGB value; the color itself comes from a
     * Resources or Context lookup, and that value can differ per configuration or theme.
     */
    public static final class ColorIds {
        public static final int C101 = com.tencent.gamehelper.R.color.C101;
        public static final int c2_cf = com.tencent.gamehelper.R.color.c2_cf;
        public static final int c3 = com.tencent.gamehelper.R.color.c3;
        public static final int c4 = com.tencent.gamehelper.R.color.c4;
        public static final int skin_comm_text_color = com.tencent.gamehelper.R.color.skin_comm_text_color;
    }
    /**
     * Dimension ids, kept apart from Dimens even though both read R.dimen. The two holders share
     * no field, so a caller has to use the right holder for each name.
     */
    public static final class Dimen {
        public static final int league_compete_list_padding_left = com.tencent.gamehelper.R.dimen.league_compete_list_padding_left;
        public static final int league_compete_video_list_padding_left = com.tencent.gamehelper.R.dimen.league_compete_video_list_padding_left;
    }
    /**
     * More dimension ids. The pixel value behind each id is read through Resources and scales with
     * screen density, so it is not known in this class.
     */
    public static final class Dimens {
        public static final int info_item_view_img_corner = com.tencent.gamehelper.R.dimen.info_item_view_img_corner;
        public static final int n_textsize_20px = com.tencent.gamehelper.R.dimen.n_textsize_20px;
    }
    /**
     * Drawable ids. skin_info_list_def_img and skin_info_list_def_large_img equal the fields of
     * the same names in com.tencent.gamehelper.app.resource.AppResource.Drawable2, because both
     * read the same R.drawable fields.
     */
    public static final class Drawable2 {
        public static final int common_set_top_icon = com.tencent.gamehelper.R.drawable.common_set_top_icon;
        public static final int information_default_img = com.tencent.gamehelper.R.drawable.information_default_img;
        public static final int schedule_course_playing_icon = com.tencent.gamehelper.R.drawable.schedule_course_playing_icon;
        public static final int schedule_video_play = com.tencent.gamehelper.R.drawable.schedule_video_play;
        public static final int skin_info_list_def_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_img;
        public static final int skin_info_list_def_large_img = com.tencent.gamehelper.R.drawable.skin_info_list_def_large_img;
    }
    /**
     * Layout ids, one for each inflatable layout. loading_foot here equals
     * BaseUiResources.LayoutRes.loading_foot.
     */
    public static final class Layout2 {
        public static final int activity_all_channel_info = com.tencent.gamehelper.R.layout.activity_all_channel_info;
        public static final int activity_all_channel_item = com.tencent.gamehelper.R.layout.activity_all_channel_item;
        public static final int activity_channelselect = com.tencent.gamehelper.R.layout.activity_channelselect;
        public static final int course_date_item_layout = com.tencent.gamehelper.R.layout.course_date_item_layout;
        public static final int course_normal_item_layout = com.tencent.gamehelper.R.layout.course_normal_item_layout;
        /**
         * The right-hand name must match the layout resource exactly as it is declared, letter for
         * letter. Renaming only the Java field keeps the same id.
         */
        public static final int course_schedele_select_item_layout = com.tencent.gamehelper.R.layout.course_schedele_select_item_layout;
        public static final int fragment_course_schedule_select_list = com.tencent.gamehelper.R.layout.fragment_course_schedule_select_list;
        public static final int fragment_course_time_select = com.tencent.gamehelper.R.layout.fragment_course_time_select;
        public static final int item_info_long_pic = com.tencent.gamehelper.R.layout.item_info_long_pic;
        public static final int league_compete_item = com.tencent.gamehelper.R.layout.league_compete_item;
        public static final int league_compete_video_item = com.tencent.gamehelper.R.layout.league_compete_video_item;
        public static final int loading_foot = com.tencent.gamehelper.R.layout.loading_foot;
        public static final int pop_single_function_layout = com.tencent.gamehelper.R.layout.pop_single_function_layout;
    }
    /**
     * String2.information_detail_title, Strings.information_detail_title and
     * string.information_detail_title all read R.string.information_detail_title. A caller can use
     * any of the three and gets the same id.
     */
    public static final class String2 {
        public static final int information_detail_title = com.tencent.gamehelper.R.string.information_detail_title;
    }
    /**
     * String ids. getString with one of these returns the text for the current locale.
     */
    public static final class StringIds {
        public static final int league_alarm_content = com.tencent.gamehelper.R.string.league_alarm_content;
        public static final int league_alarm_title = com.tencent.gamehelper.R.string.league_alarm_title;
    }
    public static final class Strings {
        public static final int information_detail_title = com.tencent.gamehelper.R.string.information_detail_title;
    }
    /**
     * View ids for lookups in inflated hierarchies. close and funtion1 also sit in
     * BaseUiResources.IdRes with the same values. gif_image, image, info_time_comment_view,
     * info_title, iv_video_logo, position and root_container match the view ids of the same names
     * in com.tencent.gamehelper.app.resource.AppResource.ViewIds.
     */
    public static final class ViewIds {
        public static final int btn_complete = com.tencent.gamehelper.R.id.btn_complete;
        public static final int channel_item_icon = com.tencent.gamehelper.R.id.channel_item_icon;
        public static final int channel_item_tv = com.tencent.gamehelper.R.id.channel_item_tv;
        public static final int channel_recy = com.tencent.gamehelper.R.id.channel_recy;
        public static final int close = com.tencent.gamehelper.R.id.close;
        public static final int course_date = com.tencent.gamehelper.R.id.course_date;
        public static final int course_date_icon = com.tencent.gamehelper.R.id.course_date_icon;
        public static final int course_item_name = com.tencent.gamehelper.R.id.course_item_name;
        public static final int course_item_pull_view = com.tencent.gamehelper.R.id.course_item_pull_view;
        public static final int course_item_time = com.tencent.gamehelper.R.id.course_item_time;
        public static final int course_match_status_arrow = com.tencent.gamehelper.R.id.course_match_status_arrow;
        public static final int course_match_status_icon = com.tencent.gamehelper.R.id.course_match_status_icon;
        public static final int course_match_status_name = com.tencent.gamehelper.R.id.course_match_status_name;
        public static final int course_match_status_subscriber = com.tencent.gamehelper.R.id.course_match_status_subscriber;
        public static final int course_refreshListView = com.tencent.gamehelper.R.id.course_refreshListView;
        public static final int course_schedule_name = com.tencent.gamehelper.R.id.course_schedule_name;
        public static final int course_schedule_select = com.tencent.gamehelper.R.id.course_schedule_select;
        public static final int course_select_item_header = com.tencent.gamehelper.R.id.course_select_item_header;
        /**
         * Each course_teama id has a course_teamb twin with the same suffix (icon, name, score).
         * Further down, teama and teamb pair up the same way over logo, name, promoted and score.
         */
        public static final int course_teama_icon = com.tencent.gamehelper.R.id.course_teama_icon;
        public static final int course_teama_name = com.tencent.gamehelper.R.id.course_teama_name;
        public static final int course_teama_score = com.tencent.gamehelper.R.id.course_teama_score;
        public static final int course_teamb_icon = com.tencent.gamehelper.R.id.course_teamb_icon;
        public static final int course_teamb_name = com.tencent.gamehelper.R.id.course_teamb_name;
        public static final int course_teamb_score = com.tencent.gamehelper.R.id.course_teamb_score;
        /**
         * funtion1 reads R.id.funtion1, the same field that BaseUiResources.IdRes.funtion1 reads,
         * so the two are interchangeable.
         */
        public static final int funtion1 = com.tencent.gamehelper.R.id.funtion1;
        public static final int gif_image = com.tencent.gamehelper.R.id.gif_image;
        public static final int image = com.tencent.gamehelper.R.id.image;
        public static final int image_container = com.tencent.gamehelper.R.id.image_container;
        public static final int info_time_comment_view = com.tencent.gamehelper.R.id.info_time_comment_view;
        public static final int info_title = com.tencent.gamehelper.R.id.info_title;
        public static final int item_data = com.tencent.gamehelper.R.id.item_data;
        public static final int iv_play_logo = com.tencent.gamehelper.R.id.iv_play_logo;
        public static final int iv_video_logo = com.tencent.gamehelper.R.id.iv_video_logo;
        public static final int line = com.tencent.gamehelper.R.id.line;
        public static final int position = com.tencent.gamehelper.R.id.position;
        public static final int process = com.tencent.gamehelper.R.id.process;
        public static final int recy = com.tencent.gamehelper.R.id.recy;
        public static final int root_container = com.tencent.gamehelper.R.id.root_container;
        public static final int schedule_select_btn_cancel = com.tencent.gamehelper.R.id.schedule_select_btn_cancel;
        public static final int schedule_select_btn_confim = com.tencent.gamehelper.R.id.schedule_select_btn_confim;
        public static final int shadow = com.tencent.gamehelper.R.id.shadow;
        public static final int teama_logo = com.tencent.gamehelper.R.id.teama_logo;
        public static final int teama_name = com.tencent.gamehelper.R.id.teama_name;
        public static final int teama_promoted = com.tencent.gamehelper.R.id.teama_promoted;
        public static final int teama_score = com.tencent.gamehelper.R.id.teama_score;
        public static final int teamb_logo = com.tencent.gamehelper.R.id.teamb_logo;
        public static final int teamb_name = com.tencent.gamehelper.R.id.teamb_name;
        public static final int teamb_promoted = com.tencent.gamehelper.R.id.teamb_promoted;
        public static final int teamb_score = com.tencent.gamehelper.R.id.teamb_score;
        public static final int time = com.tencent.gamehelper.R.id.time;
        public static final int time_select_caclue_bg = com.tencent.gamehelper.R.id.time_select_caclue_bg;
        public static final int time_select_caclue_view = com.tencent.gamehelper.R.id.time_select_caclue_view;
        public static final int tips_layout = com.tencent.gamehelper.R.id.tips_layout;
        public static final int tv_title = com.tencent.gamehelper.R.id.tv_title;
        public static final int video_layout = com.tencent.gamehelper.R.id.video_layout;
        public static final int video_list = com.tencent.gamehelper.R.id.video_list;
    }
    /**
     * Attribute ids, in a holder named in lowercase like the R inner class it mirrors. An
     * attribute id does not hold a value itself; the value is resolved against the current theme,
     * for example through Theme.resolveAttribute.
     */
    public static final class attr {
        public static final int info_detail_article = com.tencent.gamehelper.R.attr.info_detail_article;
        public static final int info_detail_comment = com.tencent.gamehelper.R.attr.info_detail_comment;
    }
    /**
     * Lowercase holder matching the R.string name. information_detail_title here is the third
     * field with that id, after String2 and Strings.
     */
    public static final class string {
        public static final int empty_comment_tips = com.tencent.gamehelper.R.string.empty_comment_tips;
        public static final int info_comment_setbottom = com.tencent.gamehelper.R.string.info_comment_setbottom;
        public static final int info_comment_settop = com.tencent.gamehelper.R.string.info_comment_settop;
        public static final int information_detail_title = com.tencent.gamehelper.R.string.information_detail_title;
        /**
         * opreate_failed and opreate_successed read the string resources under exactly these
         * names. Renaming a resource means editing the right-hand side, not only the field name.
         */
        public static final int opreate_failed = com.tencent.gamehelper.R.string.opreate_failed;
        public static final int opreate_successed = com.tencent.gamehelper.R.string.opreate_successed;
    }
}
