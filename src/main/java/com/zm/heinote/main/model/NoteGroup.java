/*
 * greenDAO stores id, class_id and note_name as columns. The three-argument constructor takes them
 * in that order, and the no-argument one is there for the DAO and for parsers.
 */
package com.zm.heinote.main.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A group (notebook). class_id is the server's id, null or 0 until the server has it. count and
 * checked are screen state only: transient keeps them out of the table and out of Gson.
 */
@Entity
public class NoteGroup {

    /**
     * A null id on insert lets the database assign the row id.
     */
    @Id
    private Long id;

    private Long class_id;

    private String note_name;

    /**
     * Never stored, so every group loaded from the table starts with count 0 and checked false
     * until a screen fills them in.
     */
    private transient long count;

    private transient boolean checked;

    public NoteGroup(Long id, Long class_id, String note_name) {
        this.id = id;
        this.class_id = class_id;
        this.note_name = note_name;
    }

    public NoteGroup() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClass_id() {
        return this.class_id;
    }

    public void setClass_id(Long class_id) {
        this.class_id = class_id;
    }

    public String getNote_name() {
        return this.note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
