/*
 * Click callback that takes a view pager category and a payload of type T.
 */
package com.zalrarex.messenger.sms.inf;

public interface ViewPagerListener<T> {
    void onClick(TypeViewPager type, T data);

    enum TypeViewPager {
        TEMPLATES, CONTACT, IMAGE, EMOJI, AUDIO, VIDEO,DELAY
    }
}
