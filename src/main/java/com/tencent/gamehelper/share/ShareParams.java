package com.tencent.gamehelper.share;

import android.os.Bundle;

/**
 * 请求分享的详细参数，基类
 */
public abstract class ShareParams {
    /**
     * 可选的扩展参数
     */
    public Bundle bundle;
}
