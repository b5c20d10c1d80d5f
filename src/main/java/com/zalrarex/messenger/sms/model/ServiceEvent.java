/*
 * Class with no fields or methods; it carries no data beyond its type.
 */
package com.zalrarex.messenger.sms.model;

public class ServiceEvent {
}
