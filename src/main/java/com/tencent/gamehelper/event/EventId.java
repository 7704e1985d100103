/*
 * Declares a deprecated flat set of event identifiers with no fields or methods. Each constant is
 * told apart only by identity and by the ordinal its position gives it. Most groups use _ADD, _MOD
 * and _DEL suffix triples, mixed with single signals and success or failure pairs.
 */
package com.tencent.gamehelper.event;

/**
 * Although deprecated, the enum stays public, so renaming or removing any constant breaks every
 * reference that names it.
 */
@Deprecated
public enum EventId {
    /** 消息类 */
    ON_STG_MSG_ADD,
    /**
     * MOD and DEL complete the triple that the ADD constant above begins, and most groups below
     * repeat this suffix pattern.
     */
    ON_STG_MSG_MOD,
    ON_STG_MSG_DEL,
    ON_STG_MSG_CLEAR,

    /** 会话类 */
    ON_STG_SESSION_ADD,
    ON_STG_SESSION_MOD,
    ON_STG_SESSION_DEL,
    ON_STG_SESSION_HANDLE,
    ON_STG_SESSION_CHANGE,

    /** 联系人类 */
    ON_STG_CONTACT_ADD,
    ON_STG_CONTACT_MOD,
    ON_STG_CONTACT_DEL,
    ON_STG_APPCONTACT_ADD,
    ON_STG_APPCONTACT_MOD,
    ON_STG_APPCONTACT_DEL,
    ON_STG_APPFRIENDSHIP_ADD,
    ON_STG_APPFRIENDSHIP_MOD,
    ON_STG_APPFRIENDSHIP_DEL,
    ON_STG_ROLE_ADD,
    ON_STG_ROLE_MOD,
    ON_STG_ROLE_DEL,
    /**
     * ON_STG_STEAM_ADD has no matching MOD or DEL constant in this enum.
     */
    ON_STG_STEAM_ADD,

    /** 游戏 */
    ON_STG_GAME_ADD,
    ON_STG_GAME_MOD,
    ON_STG_GAME_DEL,

    /** 游戏角色 */
    ON_STG_ROLEFRIENDSHIP_ADD,
    ON_STG_ROLEFRIENDSHIP_MOD,
    ON_STG_ROLEFRIENDSHIP_DEL,
    /**
     * A second friendship triple follows the one above, with the GAME prefix added.
     */
    ON_STG_GAMEROLEFRIENDSHIP_ADD,
    ON_STG_GAMEROLEFRIENDSHIP_MOD,
    ON_STG_GAMEROLEFRIENDSHIP_DEL,

    /** 用户与SNS的关系 */
    ON_STG_SNSFRIENDSHIP_ADD,
    ON_STG_SNSFRIENDSHIP_MOD,
    ON_STG_SNSFRIENDSHIP_DEL,

    /**
     * This membership triple has no heading comment of its own and sits right after the SNS group.
     */
    ON_STG_GROUPMEMBERSHIP_ADD,
    ON_STG_GROUPMEMBERSHIP_MOD,
    ON_STG_GROUPMEMBERSHIP_DEL,

    /** 用户登录 */
    ON_PLATFORM_ACCOUNT_LOGIN,
    ON_PLATFORM_ACCOUNT_LOGOUT,
    /**
     * Both LOGIN and LOGOUT have a separate DB_READY variant, so each one is a distinct constant
     * to listen for.
     */
    ON_PLATFORM_ACCOUNT_LOGIN_DB_READY,
    ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY,

    /** 更新当前游戏和角色 */
    ON_UPDATE_GAME_AND_ROLE,
    /**
     * A success and failure pair, named FAILS instead of the ERROR suffix used at the next pair.
     */
    ON_INIT_GAME_AND_ROLE_SUCCESS,
    ON_INIT_GAME_AND_ROLE_FAILS,

    /** 切换账号 */
    ON_ACCOUNT_SWITCH,

    /** 游戏选择切换事件 */
    ON_GAME_SELECT_CHANGED,

    /** 切换tabbar */
    ON_SWITCH_TABBAR,

    /** 广告显示 */
    SHOW_ADVERTISEMENT,

    /** 推送消息 */
    ON_XGPUSH_MSG,

    /**
     * SUCCESS and ERROR pair for a single operation.
     */
    ON_GET_INIT_DATA_FROM_NET_SUCCESS,
    ON_GET_INIT_DATA_FROM_NET_ERROR,
    ON_GAMEINFO_UPDATE,
    CHAT_USER_ACCOUNT_CLICK,

    /** 工具箱改变宽度 */
    ON_TOOLBOX_CHANGE_SIZE,

    /** 工具箱皮肤更新 */
    ON_SKIN_UPDATE,

    /** 消息页底部栏显示tip **/
    ADD_TIP_ON_MSG_BOTTOM_BAR,
    /**　底部栏显示Tip　**/
    ADD_TIP_ON_SESSION_TAB,
    /**　"我"头像位置显示tip **/
    ADD_TIP_ON_HEAD_ICON,

    /**　底部栏隐藏Tip　**/
    HIDE_TIP_ON_SESSION_TAB,
    /** 消息页底部栏隐藏tip **/
    HIDE_TIP_ON_MSG_BOTTOM_BAR,
    /**　个人空间头像隐藏tip**/
    HIDE_TIP_ON_HEAD_ICON,
    /**
     * This run of constants has no heading comment and no shared grouping.
     */
    ON_UNREAD_CHAT_MESSAGE_CHANGED,
    ON_SLIDE_CLOSED,
    ON_GAMEFRIEND_UPDATE,
    ON_VIDEO_QUALITY_LOADED,
    ON_VIDEO_QUALITY_CHANGED,
    ON_SEND_MESSAGE_DELAY_CHANGE,
    ON_SEND_PHOTO_DELAY_CHANGE,
    ON_SELF_GROUP_MEMBER_MODIFY,
    ON_SELF_GROUP_DISSOLVE,

    ON_STG_LEAGUE_ADD,
    ON_STG_LEAGUE_MOD,
    ON_STG_LEAGUE_DEL,
    //联赛页切换
    ON_LEAGUE_PAGE_CHANGE,

    //主播聊天频道移动
    ON_LIVETEXT_CHAT_MOVE,

    //左滑菜单
    ON_LEFT_SLIDE_MENU_CHANGE,

    //开黑窗口变更通知
    ON_OPENBLACK_WINDOW_CHANGE,

    //开黑push 消息
    ON_OPENBLACK_PUSH_MSG,
    /**
     * A further ADD, MOD, DEL triple placed right after the two single constants above.
     */
    ON_STG_OFFICIAL_ADD,
    ON_STG_OFFICIAL_MOD,
    ON_STG_OFFICIAL_DEL,

    ON_MAINACTIVITY_HIDE_GUIDE,

    ON_GROUP_KICK_OUT_USER,
    //群右侧面板 进入直播间，开播，停播回调
    ON_LIVE_PLAY_INFO_CHANGE,
    //会话文件夹的数据改变
    ON_SESSION_FOLDER_DATA_CHANGE,

    //赛事CARD 可见性变化
    ON_MATCH_VISIBLE_CHANGE,

    /** 消息页信息被点击了 **/
    ON_STG_INFO_CLICKED,

    ON_STG_FEED_ADD,
    ON_STG_FEED_MOD,
    ON_STG_FEED_DEL,
    ON_STG_FEED_RIGHT_ADD,
    ON_STG_FEED_RIGHT_MOD,
    ON_STG_FEED_RIGHT_DEL,
    /**
     * ON_MOMENT_LIST_STATE separates this triple from the circle hot-feed triple that follows.
     */
    ON_STG_HOT_FEED_ADD,
    ON_STG_HOT_FEED_MOD,
    ON_STG_HOT_FEED_DEL,
    ON_MOMENT_LIST_STATE,
    ON_STG_CIRCLE_HOT_FEED_ADD,
    ON_STG_CIRCLE_HOT_FEED_MOD,
    ON_STG_CIRCLE_HOT_FEED_DEL,
    ON_STG_FEED_ITEM_ADD,
    ON_STG_FEED_ITEM_MOD,
    ON_STG_FEED_ITEM_DEL,

    ON_STG_FEED_LIKE_ADD,
    ON_STG_FEED_LIKE_MOD,
    ON_STG_FEED_LIKE_DEL,

    /**
     * ON_STG_COMMENT_LIKE_MOD stands alone, with no ADD or DEL counterpart.
     */
    ON_STG_COMMENT_LIKE_MOD,

    ON_STG_FEED_COMMENT_ADD,
    ON_STG_FEED_COMMENT_MOD,
    ON_STG_FEED_COMMENT_DEL,

    /** 直播间 **/
    ON_LIVEROOM_PUSH_MSG,

    /**
     * Three personal entries are followed by a TIP and READ pair that shares the same prefix.
     */
    ON_STG_MOMENT_PERSONAL_ADD,
    ON_STG_MOMENT_PERSONAL_MOD,
    ON_STG_MOMENT_PERSONAL_DEL,
    ON_STG_MOMENT_NEW_MSG_TIP,
    ON_STG_MOMENT_NEW_MSG_READ,

    /** 聊天室用户进入 **/
    ON_CHAT_VIP_ENTER,
    /** 聊天室用户退出 **/
    ON_CHAT_VIP_EXIT,

    /** 消息主页可见 **/
    ON_MESSAGE_TAB_VISIBLE,
    /** Web页面退出 */
    ON_WEB_PAGE_CLOSE,

    /** 被@的提醒消息 */
    ON_REMIND_MSG_VISITED,
    ON_REMIND_MSG_RECEIVE,

    //朋友圈未读消息
    ON_MOMENT_UNREAD_NUM,
    //朋友圈查看后同步数据
    ON_STG_MOMENT_NEW_MSG_REFRESH,
    //网络改变
    ON_NETWORK_STATE_CHANGE,

    //朋友圈底部栏tip显示与隐藏
    ADD_TIP_ON_MOMENT_BOTTOM_BAR,
    HIDE_TIP_ON_MOMENT_BOTTOM_BAR,

    ON_NEW_MOMENT_TIP,

    //从消息主页切换到朋友圈模块
    ON_ENTER_MOMENT_ACTIVITY,

    ON_FEED_PAGE_REFRESH,
    /**
     * Two parallel remark triples, one with the USER prefix and one with the ROLE prefix.
     */
    ON_STG_USER_REMARK_ADD,
    ON_STG_USER_REMARK_MOD,
    ON_STG_USER_REMARK_DEL,
    ON_STG_ROLE_REMARK_ADD,
    ON_STG_ROLE_REMARK_MOD,
    ON_STG_ROLE_REMARK_DEL,

    /**
     * The two reject groups here define only ADD and DEL, with no MOD variant.
     */
    ON_STG_REJECT_PHONE_ADD,
    ON_STG_REJECT_PHONE_DEL,

    ON_STG_REJECT_MSG_ADD,
    ON_STG_REJECT_MSG_DEL,
    //荣誉模板
    ON_STG_HONOR_PIC_AVAIL,
    /**
     * After AVAIL come ADD, DEL and MOD, in that order, not the ADD, MOD, DEL order used
     * elsewhere.
     */
    ON_STG_HONOR_PIC_ADD,
    ON_STG_HONOR_PIC_DEL,
    ON_STG_HONOR_PIC_MOD,

    /**
     * A single change signal, outside any triple.
     */
    ON_STG_ROLE_CHANGED,
    //资讯栏目
    ON_STG_COLUMNINFO_ADD,
    ON_STG_COLUMNINFO_MOD,
    ON_STG_COLUMNINFO_DEL,
    //资讯栏目 订阅 取消
    ON_COLUMNINFO_CHANGE,

    //关闭意向编辑
    ON_JOB_PATTERN_CLOSE,
    //取消订阅资讯成功
    ON_UNRSS_COLUMN_SUCCESS,
    //订阅资讯成功
    ON_RSS_COLUMN_SUCCESS,
    //资讯栏目页关闭
    ON_CLOSE_COLUMN_INFO_DETAIL,
    //资讯详情页关闭
    ON_CLOSE_INFORMATION_DETAIL,
    //资讯标签页关闭
    ON_CLOSE_INFORMATION_TAGS,
    //资讯页加油消息
    ON_CHEER_CHANGE,

    //成就章节图片下载完成
    ON_ATTAINMENT_PIC_COMPLETE,
    //主角色切换
    ON_MAIN_ROLE_CHANGE,

    /**
     * The alarm triple is followed by ON_HERO_SUBSCRIBE_CHANGE, which belongs to no group.
     */
    ON_STG_ALARM_ADD,
    ON_STG_ALARM_MOD,
    ON_STG_ALARM_DEL,
    ON_HERO_SUBSCRIBE_CHANGE,
    //隐藏抽屉，进入朋友圈
    ON_STG_MOMENT_SLIDER_ENTER,
    //隐藏抽屉， 进入个人主页
    ON_STG_MOMENT_HOMEPAGE_ENTER,
    //侧边栏圈子未读
    ON_STG_MOMENT_SLIDER_UNREAD,
    //大厅页圈子未读
    ON_STG_MOMENT_LOBBY_UNREAD,
    //圈子侧滑Fragment
    ON_STG_MOMENT_CIRCLE_VIEW_CREATED,
    //圈子好友的朋友圈改变lastMomentId
    ON_STG_FRIEND_MOMENT_LAST_MOMENTID,


    /* 群，通用账号相关 */
    ON_COMMON_ROLE_CARD_DATA_UPDATE,
    ON_COMMON_ROLE_ICON_UPDATE,//更换头像成功
    ON_SHARE_RESULT,//分享结果
    ON_RECOMMEND_CHAT_ROOM_UPDATE,

    ON_JOB_SUBSCRIBE_STATE_CHANGE,
    ON_ROLE_CHANGE_NOVEST,
    ON_C2C_CHANGE,

    /**
     * GAME_START_TIME, NET_STAT and APP_START are among the few constants without the ON_ prefix.
     */
    GAME_START_TIME,

    /** 视频 **/
    ON_MOMENT_VIDEO_PAUSE,
    //资讯页视频暂停
    ON_ARTICLE_VIDEO_PAUSE,
    //资讯消息页资源主频道发生变化
    ON_INFO_CHANNEL_CHANGED,
    //资讯列表视频播放
    ON_INFO_LIST_VIDEO_PLAY,
    //新闻首页banner视频
    ON_BANNER_VIDEO_PLAY,

    NET_STAT,

    /** 车队功能*/
    ON_REGION_RECEIVE_INVITATION,
    ON_REGION_AGREED_INVITATION,
    ON_BATTLE_AUTO_MATCH,
    ON_BATTLE_RECOMMEND_INVITE,

    APP_START,

    ON_MARK_PIC_DEL,
    ON_MARK_PIC_ADD,

    ON_INFO_TAB_VISIBLE_CHANGE,

    ON_STG_SUGGEST_ADD,
    ON_STG_SUGGEST_MOD,
    ON_STG_SUGGEST_DEL,
    ON_STG_CIRCLE_ADD,
    ON_STG_CIRCLE_MOD,
    ON_STG_CIRCLE_DEL,
    /**
     * The circle group adds JOIN and JUMP_LOBBY after its triple, and the next two constants drop
     * the STG part of the prefix.
     */
    ON_STG_CIRCLE_JOIN,
    ON_STG_CIRCLE_JUMP_LOBBY,
    ON_JOIN_CIRCLE_SUCCESS,
    ON_LEAVE_CIRCLE_SUCCESS,
    ON_STG_CIRCLESHIP_ADD,
    ON_STG_CIRCLESHIP_MOD,
    ON_STG_CIRCLESHIP_DEL,

    /* 圈子热点 扩展数据 变化*/
    ON_STG_RECOMMAND_FEED_ADD,
    /**
     * Completes the RECOMMAND triple, spelled as it stands.
     */
    ON_STG_RECOMMAND_FEED_MOD,
    ON_STG_RECOMMAND_FEED_DEL,
    /*分享成功通知*/
    ON_STG_SHARE_SUCCESS,

    /*
     *圈子数据变化
     */
    ON_STG_CIRCLE_DATA_CHANGE,


    ON_HOMEPAGE_TAB_DATA_CHANGE,

    /**
     * 资讯列表滚动停止
     */
    ON_INFORMATION_SCROLL_IDLE,

    ON_GALLERY_TAB_CHANGE,

    /**
     * 选择区服回调
     */
    ON_ROLE_AREA_CHANGED,

    ON_ROLE_LIST_CHANGE_ROLE,


    ON_INFO_FOLLOW_USER_CHANGE,
    ON_SLIDE_MENU_ITEM_ADD,
    ON_SLIDE_MENU_ITEM_MOD,
    /**
     * ON_DYNAMIC_SHOW_RED_POINT sits between ITEM_MOD and ITEM_DEL, so that triple's constants are
     * not adjacent.
     */
    ON_DYNAMIC_SHOW_RED_POINT,
    ON_SLIDE_MENU_ITEM_DEL,
    ON_CHANNEL_SELECT,
    /**
     * js 向 Java native 传递action 消息。
     */
    ON_JS_POST_EVENT,
    /**
     * 刷新游戏气泡
     */
    ON_REFRESH_GAME_TAB,

    ON_UNBIND_ACCOUNT,
    ON_UNBIND_LOGIN_ACCOUNT,

    //添加账号完成
    ON_ADD_ACCOUNT_FINISH,

    //好友界面切换角色
    ON_FRIEND_SWITCH_ROLE,

    //请求主角色回调
    ON_GET_MAIN_ROLE_INFO,

    //设置朋友圈分类
    ON_SET_MOMENT_CLASSIFY,

    //设置用户分类
    ON_SET_CLASSIFY,

    //添加好友
    ON_ADD_FRIEND,

    //删除好友
    ON_DEL_FRIEND,

    //拉黑好友
    ON_ADD_FRIEND_TO_BLACKLIST,

    //取消拉黑好友
    ON_DEL_FRIEND_FROM_BLACKLIST,

    //删除陌生人
    ON_DEL_STRANGER,

    //更换手机号
    ON_BIND_TEL,

    ON_GET_RECOMMEND_USER_DATA_FINISH,

    ON_REFRESH_CHANNELS,
    ON_MAIN_DRAWER_OPEN,
    ON_OPEN_HIDE_ROLE,

    //对战平台 大厅 退出、进入 角色
    ON_COMMON_TWO_ROLE_CHANGE,

    //对战平台 动态页面 是否已经没有更多数据
    ON_FEED_STATE_CHANGED,
    //对战平台 旧数据迁移
    ON_DBUPGRADE_FROM_OLD_COMMON,
    //对战平台 武器评分结算
    ON_WEAPON_MAKE_SCORE_SUCCESS,

    ON_GAME_SUBSCRIBE_OR_CANCEL,

    //获取角色信息成功
    ON_GET_ROLE_INFO_SUCCESS,

    //电竞子游戏
    ON_SUB_GAME_SELECT_CHANGED,

    //大区选择
    ON_ROLE_AREA_SELECT_CHANGED,

    //热门群信息变化
    ON_STG_HOT_GROUP_CONTACT_MOD,

    //信息流需要显示提示红点
    ON_INFO_FLOW_RED_SHOW,
    //信息流需要隐藏提示红点
    ON_INFO_FLOW_RED_HIDE,
    //游戏选择引导页关闭
    ON_GAME_SELECT_GUIDE_CLOSE,
    //强制登出上报
    ON_LOGOUT_FORCE_PENGUIN_REPORT,

    ON_MOMENT_FORWORD,

    /**
     * A two-member pair with ADD and DEL only.
     */
    BOOK_ADD_FAV,
    BOOK_DEL_FAV,

    ON_BATTLE_ROLE_INFO_UPDATE,

    NEW_MAIL,

    ON_HOMEPAGE_TAB_TAB_CHANGED,
    /**
     * Appending new constants after this last one leaves every existing ordinal unchanged, while
     * inserting earlier shifts the ordinals of all constants after the insertion point.
     */
    APM_FRAGMENT_INFO;
}
