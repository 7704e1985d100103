package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: reads XML danmaku data, one element d a danmaku, whose attribute p
 * holds "time in seconds,type,text size,colour".
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus result = new Danmakus();
        Object data = mDataSource == null ? null : mDataSource.data();
        if (!(data instanceof byte[])) {
            return result;
        }
        DanmakuFactory factory = new DanmakuFactory();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream((byte[]) data), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"d".equals(parser.getName())) {
                    continue;
                }
                String[] p = String.valueOf(parser.getAttributeValue(null, "p")).split(",");
                if (p.length < 4) {
                    continue;
                }
                BaseDanmaku d = factory.createDanmaku(Integer.parseInt(p[1]));
                // Types other than the four the factory makes are skipped here;
                // DanmakuFlameMaster's parser also builds special danmakus of type 7.
                if (d == null) {
                    continue;
                }
                d.setTime((long) (Float.parseFloat(p[0]) * 1000));
                // Size stays as written here; DanmakuFlameMaster scales it by display density.
                d.textSize = Float.parseFloat(p[2]);
                d.textColor = (int) (0xFF000000L | Long.parseLong(p[3]));
                d.text = parser.nextText();
                result.addItem(d);
            }
        } catch (Exception e) {
            // what was read so far stays
        }
        return result;
    }
}
