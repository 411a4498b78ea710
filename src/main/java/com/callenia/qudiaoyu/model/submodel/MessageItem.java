/*
 * Status part of every response: a machine value, a display string and optional extra values.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;

/**
 * The "Message" object of a response; messageval ends with succeed/success/succ on success.
 */
public class MessageItem implements Serializable {

	private static final long serialVersionUID = -2803356108830271645L;

	private String messageval;

	private String messagestr;

	private Values values;

	public String getMessageval() {
		return messageval;
	}

	public void setMessageval(String messageval) {
		this.messageval = messageval;
	}

	public String getMessagestr() {
		return messagestr;
	}

	public Values getValues() {
		return values;
	}

	/**
	 * Must be Serializable itself. Otherwise, serializing a MessageItem whose values are non-null
	 * throws NotSerializableException.
	 */
	public static class Values implements Serializable {

		private static final long serialVersionUID = 6081694325309818836L;

		private String favid;

		public String getFavid() {
			return favid;
		}
	}
}
