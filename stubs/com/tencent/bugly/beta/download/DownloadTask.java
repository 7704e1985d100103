// Stand-in for Bugly's upgrade download task (see Beta).
package com.tencent.bugly.beta.download;

public class DownloadTask {
}
