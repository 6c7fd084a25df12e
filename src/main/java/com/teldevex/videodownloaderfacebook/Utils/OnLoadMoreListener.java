/*
 * Single callback with no arguments and no result; implementers keep whatever state they need.
 */
package com.teldevex.videodownloaderfacebook.Utils;

public interface OnLoadMoreListener {
    void onLoadMore();
}
