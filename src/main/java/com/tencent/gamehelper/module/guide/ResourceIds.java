/*
 * Groups the ids into five nested classes by resource kind, and every field keeps the name of the
 * R field it reads, so a search for one name finds both.
 */
package com.tencent.gamehelper.module.guide;

/**
 * Resource ids under the names that the code reads; each one is the generated R value of the same
 * resource, so it is a compile-time constant that agrees with the resource package.
 */
public final class ResourceIds {
    /**
     * All five read R.color; transparent is also declared under the same name in the res package's
     * AppResource, and since both read R.color.transparent they hold the same int.
     */
    public static final class ColorIds {
        public static final int comment_content_color = com.tencent.gamehelper.R.color.comment_content_color;
        public static final int comment_reply_username_color = com.tencent.gamehelper.R.color.comment_reply_username_color;
        public static final int feed_text_blue = com.tencent.gamehelper.R.color.feed_text_blue;
        public static final int info_item_pressed = com.tencent.gamehelper.R.color.info_item_pressed;
        public static final int transparent = com.tencent.gamehelper.R.color.transparent;
    }
    /**
     * Reads R.drawable; removing or renaming one of these drawables stops this class from
     * compiling here, before any code that uses it runs.
     */
    public static final class DrawableRes2 {
        public static final int face_del_ico_dafeult = com.tencent.gamehelper.R.drawable.face_del_ico_dafeult;
        public static final int moment_advice = com.tencent.gamehelper.R.drawable.moment_advice;
        public static final int moment_hot = com.tencent.gamehelper.R.drawable.moment_hot;
    }
    /**
     * A layout id, so it is what gets inflated, not a view found inside a layout.
     */
    public static final class LayoutIds {
        public static final int moment_input_layout = com.tencent.gamehelper.R.layout.moment_input_layout;
    }
    /**
     * Both read R.style, so they are style resource ids and not attribute ids; a dialog theme and
     * a window animation style are both passed this way.
     */
    public static final class StyleIds {
        public static final int wegame_dialog = com.tencent.gamehelper.R.style.wegame_dialog;
        public static final int windowDialogAnim = com.tencent.gamehelper.R.style.windowDialogAnim;
    }
    /**
     * These read R.id; two fields here hold different ints because they read different R fields,
     * and finding one of these views still depends on which layout was inflated.
     */
    public static final class ViewIds {
        public static final int action_send = com.tencent.gamehelper.R.id.action_send;
        public static final int chat_emoji_dice = com.tencent.gamehelper.R.id.chat_emoji_dice;
        public static final int function_emoji = com.tencent.gamehelper.R.id.function_emoji;
        public static final int function_forward = com.tencent.gamehelper.R.id.function_forward;
        public static final int ll_outside_view = com.tencent.gamehelper.R.id.ll_outside_view;
        public static final int text_input = com.tencent.gamehelper.R.id.text_input;
        public static final int tgt_chat_emoji_indicator = com.tencent.gamehelper.R.id.tgt_chat_emoji_indicator;
        public static final int tgt_chat_emoji_view = com.tencent.gamehelper.R.id.tgt_chat_emoji_view;
        public static final int tgt_chat_emoji_viewpager = com.tencent.gamehelper.R.id.tgt_chat_emoji_viewpager;
    }
}
