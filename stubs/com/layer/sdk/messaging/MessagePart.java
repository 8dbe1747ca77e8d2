package com.layer.sdk.messaging;

/** Stand-in for a hosted messaging message part: a MIME type and its data. */
public class MessagePart {
    private final String mimeType;
    private final byte[] data;

    public MessagePart(String mimeType, byte[] data) {
        this.mimeType = mimeType;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getData() {
        return data;
    }
}
