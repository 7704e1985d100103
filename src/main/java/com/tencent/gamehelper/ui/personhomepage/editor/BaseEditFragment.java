/*
 * Base type for profile edit pages. EditActivity calls submit when its save button is tapped.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import com.tencent.gamehelper.BaseFragment;

public abstract class BaseEditFragment extends BaseFragment {
    protected abstract void submit();
}
