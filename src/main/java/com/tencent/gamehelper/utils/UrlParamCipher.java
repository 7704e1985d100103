/*
 * Replaces a URL's whole query string with a single _p parameter holding the encrypted, Base64
 * URL-safe form, and turns that parameter back into the plain query. Both directions use the key
 * from EncryptPostScene.getKey(null).
 */
package com.tencent.gamehelper.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.common.util.CipherUtil;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.netscene.EncryptPostScene;

public class UrlParamCipher {
    /**
     * url 添加 _p 加密参数
     */
    public static String encodeQueryParam(String url){
        if(!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            // With no '?' or nothing after it, the URL is returned unchanged. Otherwise
            // "page?a=1&b=2" becomes "page?_p=" followed by the encoded text, replacing every
            // original parameter.
            if (index >= 0 && index +1 != url.length()) {
                String query = url.substring(index + 1);
                if (!TextUtils.isEmpty(query)) {
                    String key = EncryptPostScene.getKey(null);
                    byte[] srcData = query.getBytes();
                    byte[] desData = CipherUtil.encrypt(srcData, key.getBytes());
                    query = Base64.encodeToString(desData, Base64.URL_SAFE);
                    query = JsonUtil.encode(query);
                    url = url.substring(0,index) + "?_p=" + query;
                }
            }
        }
        return url;
    }

    /**
     * 解密 _p 加密参数
     */
    public static String decodeQueryParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String encodeKey = uri.getQueryParameter("_p");
            // 返回的是 _p 参数的值，没有该参数时为 null
            url = encodeKey;
            if (!TextUtils.isEmpty(encodeKey)) {
                // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is
                // not caught here. A null from decrypt yields a null result.
                byte[] srcData = Base64.decode(encodeKey.getBytes(),Base64.URL_SAFE);
                byte[] desData = CipherUtil.decrypt(srcData, EncryptPostScene.getKey(null).getBytes());
                if (desData != null) {
                    url = new String(desData);
                }else {
                    url = null;
                }
            }
        }
        return url;
    }
}
