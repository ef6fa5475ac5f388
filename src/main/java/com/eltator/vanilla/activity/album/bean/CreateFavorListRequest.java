/*
 * Holds a list name and an int privacy value, set only through the constructor and exposed by no
 * getters.
 */
package com.eltator.vanilla.activity.album.bean;

public class CreateFavorListRequest {

    private String name;
    private int privacy;

    public CreateFavorListRequest(String name, int privacy) {
        this.name = name;
        this.privacy = privacy;
    }
}
