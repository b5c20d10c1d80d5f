/*
 * An empty class: it holds no state and defines no behavior.
 */
package com.zalrarex.messenger.sms.adapter;

public class DraftAdapter {
}
