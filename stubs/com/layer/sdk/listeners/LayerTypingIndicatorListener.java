package com.layer.sdk.listeners;

/** Stand-in for the hosted messaging service's typing states. */
public interface LayerTypingIndicatorListener {
    enum TypingIndicator {
        STARTED,
        FINISHED
    }
}
