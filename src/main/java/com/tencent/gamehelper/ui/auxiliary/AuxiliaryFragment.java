package com.tencent.gamehelper.ui.auxiliary;

import com.tencent.gamehelper.webview.WebViewFragment;

/**
 * The game auxiliary tab (type 10024, tag "auxiliary"): the page of the tab's function, shown like
 * any web tab (WebViewFragment loads the function of its button id); the page reads and sets the
 * auxiliary's switches through the script bridge (getAuxliaryPermStatus and its setter).
 */
public class AuxiliaryFragment extends WebViewFragment {
}
