/*
 * Stand-in for WTP's module core exception of a URI that names no resource.
 */
package org.eclipse.wst.common.componentcore;

public class UnresolveableURIException extends Exception {
}
