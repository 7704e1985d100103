package com.tencent.gamehelper.ui.search;

import com.tencent.gamehelper.model.InformationBean;

/**
 * 资讯数据结构定义
 */
public class SearchInfoBean {
    // 关键词
    public String keyword;
    public  String title;
    public InformationBean information;
    /** The channel type of the item's channel ("text" when empty). */
    public String channelType;

    /**
     * Only the keyword is set here. title and information start null.
     */
    public SearchInfoBean(String keyword) {
        this.keyword = keyword;
    }

}
