/*
 * Callback for click and long click that carry only a type string.
 */
package com.zalrarex.messenger.sms.inf;

public interface AnymousInterface {
    void onClickFunction(String type);
    void onLongClickFunction(String type);

}
