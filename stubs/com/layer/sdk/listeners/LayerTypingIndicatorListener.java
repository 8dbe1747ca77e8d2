package com.layer.sdk.listeners;

/**
 * Stand-in for the typing states of the hosted messaging service, which can't be had here.
 */
public interface LayerTypingIndicatorListener {
    enum TypingIndicator {
        STARTED,
        FINISHED
    }
}
