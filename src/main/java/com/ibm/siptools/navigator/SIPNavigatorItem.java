package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * A group of the navigator tree under a SIP application.
 */
public class SIPNavigatorItem {

	private final SipApplication sipApp;

	public SIPNavigatorItem(SipApplication sipApp) {
		this.sipApp = sipApp;
	}

	/**
	 * Gives the application from the constructor, so the tree climbs from a group to it.
	 */
	public Object getParent() {
		return sipApp;
	}
}
