package com.sydato.persistence.guideset.guide;

/**
 * Immutable record of a guide's id, product identifier and owner id, as written to and read from
 * GuidebookDatabase's guides table.
 */
public class Guide {

    private final int guideId;
    private final String productIdentifier;
    private final int ownerId;

    public Guide(int guideId, String productIdentifier, int ownerId) {
        this.guideId = guideId;
        this.productIdentifier = productIdentifier;
        this.ownerId = ownerId;
    }

    public int getGuideId() {
        return guideId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public int getOwnerId() {
        return ownerId;
    }
}
