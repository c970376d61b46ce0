/*
 * JUnit tests of the plug-in running inside a real OSGi runtime: the class starts the framework
 * once, creates the Sample project from the sip.xml test resource, and every test reads that
 * shared project or creates its own under a new name. The tests cover content-type detection,
 * version reading by the quick peek, the navigator tree with its parent links, and the siplet
 * mapping filter.
 */
package com.ibm.siptools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.siptools.editor.sections.SipletMappingFilter;
import com.ibm.siptools.navigator.SIPNavigatorItem;
import com.ibm.siptools.navigator.SIPProjectNavigatorContentProvider;
import com.ibm.siptools.v10.ContentType.SIP_JavaEEQuickPeek;
import com.ibm.siptools.v10.sipmodel.SipApplication;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.launch.Framework;

public class SIPToolsTest {

	private static final String SIP_XML = "WebContent/WEB-INF/sip.xml";

	private static Framework framework;

	private static IProject sample;

	@BeforeClass
	public static void startRuntime() throws Exception {
		framework = SIPToolsExample.startRuntime();
		// The descriptor comes from the test class path root; the expected tree below depends on
		// its contents.
		sample = SIPToolsExample.createProject("Sample", SIPToolsTest.class.getResourceAsStream("/sip.xml"));
	}

	@AfterClass
	public static void stopRuntime() throws Exception {
		framework.stop();
		framework.waitForStop(0);
	}

	/**
	 * Builds a minimal empty sip-app document with a DTD doctype whose public id carries the given
	 * version.
	 */
	private static String doctype(String version, String systemId) {
		return "<!DOCTYPE sip-app PUBLIC \"-//Java Community Process//DTD SIP Application " + version
				+ "//EN\" \"http://www.jcp.org/dtd/" + systemId + "\"><sip-app/>";
	}

	/**
	 * Builds an empty sip-app that declares only an xsi:schemaLocation, with no doctype.
	 */
	private static String schema(String location) {
		return "<sip-app xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\""
				+ location + "\"/>";
	}

	@Test
	public void contentTypeIsSipForSip10Only() throws Exception {
		assertEquals("com.ibm.siptools.sipDD", SIPToolsExample.getContentTypeId(sample.getFile(SIP_XML)));
		IProject sip11 = SIPToolsExample.createProject("Sip11",
				new ByteArrayInputStream(doctype("1.1", "sip-app-1.1.dtd").getBytes()));
		// A version 1.1 descriptor is expected to fall back to the generic XML content type rather
		// than the SIP one.
		assertEquals("org.eclipse.core.runtime.xml", SIPToolsExample.getContentTypeId(sip11.getFile(SIP_XML)));
	}

	@Test
	public void quickPeekReadsVersionFromDoctypeOrSchema() {
		String[] files = { doctype("1.0", "sip-app_1_0.dtd"), doctype("1.1", "sip-app-1.1.dtd"),
				schema("http://www.jcp.org/xml/ns/sipservlet http://www.jcp.org/xsd/sip-app_1_0.xsd"),
				schema("http://www.jcp.org/xsd/sip-app_1_1.xsd"),
				"<project/>" };
		// Each pair is the expected version and Java EE version for the file at the same index;
		// the plain project file expects -1 for both.
		int[][] versions = { { 10, 14 }, { 11, 50 }, { 10, 14 }, { 11, 50 }, { -1, -1 } };
		for (int i = 0; i < files.length; i++) {
			SIP_JavaEEQuickPeek quickPeek = new SIP_JavaEEQuickPeek(new ByteArrayInputStream(files[i].getBytes()));
			assertArrayEquals(files[i], versions[i],
					new int[] { quickPeek.getVersion(), quickPeek.getJavaEEVersion() });
		}
	}

	@Test
	public void navigatorShowsSipApplicationTree() {
		SIPProjectNavigatorContentProvider provider = new SIPProjectNavigatorContentProvider();
		// Groups appear in a fixed order under the application, and reference and security entries
		// are listed by tag name.
		assertEquals("project Sample\n  SipApplication\n"
				+ "    SipletItem\n      siplet Proxy\n        init-param\n        init-param\n      siplet Registrar\n"
				+ "    SipMappingItem\n      mapping of Proxy\n      mapping of Registrar\n"
				+ "    ReferencesItem\n      ejb-ref\n      ejb-local-ref\n      resource-ref\n      resource-env-ref\n"
				+ "    SecurityItem\n      security-role\n      security-constraint\n"
				+ "    ListenersItem\n      listener\n", SIPToolsExample.getTree(provider, sample, ""));
		Object sipApp = provider.getChildren(sample)[0];
		// getParent must walk back up: application to project, group item to application.
		assertEquals(sample, provider.getParent(sipApp));
		SIPNavigatorItem siplets = (SIPNavigatorItem) provider.getChildren(sipApp)[0];
		assertEquals(sipApp, provider.getParent(siplets));
	}

	@Test
	public void navigatorShowsNothingWithoutSipXml() throws Exception {
		SIPProjectNavigatorContentProvider provider = new SIPProjectNavigatorContentProvider();
		IProject web = SIPToolsExample.createProject("Web", null);
		// A project without the descriptor yields no children at all, not an empty application.
		assertFalse(provider.hasChildren(web));
		assertEquals(0, provider.getChildren(web).length);
	}

	@Test
	public void mappingFilterPassesOneSipletsElements() {
		SipApplication sipApp = (SipApplication) new SIPProjectNavigatorContentProvider().getChildren(sample)[0];
		List<Object> elements = SIPToolsExample.getMappingElements(sipApp);
		SipletMappingFilter filter = new SipletMappingFilter();
		// With no siplet set the filter passes nothing.
		assertEquals(0, filter.filter(null, sipApp, elements.toArray()).length);
		filter.setSiplet(sipApp.getServlets().get(0));
		// the Proxy mapping, its pattern, and, and the equal and contains that and holds
		assertArrayEquals(elements.subList(0, 5).toArray(), filter.filter(null, sipApp, elements.toArray()));
	}
}
