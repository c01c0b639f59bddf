/*
 * The editor adapter picks each row's layout from getItemType. A rich note is a list of these rows
 * in display order.
 */
package com.zm.heinote.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the note editor: itemType 1 is text, 2 is an image at imgUri. The field names are
 * the JSON keys of the rich note format.
 */
public class NoteEditItem implements MultiItemEntity {

    /**
     * Starts as "" rather than null, so a new text row can be read or appended to before anything
     * is typed. imgUri stays null for text rows.
     */
    private String text = "";

    private int itemType;

    private String imgUri;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
