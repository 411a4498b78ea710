package com.callenia.qudiaoyu.api;

public class SendReplyApi extends BasePostApi{
	public SendReplyApi(boolean cache) {
		super(cache);
		// Reply submission; replysubmit=yes is part of the fixed command.
		mCommand = "version=4&module=sendreply&replysubmit=yes";
	}

}
