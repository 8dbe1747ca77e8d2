/*
 * Empty event-bus message posted when the clear button on a location row is tapped.
 */
package com.sydato.android.admin.sessions.util;

public class SelectedLocationClearedEvent {
}
