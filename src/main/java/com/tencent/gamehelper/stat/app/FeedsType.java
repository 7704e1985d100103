/*
 * A closed set of eight feed categories, each pairing a numeric id with a display label. The
 * private constructor means these constants are the only instances, so they can be compared by
 * reference, and FeedTypeToReportType turns a raw int into one of them.
 */
package com.tencent.gamehelper.stat.app;

public class FeedsType {
    public static final FeedsType TEXT_TYPE = new FeedsType(1, "文本");
    public static final FeedsType PHOTO_TYPE = new FeedsType(2, "图文");
    public static final FeedsType VIDEO_TYPE = new FeedsType(3, "视频");
    public static final FeedsType OUTLINK_TYPE = new FeedsType(4, " 外部链接");
    public static final FeedsType OUTVIDEO_TYPE = new FeedsType(5, "外部点开的视频");
    public static final FeedsType BUTTON_TYPE = new FeedsType(6, "按钮");
    public static final FeedsType FORWARD_TYPE = new FeedsType(7, "转发动态");
    public static final FeedsType ARTICLE_TYPE = new FeedsType(8, "长文文章");

    private int typeId;
    private String typeName;
    /**
     * Both fields are set once here and afterwards only read through the getters.
     */
    private FeedsType(int feedsType, String feedTypeName) {
        this.typeId = feedsType;
        this.typeName = feedTypeName;
    }

    /**
     * Ids 1 through 8 map to the constant with that id. Anything else, e.g. 0, 9 or a negative,
     * falls back to TEXT_TYPE, so the result is never null.
     */
    public static FeedsType FeedTypeToReportType(int type) {
        switch (type){
            case 1:
                return TEXT_TYPE;
            case 2:
                return PHOTO_TYPE;
            case 3:
                return VIDEO_TYPE;
            case 4:
                return OUTLINK_TYPE;
            case 5:
                return  OUTVIDEO_TYPE;
            case 6:
                return BUTTON_TYPE;
            case 7:
                return FORWARD_TYPE;
            case 8:
                return ARTICLE_TYPE;
            default:
                return TEXT_TYPE;
        }
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public String toString() {
        return "FeedsType{" +
                "typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                '}';
    }
}
