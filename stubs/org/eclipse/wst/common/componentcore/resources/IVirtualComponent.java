/*
 * Stand-in for WTP's module core virtual component: only its project.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

public interface IVirtualComponent {

	IProject getProject();
}
