package com.layer.sdk.exceptions;

/**
 * Stand-in for the error of the hosted messaging service, which can't be had here.
 */
public class LayerException extends RuntimeException {
    public LayerException(String message) {
        super(message);
    }
}
