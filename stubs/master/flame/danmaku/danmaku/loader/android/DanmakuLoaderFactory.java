package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: makes the loader of a data format; "bili" reads XML danmaku data into
 * bytes for BiliDanmukuParser.
 */
public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new ILoader() {
                private byte[] bytes;

                @Override
                public IDataSource<?> getDataSource() {
                    final byte[] data = bytes;
                    return new IDataSource<byte[]>() {
                        @Override
                        public byte[] data() {
                            return data;
                        }

                        @Override
                        public void release() {
                        }
                    };
                }

                @Override
                public void load(InputStream in) throws IllegalDataException {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        bytes = out.toByteArray();
                    } catch (IOException e) {
                        throw new IllegalDataException(e);
                    }
                }
            };
        }
        // Any other tag gives null in this stub, acfun included, unlike DanmakuFlameMaster, which
        // returns its AcFun loader for acfun.
        return null;
    }
}
