/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrarex.messenger.sms.ultils;

public class CreateImage {
}
