/*
 * Hides every tree element except siplet mappings, conditions and patterns whose siplet equals the
 * one given to setSiplet; while no siplet is set, nothing passes. A mapping gives its siplet
 * directly, a condition is resolved through SipModelUtils, and a pattern goes through its owning
 * mapping.
 */
package com.ibm.siptools.editor.sections;

import com.ibm.siptools.sipmodel.v10.util.SipModelUtils;
import com.ibm.siptools.v10.sipmodel.Condition;
import com.ibm.siptools.v10.sipmodel.Pattern;
import com.ibm.siptools.v10.sipmodel.Siplet;
import com.ibm.siptools.v10.sipmodel.SipletMapping;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class SipletMappingFilter extends ViewerFilter {

	protected Siplet _siplet = null;

	public SipletMappingFilter() {
		super();
		_siplet = null;
	}

	public void setSiplet(Siplet siplet) {
		_siplet = siplet;
	}

	public Siplet getSiplet() {
		return _siplet;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {

		boolean pass = false;

		if (_siplet != null) {
			Siplet siplet = null;

			if (element instanceof SipletMapping) {
				siplet = ((SipletMapping) element).getSiplet();
			} else if (element instanceof Condition) {
				siplet = SipModelUtils.getSipletForCondition((Condition) element);
			} else if (element instanceof Pattern) {
				SipletMapping mapping = ((Pattern) element).getSipletMapping();
				if (mapping != null) {
					siplet = mapping.getSiplet();
				}
			}

			// Elements of other types, and patterns with no mapping, leave siplet null and are
			// rejected here.
			if (siplet != null) {
				if (_siplet.equals(siplet)) {
					pass = true;
				}
			}
		}

		return pass;

	}

}
