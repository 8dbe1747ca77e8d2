package com.sydato.util.eventbus;

/**
 * Posted (sticky) when the signed-in user or their profile changes.
 */
public class CurrentUserUpdatedEvent {
}
