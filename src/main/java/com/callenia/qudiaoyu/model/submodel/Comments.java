/*
 * Read-only thread data plus one display type set by the client. The picture list holds PicsItem,
 * which is Serializable too, so the whole item can be serialized.
 */
package com.callenia.qudiaoyu.model.submodel;

import com.callenia.qudiaoyu.model.PicsItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The thread of an item in the mythread list.
 */
public class Comments implements Serializable {

	private static final long serialVersionUID = -8907186339906318643L;

	private String tid;

	private String author;

	private String authorid;

	private String avatar;

	private String content;

	private String subject;

	/**
	 * Kept as a String, so it must be parsed before it can be used as a number.
	 */
	private String dbdateline;

	private ArrayList<PicsItem> pics;

	/**
	 * Holds the raw int of a YuboCommentType. It starts at 0, which is the value of
	 * TYPE_NONE_IMAGE.
	 */
	private int yuboCommentType;

	public String getTid() {
		return tid;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getSubject() {
		return subject;
	}

	public String getDbdateline() {
		return dbdateline;
	}

	public ArrayList<PicsItem> getPics() {
		return pics;
	}

	/**
	 * Takes a plain int, so callers pass YuboCommentType.X.value(), for example 1 for
	 * TYPE_HAVE_IMAGE.
	 */
	public void setYuboCommentType(int yuboCommentType) {
		this.yuboCommentType = yuboCommentType;
	}

	/**
	 * Maps the two display types to the ints stored in yuboCommentType: 0 for no image and 1 for
	 * having an image.
	 */
	public enum YuboCommentType {
		TYPE_NONE_IMAGE(0), TYPE_HAVE_IMAGE(1);

		private final int value;

		YuboCommentType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}
}
