/*
 * Plain row object for a point of interest: a name, a description, an image string, a categories
 * string and a rank. Only the id changes, set by GuidePoiDao after insert.
 */
package com.sydato.persistence.guide;

public class GuidePoi {

    /**
     * Null until the row is inserted.
     */
    private Long id;
    private String name;
    private String description;
    private String imageString;
    /**
     * Held as a single string and stored in one TEXT column.
     */
    private String categories;
    private int rank;

    public GuidePoi(Long id, String name, String description, String imageString, String categories, int rank) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageString = imageString;
        this.categories = categories;
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageString() {
        return imageString;
    }

    public String getCategories() {
        return categories;
    }

    public int getRank() {
        return rank;
    }
}
