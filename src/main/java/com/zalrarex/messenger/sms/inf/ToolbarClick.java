package com.zalrarex.messenger.sms.inf;

/**
 * Callback with no arguments for a toolbar click.
 */
public interface ToolbarClick {
    void onClick();

}
