/*
 * Read-only praise record. All three values are kept as strings, including the seconds dateline,
 * so callers must parse dateline before doing any time arithmetic.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * A praise: who (uid) praised which thread (tid), dateline in seconds.
 */
public class YuboInfo implements Serializable {

	private static final long serialVersionUID = 6488255561890694923L;

	private String tid;

	private String uid;

	private String dateline;

	public String getTid() {
		return tid;
	}

	public String getUid() {
		return uid;
	}

	public String getDateline() {
		return dateline;
	}
}
