package com.ibm.siptools.v10.sipmodel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.w3c.dom.Element;

/**
 * A condition of a pattern, contained by the pattern or by the and, or, not
 * condition that holds it.
 */
public class Condition extends EObjectImpl {

	private final String name;

	private final List<Condition> conditions = new ArrayList<Condition>();

	public Condition(Element element, InternalEObject container) {
		// Setting the container lets eContainer climb to the pattern, as SipModelUtils does.
		eBasicSetContainer(container, EOPPOSITE_FEATURE_BASE);
		name = element.getTagName();
		// The tag must match whole. Only and, or, not get nested conditions, and the children of
		// any other tag are ignored.
		if (name.matches("and|or|not")) {
			for (Element child : SipApplication.getChildElements(element)) {
				conditions.add(new Condition(child, this));
			}
		}
	}

	public String getName() {
		return name;
	}

	public List<Condition> getConditions() {
		return conditions;
	}
}
