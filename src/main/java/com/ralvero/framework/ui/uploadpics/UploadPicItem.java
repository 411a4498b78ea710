/*
 * Plain mutable holder for one picture of a post. aid stays null until it is set, and nothing
 * links bitmap to filepath, so setting one does not update the other.
 */
package com.ralvero.framework.ui.uploadpics;

import android.graphics.Bitmap;

/**
 * One picture of a post: local file, decoded thumbnail, owner uid and the attachment id (aid)
 * the upload returned.
 */
public class UploadPicItem {

	private String aid;
	private Bitmap bitmap;
	private String filepath;
	private String uid;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
