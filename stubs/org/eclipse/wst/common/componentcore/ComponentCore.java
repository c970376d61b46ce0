/*
 * Stand-in for WTP's module core, which can't run outside a WTP install:
 * gives a component for an accessible project, null otherwise.
 */
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ComponentCore {

	public static IVirtualComponent createComponent(IProject project) {
		if (!project.isAccessible()) {
			return null;
		}
		return () -> project;
	}
}
