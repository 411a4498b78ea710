/*
 * Read-only trio of ids: user, channel and request. The field and getter names keep their
 * underscores.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

public class PushSdkRequest implements Serializable {

	private static final long serialVersionUID = -1566622676683807415L;

	private String user_id;

	private String channel_id;

	private String request_id;

	public String getUser_id() {
		return user_id;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public String getRequest_id() {
		return request_id;
	}
}
