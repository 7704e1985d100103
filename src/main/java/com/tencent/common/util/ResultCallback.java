/*
 * A UriCallback under a second name; it declares no members of its own.
 */
package com.tencent.common.util;

public interface ResultCallback extends UriCallback {
}
