/*
 * Holds a servlet element's name and its init-param elements, the latter kept as raw DOM elements.
 */
package com.ibm.siptools.v10.sipmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;

/**
 * A siplet (a sip.xml servlet): its name and its init-param elements.
 */
public class Siplet extends EObjectImpl {

	private final String name;

	private final List<Element> params = new ArrayList<Element>();

	public Siplet(Element element) {
		// The first servlet-name at any depth is used, trimmed; without one, item(0) gives null
		// and construction fails.
		name = element.getElementsByTagName("servlet-name").item(0).getTextContent().trim();
		for (Element child : SipApplication.getChildElements(element)) {
			if (child.getTagName().equals("init-param")) {
				params.add(child);
			}
		}
	}

	public String getName() {
		return name;
	}

	public List<Element> getParams() {
		return params;
	}
}
