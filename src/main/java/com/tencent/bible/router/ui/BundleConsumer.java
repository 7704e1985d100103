/*
 * Contract for code that takes a Context and a Bundle.
 */
package com.tencent.bible.router.ui;

import android.content.Context;
import android.os.Bundle;

public interface BundleConsumer {
    void accept(Context context, Bundle bundle);
}
