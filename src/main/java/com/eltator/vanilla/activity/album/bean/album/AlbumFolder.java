/*
 * Groups album items under a numeric id and a name, with chainable setters; sorting folders orders
 * them by item count, largest first.
 */
package com.eltator.vanilla.activity.album.bean.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder implements Comparable<AlbumFolder> {

    private int id;

    private String name;

    private List<IAlbumItem> mItems = new ArrayList<>();

    public AlbumFolder() {
    }

    public AlbumFolder add(IAlbumItem item) {
        mItems.add(item);
        return this;
    }

    public int getId() {
        return id;
    }

    public AlbumFolder setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AlbumFolder setName(String name) {
        this.name = name;
        return this;
    }

    public int size() {
        return mItems.size();
    }

    /**
     * Returns the live list, so changes made through it alter the folder.
     */
    public List<IAlbumItem> getItems() {
        return mItems;
    }

    @Override
    public int compareTo(AlbumFolder another) {
        // Sorts by size, descending: a folder of 3 items compared with one of 5 returns 1, which
        // puts the larger folder first.
        if (another.size() > size()) return 1;
        else if (another.size() < size()) return -1;
        return 0;
    }
}
