/*
 * Runs the plug-in code outside a full IDE: startRuntime launches an OSGi framework through Atomos
 * from the class path and starts its bundles dependencies-first, createProject writes a descriptor
 * into a new workspace project, and the other helpers turn content types, navigator trees and
 * mapping elements into printable text. The runtime must be started before any project is created,
 * since the workspace and content type manager come from its bundles; main stops it in finally.
 */
package com.ibm.siptools;

import com.ibm.siptools.editor.sections.SipletMappingFilter;
import com.ibm.siptools.navigator.SIPProjectNavigatorContentProvider;
import com.ibm.siptools.v10.sipmodel.Condition;
import com.ibm.siptools.v10.sipmodel.SipApplication;
import com.ibm.siptools.v10.sipmodel.Siplet;
import com.ibm.siptools.v10.sipmodel.SipletMapping;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;
import org.w3c.dom.Element;

/**
 * Does Eclipse's part for the plug-in: starts Eclipse's runtime from the class
 * path, puts the sip.xml given as argument into a workspace project, and
 * prints its content type, the navigator tree of the project and what the
 * siplet mapping filter passes for each siplet.
 */
public class SIPToolsExample {

	public static Framework startRuntime() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		// The workspace and the framework storage each go in a fresh temporary directory, and
		// storage is cleaned on first init, so each run starts empty.
		config.put("osgi.instance.area", Files.createTempDirectory("workspace").toUri().toString());
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		// Atomos is told not to start bundles itself; the loops below start them in dependency
		// order instead.
		config.put("atomos.content.start", "false");
		Framework framework = Atomos.newAtomos().newFramework(config);
		framework.start();
		// Resolving every bundle first gives each a wiring, which start follows to find required
		// bundles.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		Set<Bundle> visited = new HashSet<Bundle>();
		Bundle[] bundles = framework.getBundleContext().getBundles();
		for (Bundle bundle : bundles) { // Declarative Services first: the content type manager is a component
			if ("org.apache.felix.scr".equals(bundle.getSymbolicName())) {
				start(bundle, visited);
			}
		}
		// The shared visited set makes this pass skip bundles already started along with
		// Declarative Services.
		for (Bundle bundle : bundles) {
			start(bundle, visited);
		}
		return framework;
	}

	/** Starts the bundle after the bundles it requires, as lazy activation would. */
	private static void start(Bundle bundle, Set<Bundle> visited) throws BundleException {
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		// visited.add is false for a bundle already seen, so each bundle starts at most once and
		// wiring cycles end.
		if (visited.add(bundle) && wiring != null) { // else an old jar that doesn't resolve here
			for (BundleWire wire : wiring.getRequiredWires(null)) {
				start(wire.getProvider().getBundle(), visited);
			}
			bundle.start();
		}
	}

	/** Creates a project holding the given contents, if any, as WebContent/WEB-INF/sip.xml. */
	public static IProject createProject(String name, InputStream sipXml) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Creating fails if a project of that name exists, so each call needs a new name, as the
		// tests use Sample, Sip11 and Web.
		project.create(null);
		project.open(null);
		if (sipXml != null) {
			// Folders are made parent first, since creating a folder needs its parent to exist.
			project.getFolder("WebContent").create(true, true, null);
			project.getFolder("WebContent/WEB-INF").create(true, true, null);
			project.getFile("WebContent/WEB-INF/sip.xml").create(sipXml, true, null);
		}
		return project;
	}

	public static String getContentTypeId(IFile file) throws Exception {
		try (InputStream in = file.getContents()) {
			// The stream is closed by try-with-resources after the content type manager has
			// matched on both contents and file name.
			return Platform.getContentTypeManager().findContentTypeFor(in, file.getName()).getId();
		}
	}

	/** The tree that the provider gives from the element down, one element a line. */
	public static String getTree(ITreeContentProvider provider, Object element, String indent) {
		// Each level adds two spaces of indent, e.g. project Sample, then two spaces and
		// SipApplication, then four spaces and SipletItem.
		String tree = indent + getLabel(element) + "\n";
		if (provider.hasChildren(element)) {
			for (Object child : provider.getChildren(element)) {
				tree += getTree(provider, child, indent + "  ");
			}
		}
		return tree;
	}

	/** The mappings, patterns and conditions of the application. */
	public static List<Object> getMappingElements(SipApplication sipApp) {
		List<Object> elements = new ArrayList<Object>();
		// Elements come in preorder per mapping: mapping, pattern, then conditions depth first, so
		// an and holding equal and contains gives five entries starting with the mapping.
		for (SipletMapping mapping : sipApp.getSipletMapping()) {
			elements.add(mapping);
			elements.add(mapping.getPattern());
			addConditions(elements, mapping.getPattern().getCondition());
		}
		return elements;
	}

	private static void addConditions(List<Object> elements, Condition condition) {
		elements.add(condition);
		for (Condition nested : condition.getConditions()) {
			addConditions(elements, nested);
		}
	}

	public static String getLabel(Object element) {
		if (element instanceof IProject) {
			return "project " + ((IProject) element).getName();
		} else if (element instanceof Siplet) {
			return "siplet " + ((Siplet) element).getName();
		} else if (element instanceof SipletMapping) {
			return "mapping of " + ((SipletMapping) element).getSiplet().getName();
		} else if (element instanceof Condition) {
			return ((Condition) element).getName();
		} else if (element instanceof Element) {
			return ((Element) element).getTagName();
		}
		// Other objects, such as SipApplication or the navigator group items, are labelled by
		// their simple class name.
		return element.getClass().getSimpleName();
	}

	public static void main(String[] args) throws Exception {
		Framework framework = startRuntime();
		try {
			IProject project = createProject("Sample", new FileInputStream(args[0]));
			System.out.println("Content type: " + getContentTypeId(project.getFile("WebContent/WEB-INF/sip.xml")));
			SIPProjectNavigatorContentProvider provider = new SIPProjectNavigatorContentProvider();
			System.out.print(getTree(provider, project, ""));
			SipApplication sipApp = (SipApplication) provider.getChildren(project)[0];
			System.out.println("getParent(SipApplication): " + getLabel(provider.getParent(sipApp)));

			SipletMappingFilter filter = new SipletMappingFilter();
			for (Siplet siplet : sipApp.getServlets()) {
				filter.setSiplet(siplet);
				List<String> labels = new ArrayList<String>();
				// Each siplet is set in turn on one filter, which then receives the same full
				// element array.
				for (Object element : filter.filter(null, sipApp, getMappingElements(sipApp).toArray())) {
					labels.add(getLabel(element));
				}
				System.out.println("Filter for siplet " + siplet.getName() + ": " + labels);
			}
		} finally {
			framework.stop();
			// A timeout of zero waits until the framework has fully stopped.
			framework.waitForStop(0);
		}
	}
}
