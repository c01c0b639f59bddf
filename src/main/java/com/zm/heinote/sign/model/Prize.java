/*
 * Only prize_name and prizeImage can be changed after parsing; every other field keeps what the
 * reply carried.
 */
package com.zm.heinote.sign.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A lottery prize. item is the wheel slot (0 none, 1 and 5 phone credit, 2 credit, 3 voucher code,
 * 4 notebook); status "1" means claimed; datetime is in seconds. prizeImage is the wheel icon,
 * local only, so it is transient.
 */
public class Prize implements Serializable {

    private String id;

    private int item;

    private String prize_name;

    private String prize;

    private String code;

    private String status;

    private long datetime;

    /**
     * Transient, so Java serialization leaves the bitmap out; a Prize passed in serialized form
     * arrives with prizeImage null and the icon has to be set again.
     */
    private transient Bitmap prizeImage;

    public String getId() {
        return id;
    }

    public int getItem() {
        return item;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getPrize() {
        return prize;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public long getDatetime() {
        return datetime;
    }

    public Bitmap getPrizeImage() {
        return prizeImage;
    }

    public void setPrizeImage(Bitmap prizeImage) {
        this.prizeImage = prizeImage;
    }
}
