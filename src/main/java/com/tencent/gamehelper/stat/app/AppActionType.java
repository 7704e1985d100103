package com.tencent.gamehelper.stat.app;

/**
 * What the user did with a feed, as reported in a Behavior record.
 */
public enum AppActionType {
    action_type_view(1, "曝光"),
    action_type_click(2, "点击"),
    action_type_like(3, "点赞"),
    action_type_comment(4, "评论"),
    action_type_foward(5, "转发");

    private final int actionId;
    private final String actionName;

    AppActionType(int actionId, String actionName) {
        this.actionId = actionId;
        this.actionName = actionName;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }
}
