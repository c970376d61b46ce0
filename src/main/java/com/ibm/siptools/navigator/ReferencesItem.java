package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * The references group of a SIP application.
 */
public class ReferencesItem extends SIPNavigatorItem {

	/**
	 * Its parent in the tree is the given application.
	 */
	public ReferencesItem(SipApplication sipApp) {
		super(sipApp);
	}
}
