/*
 * Data-less event class; its type alone is the message.
 */
package com.sydato.util.eventbus;

public class CurrentUserUpdatedEvent {
}
