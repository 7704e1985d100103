/*
 * Wraps the form body built by GameNetScene in CipherUtil encryption before sending, and reverses
 * it on the reply. The reply is decrypted with the same key, then gunzipped only when a GH-gzip
 * response header is present. Both directions take their key bytes from the instance getTeaKey(),
 * which prefers the AppInfoProvider key and otherwise falls back to the fixed string of the static
 * getTeaKey. Encryption errors give a null body; decryption or decompression errors are logged and
 * reported to StatsReporter.
 */
package com.tencent.gamehelper.netscene.base;

import android.text.TextUtils;

import com.tencent.bible.utils.GzipUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.CipherUtil;
import com.tencent.gamehelper.netscene.AppInfoProvider;
import com.tencent.gamehelper.netscene.NetSceneManager;
import com.tencent.gamehelper.netscene.report.StatsReporter;

import java.util.Map;
import java.util.Set;

public abstract class EncryptedNetScene extends GameNetScene<byte[]> {

    @Override
    public byte[] buildRequestDatas() {
        // A null plain body is sent as null rather than encrypted.
        byte[] origin = buildOriginBody();
        if (origin != null) {
            try {
                return CipherUtil.encrypt(origin, getTeaKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 构建原始请求数据。
     * （子类如需要修改，请覆写本方法）
     */
    protected byte[] buildOriginBody() {
        return super.buildRequestDatas();
    }

    /**
     * 得到tea加密密钥
     */
    public static String getTeaKey(String url) {
        return "TEA_KEY_16_BYTES";
    }

    /**
     * 解密接收到的http响应数据，响应头带GH-gzip时再解压。
     * （子类如需要修改，请覆写本方法）
     */
    @Override
    protected byte[] transformResponseDatas(Map<String,String> headers, byte[] body) {
        byte[] newData = null;
        try {
            // If decompression throws, newData still holds the decrypted but still compressed
            // bytes, and those are returned; if decryption throws, null is returned.
            newData = CipherUtil.decrypt(body, getTeaKey());
            if (headers != null && newData != null) {
                Set<Map.Entry<String,String>> set = headers.entrySet();
                for (Map.Entry<String,String> entry : set)
                {
                    // Header names are compared ignoring case, and the break allows at most one
                    // decompression even if several entries match.
                    if (!GameNetScene.GH_ZIP_HEADER.equalsIgnoreCase(entry.getKey())) {
                        continue;
                    }
                    newData = GzipUtils.decompress(newData);
                    break;
                }
            }
        } catch (Throwable e) {
            TLog.e("ProtocolRequest","decrypt and gzip fail",e);
            reportDecryptFailed(headers,body,e);
        }
        return newData;
    }

    private void reportDecryptFailed(Map<String,String> headers,byte[] body, Throwable e) {
        StatsReporter.getInstance().reportDecryptFailed(getCmd(), headers, body, e);
    }
	protected byte[] getTeaKey() {
		AppInfoProvider appInfoProvider = NetSceneManager.getAppInfoProvider();
		if (appInfoProvider != null) {
			String key = appInfoProvider.getTeaKey();
			if (!TextUtils.isEmpty(key)) {
				return key.getBytes();
			}
		}
		// The static overload ignores its url argument, so every fallback gives the same key;
		// getBytes uses the platform default charset here and above.
		return getTeaKey("").getBytes();
	}
}
