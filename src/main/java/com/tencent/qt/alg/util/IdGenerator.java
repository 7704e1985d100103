package com.tencent.qt.alg.util;

import com.tencent.common.util.ActivityUtil;

public final class IdGenerator {
    private IdGenerator() {
    }

    /** A view id no other generated view has. */
    public static int generateId() {
        return ActivityUtil.generateViewId();
    }
}
