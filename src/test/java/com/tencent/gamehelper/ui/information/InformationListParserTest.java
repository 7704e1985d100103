/*
 * Checks how the parser merges a channel's promotion cards into an article list it changes in
 * place. With two articles and cards at positions 1, 4, 6 and 0, it expects only the first two
 * cards to be placed, and checks the card type each promotionType gives.
 */
package com.tencent.gamehelper.ui.information;

import static org.junit.Assert.assertEquals;

import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where a channel's promotion cards go in its article list, and which card each kind shows as. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InformationListParserTest {

    @Test
    public void cardsGoInAtTheirOneBasedPositionInTurnAndOutOfRangeOnesAreDropped() throws Exception {
        List<InformationBean> list = new ArrayList<>();
        for (String title : new String[]{"a", "b"}) {
            InformationBean article = new InformationBean();
            article.f_title = title;
            list.add(article);
        }
        // Trace on [a, b]: position 1 goes in at index 0, giving [top, a, b]; position 4 goes in
        // at index 3, the end of three items; position 6 lies past the end and position 0 before
        // the start, so both are dropped.
        JSONArray promotes = new JSONArray()
                .put(new JSONObject().put("title", "top").put("position", 1).put("promotionType", 0))
                .put(new JSONObject().put("title", "end").put("position", 4).put("promotionType", 1))
                .put(new JSONObject().put("title", "past").put("position", 6).put("promotionType", 2))
                .put(new JSONObject().put("title", "none").put("position", 0).put("promotionType", 2));
        // Only the "promotes" array of the object is read, and the cards are inserted into the
        // given list.
        InformationListParser.addPromotesFromJson(new JSONObject().put("promotes", promotes), list);

        List<String> titles = new ArrayList<>();
        for (InformationBean bean : list) {
            titles.add(bean.f_title);
        }
        assertEquals("[top, a, b, end]", titles.toString());
        // a button card and an article card
        assertEquals(12, list.get(0).f_type);
        // promotionType 1 gives type 13.
        assertEquals(13, list.get(3).f_type);
    }
}
