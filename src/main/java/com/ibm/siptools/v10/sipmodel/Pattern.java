package com.ibm.siptools.v10.sipmodel;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;

/**
 * The pattern of a siplet mapping, contained by it: holds its top condition.
 */
public class Pattern extends EObjectImpl {

	private final Condition condition;

	public Pattern(Element element, SipletMapping mapping) {
		// Setting the container is what getSipletMapping reads back.
		eBasicSetContainer(mapping, EOPPOSITE_FEATURE_BASE);
		// Only the first child element becomes the condition. A pattern without one throws.
		condition = new Condition(SipApplication.getChildElements(element).get(0), this);
	}

	public SipletMapping getSipletMapping() {
		return (SipletMapping) eContainer();
	}

	public Condition getCondition() {
		return condition;
	}
}
