/*
 * Holds one content piece read-only. No constructor or setter assigns the fields, so anything left
 * out by the incoming data stays null, and width and height stay 0.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A piece of thread content: type "text" or "img", value the text or picture URL.
 */
public class YuboContentItem implements Serializable {

	private static final long serialVersionUID = 631200871636111610L;

	private String type;

	private String value;

	private int width;

	private int height;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
