package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * The siplets group of a SIP application.
 */
public class SipletItem extends SIPNavigatorItem {

	/**
	 * Its parent in the tree is the given application.
	 */
	public SipletItem(SipApplication sipApp) {
		super(sipApp);
	}
}
