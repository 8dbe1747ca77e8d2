/*
 * Plain row object for one menu item of a guide. It holds the tree link to its parent, a link URL,
 * an image, a purpose tag and a rank used for ordering. Only the id can change, through the
 * package-private setter that the DAO calls after insert.
 */
package com.sydato.persistence.guide;

public class GuideMenuItem {

    /**
     * Null until the item is inserted. It is boxed so the DAO can tell unsaved items from saved
     * ones.
     */
    private Long id;
    private long guideId;
    /**
     * 0 marks a top-level item, which MenuItemsPersistence uses to find a fallback home.
     */
    private long parentId;
    private String name;
    private String url;
    private String image;
    private String purpose;
    /**
     * Queries sort ascending, so lower ranks come first.
     */
    private int rank;

    public GuideMenuItem(Long id, long guideId, long parentId, String name, String url, String image,
                         String purpose, int rank) {
        this.id = id;
        this.guideId = guideId;
        this.parentId = parentId;
        this.name = name;
        this.url = url;
        this.image = image;
        this.purpose = purpose;
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public long getGuideId() {
        return guideId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getPurpose() {
        return purpose;
    }

    public int getRank() {
        return rank;
    }
}
