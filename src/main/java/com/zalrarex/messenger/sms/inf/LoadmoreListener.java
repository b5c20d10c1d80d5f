/*
 * Click callbacks plus a hook to request loading more items.
 */
package com.zalrarex.messenger.sms.inf;

public interface LoadmoreListener extends OnClickListener {
    void onLoadMore();
}
