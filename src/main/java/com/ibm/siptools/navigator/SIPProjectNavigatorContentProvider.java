/*
 * Supplies the navigator tree for SIP projects: a project, or the Java project wrapping it, that
 * is a valid SIP module yields its SipApplication, which yields five fixed category items, and
 * each item yields the matching lists from the application model; siplets further yield their
 * params. hasChildren checks the same lists as getChildren without building arrays, and getParent
 * resolves only applications, siplet items and mapping items. The constructor registers a
 * workspace resource listener that dispose removes again, and inputChanged records the viewer in
 * currentViewer.
 */
package com.ibm.siptools.navigator;

import com.ibm.siptools.editmodel.SipArtifactEdit;
import com.ibm.siptools.plugin.SIPToolsPlugin;
import com.ibm.siptools.v10.sipmodel.SipApplication;
import com.ibm.siptools.v10.sipmodel.Siplet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jem.util.emf.workbench.ProjectUtilities;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.UnresolveableURIException;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * Builds the tree of SIP application model objects shown under a project in
 * the navigator.
 */

public class SIPProjectNavigatorContentProvider implements
		ITreeContentProvider, IElementChangedListener {

	/**
	 * The viewer last passed to inputChanged.
	 */
	protected AbstractTreeViewer currentViewer = null;

	public SIPProjectNavigatorContentProvider() {
		super();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The listener stays registered for the provider's lifetime; dispose removes this same
		// instance, so the field must keep referring to it until then.
		workspace.addResourceChangeListener(resourceChangeListener);
	}

	/**
	 * Compute the children of the parent element
	 * 
	 * @param parentElement
	 */
	public Object[] getChildren(Object parentElement) {
		// An empty array rather than null is returned for any unrecognised element and for any
		// node whose lists are empty or null.
		Object[] retVal = new Object[0];
		// A Java project is unwrapped to its underlying project so both kinds of node share the
		// branch below.
		if (parentElement instanceof IJavaProject) {
			parentElement = ((IJavaProject) parentElement).getProject();
		}

		if (parentElement instanceof IProject) {

			IVirtualComponent component = ComponentCore
					.createComponent((IProject) parentElement);

			ArrayList<SipApplication> children = new ArrayList<SipApplication>();

			SipArtifactEdit sipArtifactEdit = null;
			try {
				// Only SIP modules contribute a child; for any other project the result stays
				// empty.
				if (SipArtifactEdit.isValidSipModule(component)) {
					sipArtifactEdit = SipArtifactEdit
							.getSipArtifactEditForRead((IProject) parentElement);
					// The edit model is opened for read and disposed right after the
					// SipApplication is taken from it, so each call opens and releases it once.
					if (sipArtifactEdit != null) {
						children.add(sipArtifactEdit.getSipApp());
						sipArtifactEdit.dispose();
					}
				}
			} catch (UnresolveableURIException e) {
				// An unresolvable component URI is logged at info level and the project shows no
				// children.
				SIPToolsPlugin.getLocalLogger().info(e.getMessage());
			}

			if (children.size() > 0) {
				retVal = children.toArray();
			}

		} else if (parentElement instanceof SipApplication) {
			// The order of these adds is the display order of the five category nodes; each wraps
			// the same SipApplication as its parent.
			ArrayList<SIPNavigatorItem> retList = new ArrayList<SIPNavigatorItem>();
			retList.add(new SipletItem((SipApplication) parentElement));
			retList.add(new SipMappingItem((SipApplication) parentElement));
			retList.add(new ReferencesItem((SipApplication) parentElement));
			retList.add(new SecurityItem((SipApplication) parentElement));
			retList.add(new ListenersItem((SipApplication) parentElement));

			retVal = retList.toArray();
		} else if (parentElement instanceof SipletItem) {

			SipApplication sipApp = (SipApplication) ((SipletItem) parentElement)
					.getParent();
			List tmpList = sipApp.getServlets();
			if (tmpList != null && !tmpList.isEmpty()) {
				retVal = tmpList.toArray();
			}
		} else if (parentElement instanceof Siplet) {
			Siplet siplet = (Siplet) parentElement;
			List tmpList = siplet.getParams();
			if (tmpList != null && !tmpList.isEmpty()) {
				retVal = tmpList.toArray();
			}
		} else if (parentElement instanceof SipMappingItem) {

			SipApplication sipApp = (SipApplication) ((SipMappingItem) parentElement)
					.getParent();
			List tmpList = sipApp.getSipletMapping();
			if (tmpList != null && !tmpList.isEmpty()) {
				retVal = tmpList.toArray();
			}
		} else if (parentElement instanceof ReferencesItem) {

			SipApplication sipApp = (SipApplication) ((ReferencesItem) parentElement)
					.getParent();
			List tmpList = null;
			// The four reference kinds are concatenated in a fixed order: EJB refs, local EJB
			// refs, resource refs, then resource env refs; for example two EJB refs and one
			// resource ref give three children in that order.
			ArrayList retList = new ArrayList();

			tmpList = sipApp.getEjbRefs();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			tmpList = sipApp.getEjbLocalRefs();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			tmpList = sipApp.getResourceRefs();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			tmpList = sipApp.getResourceEnvRefs();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			retVal = retList.toArray();

		} else if (parentElement instanceof SecurityItem) {

			SipApplication sipApp = (SipApplication) ((SecurityItem) parentElement)
					.getParent();

			List tmpList = null;
			// Security roles come first, followed by security constraints.
			ArrayList retList = new ArrayList();

			tmpList = sipApp.getSecurityRoles();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			tmpList = sipApp.getSecConstraints();
			if (tmpList != null && !tmpList.isEmpty()) {
				retList.addAll(tmpList);
			}

			retVal = retList.toArray();

		} else if (parentElement instanceof ListenersItem) {

			SipApplication sipApp = (SipApplication) ((ListenersItem) parentElement)
					.getParent();
			List tmpList = sipApp.getListeners();
			if (tmpList != null && !tmpList.isEmpty()) {
				retVal = tmpList.toArray();
			}
		}

		return retVal;
	}

	/**
	 * Compute the objects parent
	 * 
	 * @param element
	 */
	public Object getParent(Object element) {
		// Only three element kinds have a known parent; every other element returns null.
		Object retVal = null;
		if (element instanceof SipApplication) {
			// The application's parent is its project, looked up from the model object itself.
			retVal = ProjectUtilities.getProject((SipApplication) element);
		} else if (element instanceof SipletItem) {
			retVal = ((SipletItem) element).getParent();
		} else if (element instanceof SipMappingItem) {
			retVal = ((SipMappingItem) element).getParent();
		}
		return retVal;
	}

	/**
	 * Determine if this node has children
	 * 
	 * @param element
	 */
	public boolean hasChildren(Object element) {
		boolean retVal = false;

		// For projects this only checks that the component is a SIP module, without opening the
		// edit model as getChildren does.
		if (element instanceof IProject) {

			IVirtualComponent component = ComponentCore
					.createComponent((IProject) element);

			try {
				if (SipArtifactEdit.isValidSipModule(component)) {
					retVal = true;
				}
			} catch (UnresolveableURIException e) {
				SIPToolsPlugin.getLocalLogger().info(e.getMessage());
			}

		} else if (element instanceof SipApplication) {
			// An application always has its five category items.
			retVal = true;
		} else if (element instanceof SipletItem) {
			List siplets = ((SipApplication) ((SipletItem) element).getParent())
					.getServlets();
			retVal = (siplets != null && siplets.size() > 0);
		} else if (element instanceof SipMappingItem) {
			List mappings = ((SipApplication) ((SipMappingItem) element)
					.getParent()).getSipletMapping();
			retVal = (mappings != null && mappings.size() > 0);
		} else if (element instanceof ReferencesItem) {

			SipApplication sipApp = (SipApplication) ((ReferencesItem) element)
					.getParent();
			// Returns as soon as any reference list is non-empty; the checking order differs from
			// getChildren but the result is the same as asking whether that concatenation is
			// non-empty.
			List refs = sipApp.getEjbLocalRefs();
			if (refs != null && refs.size() > 0) {
				return true;
			}

			refs = sipApp.getEjbRefs();
			if (refs != null && refs.size() > 0) {
				return true;
			}

			refs = sipApp.getResourceEnvRefs();
			if (refs != null && refs.size() > 0) {
				return true;
			}

			refs = sipApp.getResourceRefs();
			if (refs != null && refs.size() > 0) {
				return true;
			}

			retVal = false;

		} else if (element instanceof SecurityItem) {

			SipApplication sipApp = (SipApplication) ((SecurityItem) element)
					.getParent();

			// True if there is at least one role or one constraint, matching what getChildren
			// would list.
			List secs = sipApp.getSecurityRoles();
			if (secs != null && secs.size() > 0) {
				return true;
			}

			secs = sipApp.getSecConstraints();
			if (secs != null && secs.size() > 0) {
				return true;
			}

			retVal = false;

		} else if (element instanceof ListenersItem) {

			SipApplication sipApp = (SipApplication) ((ListenersItem) element)
					.getParent();

			List listeners = sipApp.getListeners();
			retVal = (listeners != null && listeners.size() > 0);
		} else if (element instanceof Siplet) {
			Siplet siplet = (Siplet) element;
			List tmpList = siplet.getParams();
			retVal = (tmpList != null && tmpList.size() > 0);
		}

		return retVal;
	}

	/**
	 * Get all the elements
	 * 
	 * @param inputElement
	 */
	public Object[] getElements(Object inputElement) {
		return null;
	}

	/**
	 * Dispose this provider
	 */
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
	}

	/**
	 * Now the input has changed, update information
	 * 
	 * @param viewer
	 * @param oldInput
	 * @param newInput
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The cast assumes the provider is hosted in a tree viewer; any other viewer type throws
		// ClassCastException.
		this.currentViewer = (AbstractTreeViewer) viewer;
	}

	/**
	 * Listen to changes from the java tree
	 * 
	 * @param event
	 */
	public void elementChanged(ElementChangedEvent event) {
	}

	/**
	 * Listen to changes from the resource tree
	 * 
	 * @param event
	 */
	protected IResourceChangeListener resourceChangeListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {

			// The delta can be null for some event types, hence the check before visiting it.
			IResourceDelta delta = event.getDelta(); 
			try {

				class ResourceDeltaVisitor implements IResourceDeltaVisitor {

					private boolean isChanged;

					private boolean isRemoved;

					private IResource res;

					/**
					 * Returning true makes the walk descend into every child delta.
					 */
					public boolean visit(IResourceDelta d) {
						return true;
					}

					public boolean isChanged() {
						return isChanged;
					}

					public boolean isRemoved() {
						return isRemoved;
					}

					public IResource getResource() {
						return res;
					}
				}
				ResourceDeltaVisitor visitor = new ResourceDeltaVisitor();
				if (delta != null) {
					delta.accept(visitor);
				}
			} catch (CoreException exception) {
				// A failure during the walk is logged at info level and not passed back to the
				// workspace.
				SIPToolsPlugin.getLocalLogger().info(exception.getMessage());
			}
		}
	};

}
