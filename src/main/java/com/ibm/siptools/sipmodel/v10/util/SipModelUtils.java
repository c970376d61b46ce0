package com.ibm.siptools.sipmodel.v10.util;

import com.ibm.siptools.v10.sipmodel.Condition;
import com.ibm.siptools.v10.sipmodel.Pattern;
import com.ibm.siptools.v10.sipmodel.Siplet;

import org.eclipse.emf.ecore.EObject;

public class SipModelUtils {

	/**
	 * Answers the siplet of the mapping whose pattern holds the condition, at
	 * any depth, or null where there is none.
	 */
	public static Siplet getSipletForCondition(Condition condition) {
		EObject container = condition.eContainer();
		// Climbs past nested and, or, not conditions. The first container that is not a condition
		// must be a Pattern, or the cast throws.
		while (container instanceof Condition) {
			container = container.eContainer();
		}
		return ((Pattern) container).getSipletMapping().getSiplet();
	}
}
