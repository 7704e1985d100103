package com.tencent.lbssearch.object.param;

/**
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch): the words of a place suggestion search.
 */
public class SuggestionParam {
    private String keyword = "";
    private String region = "";

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRegion() {
        return region;
    }
}
