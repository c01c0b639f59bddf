/*
 * Holds one note as stored locally and sent to the server in sync requests. Flags are the strings
 * "0" and "1", and callers compare against "1". Collect, top and recycle default to "0", while
 * is_share starts as null. isChecked is list-selection state and is not set by the full
 * constructor. contents holds either a JSON item list or older text with inline image tags, both
 * read by NoteAdapter.
 */
package com.zm.heinote.main.model;

import java.io.Serializable;

public class Note implements Serializable
{

	/**
	 * Local identity of the note, separate from the server-side contents_id.
	 */
	private Long id;

	/**
	 * 内容ID
	 */
	private Long contents_id;
	/**
	 * 内容
	 */
	private String contents;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 修改时间
	 */
	private long modify_date;

	/**
	 * 分类id
	 */
	private Long class_id;

	/**
	 * 分类名称
	 */
	private String note_name;

	/**
	 * 是否收藏
	 */
	private String is_collect = "0";

	/**
	 * 是否置顶
	 */
	private String is_top = "0";

	/**
	 * 是否是回收站
	 */
	private String is_recycle = "0";

	/**
	 * 是否是公开
	 */
	private String is_share;
	
	/**
	 * Transient UI selection flag used for the check icon; it has no constructor parameter and
	 * defaults to false.
	 */
	private boolean isChecked;

	public Note() {
	}

	/**
	 * Sets every persisted field but not isChecked, which stays false.
	 */
	public Note(Long id, Long contents_id, String contents, String title,
                long modify_date, Long class_id, String note_name,
				String is_collect, String is_top, String is_recycle, String is_share) {
		this.id = id;
		this.contents_id = contents_id;
		this.contents = contents;
		this.title = title;
		this.modify_date = modify_date;
		this.class_id = class_id;
		this.note_name = note_name;
		this.is_collect = is_collect;
		this.is_top = is_top;
		this.is_recycle = is_recycle;
		this.is_share = is_share;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getIs_recycle() {
		return is_recycle;
	}

	public void setIs_recycle(String is_recycle) {
		this.is_recycle = is_recycle;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getNote_name() {
		return note_name;
	}

	public void setNote_name(String note_name) {
		this.note_name = note_name;
	}

	public Long getClass_id() {
		return class_id;
	}

	public void setClass_id(Long class_id) {
		this.class_id = class_id;
	}

	public long getModify_date() {
		return modify_date;
	}

	public void setModify_date(long modify_date) {
		this.modify_date = modify_date;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public Long getContents_id() {
		return contents_id;
	}

	public void setContents_id(Long contents_id) {
		this.contents_id = contents_id;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
