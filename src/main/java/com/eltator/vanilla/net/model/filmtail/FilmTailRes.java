/*
 * Serializable holder for a single filmtail string, read and replaced through its getter and
 * setter.
 */
package com.eltator.vanilla.net.model.filmtail;

import java.io.Serializable;

public class FilmTailRes implements Serializable {
    private String filmtail;

    public String getFilmtail() {
        return filmtail;
    }

    public void setFilmtail(String filmtail) {
        this.filmtail = filmtail;
    }
}
