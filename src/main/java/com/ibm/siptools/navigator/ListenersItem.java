package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * The listeners group of a SIP application.
 */
public class ListenersItem extends SIPNavigatorItem {

	/**
	 * Its parent in the tree is the given application.
	 */
	public ListenersItem(SipApplication sipApp) {
		super(sipApp);
	}
}
