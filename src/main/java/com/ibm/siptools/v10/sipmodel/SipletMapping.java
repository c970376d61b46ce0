package com.ibm.siptools.v10.sipmodel;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;

/**
 * A siplet mapping (a sip.xml servlet-mapping): the siplet it names and the
 * pattern that selects it.
 */
public class SipletMapping extends EObjectImpl {

	private Siplet siplet = null;

	private final Pattern pattern;

	public SipletMapping(Element element, SipApplication sipApp) {
		String name = element.getElementsByTagName("servlet-name").item(0).getTextContent().trim();
		// There is no break, so the last siplet with the name wins. No match leaves siplet null.
		for (Siplet candidate : sipApp.getServlets()) {
			if (candidate.getName().equals(name)) {
				siplet = candidate;
			}
		}
		// Takes the first pattern element at any depth. A mapping without one fails inside
		// Pattern.
		pattern = new Pattern((Element) element.getElementsByTagName("pattern").item(0), this);
	}

	public Siplet getSiplet() {
		return siplet;
	}

	public Pattern getPattern() {
		return pattern;
	}
}
