/*
 * Loads a project's SIP deployment descriptor from a fixed project-relative path: the file is
 * parsed with DOM, its root element becomes a SipApplication model, and that model is added to an
 * EMF resource in a fresh resource set before being wrapped in an instance. isValidSipModule
 * checks only that the file exists, not that it parses.
 */
package com.ibm.siptools.editmodel;

import com.ibm.siptools.plugin.SIPToolsPlugin;
import com.ibm.siptools.v10.sipmodel.SipApplication;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jem.util.emf.workbench.WorkbenchURIConverterImpl;
import org.eclipse.wst.common.componentcore.UnresolveableURIException;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.w3c.dom.Element;

/**
 * Reads the SIP application of a project's WebContent/WEB-INF/sip.xml.
 */
public class SipArtifactEdit {

	private static final String SIP_XML = "WebContent/WEB-INF/sip.xml";

	private final SipApplication sipApp;

	private SipArtifactEdit(SipApplication sipApp) {
		this.sipApp = sipApp;
	}

	public static boolean isValidSipModule(IVirtualComponent component)
			throws UnresolveableURIException {
		// A null component gives false without touching the workspace; otherwise only the file's
		// existence decides the answer.
		return component != null
				&& component.getProject().getFile(SIP_XML).exists();
	}

	public static SipArtifactEdit getSipArtifactEditForRead(IProject project) {
		IFile file = project.getFile(SIP_XML);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These features stop the parser from fetching the DTD or external entities named in
			// the doctype, so parsing needs only the file itself.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = factory.newDocumentBuilder().parse(file.getLocation().toFile())
					.getDocumentElement();
			SipApplication sipApp = new SipApplication(root);
			ResourceSet resourceSet = new ResourceSetImpl();
			resourceSet.setURIConverter(new WorkbenchURIConverterImpl(project));
			Resource resource = new ResourceImpl(URI.createPlatformResourceURI(
					file.getFullPath().toString(), true));
			resourceSet.getResources().add(resource);
			resource.getContents().add(sipApp);
			return new SipArtifactEdit(sipApp);
		} catch (Exception e) {
			SIPToolsPlugin.getLocalLogger().info(e.getMessage());
			return null;
		}
	}

	public SipApplication getSipApp() {
		return sipApp;
	}

	/**
	 * Releases this edit; the application stays loaded for the viewer that
	 * shows it.
	 */
	public void dispose() {
	}
}
