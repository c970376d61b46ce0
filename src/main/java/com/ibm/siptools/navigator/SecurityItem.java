package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * The security group of a SIP application.
 */
public class SecurityItem extends SIPNavigatorItem {

	/**
	 * Its parent in the tree is the given application.
	 */
	public SecurityItem(SipApplication sipApp) {
		super(sipApp);
	}
}
