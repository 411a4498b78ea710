/*
 * Read-only advert data: id, image and link URL, a time window, a creation time and a closed flag.
 * FindFirstAdv extends it for the discovery tab's pager, which shows image and opens url.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * An advert (splash picture or stream ad). Times are in seconds.
 */
public class AdvItem implements Serializable {

	private static final long serialVersionUID = -3301942754006715862L;

	private String id;

	private String image;

	private String url;

	/**
	 * In seconds, so multiply by 1000 for a millisecond clock. For example, 60 becomes 60000.
	 */
	private long starttime;

	private long endtime;

	private long dateline;

	/**
	 * A boolean, so it reads false whenever it was never filled.
	 */
	private boolean closed;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public long getDateline() {
		return dateline;
	}

	public boolean isClosed() {
		return closed;
	}
}
