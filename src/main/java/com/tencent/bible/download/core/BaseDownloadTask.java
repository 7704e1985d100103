package com.tencent.bible.download.core;

import com.tencent.bible.download.base.DownloadTaskBase;

/** A download task, as the core listeners see it. */
public class BaseDownloadTask extends DownloadTaskBase {
}
