/*
 * Immutable, with no setters, so changing which tile is in use means building new Notepaper
 * objects.
 */
package com.zm.heinote.notepaper.model;

/**
 * A notepaper or theme tile: its label (may be null), drawable, resource name and whether it is
 * the one in use.
 */
public class Notepaper {

    private String name;

    private int imgResource;

    private String resName;

    private boolean inUse;

    public Notepaper(String name, int imgResource, String resName, boolean inUse) {
        this.name = name;
        this.imgResource = imgResource;
        this.resName = resName;
        this.inUse = inUse;
    }

    public String getName() {
        return name;
    }

    public int getImgResource() {
        return imgResource;
    }

    public String getResName() {
        return resName;
    }

    public boolean isInUse() {
        return inUse;
    }
}
