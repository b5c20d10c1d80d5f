/*
 * Holds a single type string, set only through the constructor.
 */
package com.zalrarex.messenger.sms.inf;

public class OnUnlock {
    public String type;

    public OnUnlock(String type) {
        this.type = type;
    }
}
