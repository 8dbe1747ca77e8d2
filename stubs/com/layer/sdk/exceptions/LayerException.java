package com.layer.sdk.exceptions;

/** Stand-in for the hosted messaging service's error. */
public class LayerException extends RuntimeException {
    public LayerException(String message) {
        super(message);
    }
}
