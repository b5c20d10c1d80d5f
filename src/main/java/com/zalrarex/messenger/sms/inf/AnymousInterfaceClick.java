/*
 * Callback for click and long click that carry a type string and a position.
 */
package com.zalrarex.messenger.sms.inf;

public interface AnymousInterfaceClick {
    void onClickAnymous(String type,int position);
    void onLongClickAnymous(String type,int position);

}
