package com.sydato.android.messaging.event;

/**
 * Asks the guide screen to close its menu drawer.
 */
public class MenuEvent {
}
