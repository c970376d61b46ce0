/*
 * Builds the SIP application model from a descriptor's root element in one pass: servlet children
 * become Siplet objects, servlet-mapping children become SipletMapping objects, and every other
 * child element is kept as-is, grouped by tag name, for the typed getters to return.
 */
package com.ibm.siptools.v10.sipmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The SIP application of a sip.xml: its siplets and siplet mappings, and the
 * other entries of the application as their XML elements.
 */
public class SipApplication extends EObjectImpl {

	private final List<Siplet> servlets = new ArrayList<Siplet>();

	private final List<SipletMapping> sipletMapping = new ArrayList<SipletMapping>();

	private final Map<String, List<Element>> entries = new HashMap<String, List<Element>>();

	/**
	 * Order matters: a mapping looks up its siplet among the servlets already read, so a servlet
	 * listed after its mapping is not found by it.
	 */
	public SipApplication(Element element) {
		for (Element child : getChildElements(element)) {
			if (child.getTagName().equals("servlet")) {
				servlets.add(new Siplet(child));
			} else if (child.getTagName().equals("servlet-mapping")) {
				sipletMapping.add(new SipletMapping(child, this));
			} else {
				getEntries(child.getTagName()).add(child);
			}
		}
	}

	private List<Element> getEntries(String tag) {
		// Asking for an absent tag stores and returns a new empty list, so these getters never
		// return null.
		return entries.computeIfAbsent(tag, key -> new ArrayList<Element>());
	}

	public List<Siplet> getServlets() {
		return servlets;
	}

	public List<SipletMapping> getSipletMapping() {
		return sipletMapping;
	}

	public List<Element> getEjbRefs() {
		return getEntries("ejb-ref");
	}

	public List<Element> getEjbLocalRefs() {
		return getEntries("ejb-local-ref");
	}

	public List<Element> getResourceRefs() {
		return getEntries("resource-ref");
	}

	public List<Element> getResourceEnvRefs() {
		return getEntries("resource-env-ref");
	}

	public List<Element> getSecurityRoles() {
		return getEntries("security-role");
	}

	public List<Element> getSecConstraints() {
		return getEntries("security-constraint");
	}

	public List<Element> getListeners() {
		return getEntries("listener");
	}

	static List<Element> getChildElements(Element element) {
		List<Element> children = new ArrayList<Element>();
		// Only direct element children are kept, in document order; text, whitespace and comment
		// nodes are skipped.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
}
