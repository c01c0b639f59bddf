/*
 * Callers check code before reading data, and must cast data to a Map or a List to match the
 * reply's shape.
 */
package com.zm.library.base.model;

/**
 * Server reply envelope: code 0 means success; data is a JSON object (Map) or array (List of Map)
 * as Gson parses it.
 */
public class Msg {
	private int code;
	private String message;
	private Object data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
