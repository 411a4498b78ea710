/*
 * A serializable holder for two lists: SplashItem entries under splash and StreamAdvItem entries
 * under streamadv, both of which extend AdvItem.
 */
package com.callenia.qudiaoyu.model.submodel;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstData implements Serializable {

	private static final long serialVersionUID = -2521473425560555534L;

	/**
	 * Both lists are null until set and are returned by reference without being copied, so an
	 * empty response has to be checked for null.
	 */
	private ArrayList<SplashItem> splash;
	
	private ArrayList<StreamAdvItem> streamadv;

	public ArrayList<SplashItem> getSplash() {
		return splash;
	}

	public void setSplash(ArrayList<SplashItem> splash) {
		this.splash = splash;
	}

	public ArrayList<StreamAdvItem> getStreamadv() {
		return streamadv;
	}

	public void setStreamadv(ArrayList<StreamAdvItem> streamadv) {
		this.streamadv = streamadv;
	}

	

}
