package com.sydato.persistence.guide;

/**
 * Plain row object for a schedule track with a name and a hex value string. Its id is set by
 * GuideTrackDao after insert.
 */
public class GuideTrack {

    /**
     * Null until the row is inserted.
     */
    private Long id;
    private String name;
    private String hexValue;

    public GuideTrack(Long id, String name, String hexValue) {
        this.id = id;
        this.name = name;
        this.hexValue = hexValue;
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

    public String getHexValue() {
        return hexValue;
    }
}
