/*
 * Serializable root of the response models. It holds the Message item shared by all responses,
 * while each subclass adds its own Variables payload and serialVersionUID.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.submodel.MessageItem;

import java.io.Serializable;

/**
 * Base of every response model. Subclasses declare their own Variables field.
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 3169254730842017011L;

	/**
	 * Its type must stay Serializable for any model holding a non-null Message to serialize.
	 */
	private MessageItem Message;

	public MessageItem getMessage() {
		return Message;
	}

	public void setMessage(MessageItem message) {
		this.Message = message;
	}
}
