package com.ibm.siptools.navigator;

import com.ibm.siptools.v10.sipmodel.SipApplication;

/**
 * The siplet mappings group of a SIP application.
 */
public class SipMappingItem extends SIPNavigatorItem {

	/**
	 * Its parent in the tree is the given application.
	 */
	public SipMappingItem(SipApplication sipApp) {
		super(sipApp);
	}
}
