package com.tencent.gamehelper.init;

import com.tencent.gamehelper.pay.MidasPayManager;
import com.tencent.gamehelper.stat.report.StringConverter;
import com.tencent.gamehelper.webview.WebViewUtil;

/**
 * Web URL 处理器初始化
 * 
 * 注册 WebViewUtil.getSig 作为 MidasPayManager 的 Token 提供器
 */
public class WebUrlHandlerInit {
    
    /**
     * Installs a converter that maps a URL to WebViewUtil.getSig(url) as MidasPayManager's token
     * provider. It must run before any payment asks for a token.
     */
    public static void register() {
        // 注册 WebViewUtil.getSig 作为 Token 提供器
        MidasPayManager.getInstance().setTokenProvider(new StringConverter() {
            @Override
            public String convert(String url) {
                return WebViewUtil.getSig(url);
            }
        });
    }
}
