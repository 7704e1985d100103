package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch): the places that a suggestion search found.
 */
public class SuggestionResultObject extends BaseObject {
    public int count;
    public List<SuggestionData> data = new ArrayList<>();

    /** A coordinate of a place. */
    public static class Location {
        public float lat;
        public float lng;
    }

    /** One place. */
    public static class SuggestionData {
        public String id = "";
        public String title = "";
        public String address = "";
        public String province = "";
        public String city = "";
        public Location location = new Location();
    }
}
