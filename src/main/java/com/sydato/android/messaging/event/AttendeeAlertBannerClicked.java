/*
 * Empty event type; the class alone identifies the click to whoever receives it.
 */
package com.sydato.android.messaging.event;

public class AttendeeAlertBannerClicked {
}
