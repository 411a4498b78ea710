/*
 * Holds the session and user fields that every endpoint answer carries, all of them read-only.
 * Subclasses add one endpoint key each and inherit these getters. Because the class is
 * Serializable, a field added here appears in every subclass's serialized form.
 */
package com.callenia.qudiaoyu.model.variables;

import com.callenia.qudiaoyu.model.submodel.NoticeModel;
import com.callenia.qudiaoyu.model.submodel.Permission;

import java.io.Serializable;

/**
 * Keys common to every "Variables" object. Subclasses add the endpoint keys (data, members, ...),
 * which must not be declared here as well.
 */
public class BaseVariables implements Serializable {

	private static final long serialVersionUID = 8310462915071286412L;

	private String formhash;

	private String member_uid;

	private String member_username;

	private String member_avatar;

	private String verify5;

	private String auth;

	private NoticeModel notice;

	private Permission permission;

	public String getFormhash() {
		return formhash;
	}

	public String getMember_uid() {
		return member_uid;
	}

	public String getMember_username() {
		return member_username;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public String getVerify5() {
		return verify5;
	}

	public String getAuth() {
		return auth;
	}

	public NoticeModel getNotice() {
		return notice;
	}

	public Permission getPermission() {
		return permission;
	}
}
