/*
 * Extends the Java EE quick peek so that SIP application descriptors get a type, a descriptor
 * version and a Java EE level. Each getter first asks the superclass and falls back to SIP rules
 * only when that returns UNKNOWN, using the root name, DTD ids and schema location captured by
 * this class's own XMLRootHandler parse in the constructor. getJavaEEVersion builds on getType and
 * getVersion, mapping SIP 1.0 to J2EE 1.4 and SIP 1.1 to Java EE 5.
 */
package com.ibm.siptools.v10.ContentType;

import com.ibm.siptools.plugin.SIPToolsPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jst.j2ee.internal.J2EEVersionConstants;
import org.eclipse.jst.jee.util.internal.JavaEEQuickPeek;
import org.eclipse.jst.jee.util.internal.XMLRootHandler;
import org.xml.sax.InputSource;

public class SIP_JavaEEQuickPeek extends JavaEEQuickPeek implements
		J2EEVersionConstants {

	/**
	 * Parses the stream into this class's own handler, then resets the stream; a parse failure is
	 * only logged, leaving the handler with whatever it recorded.
	 */
	public SIP_JavaEEQuickPeek(InputStream in) {
		super(in);
		try {
			InputSource inputSource = new InputSource(in);
			handler = new XMLRootHandler();
			handler.parseContents(inputSource);
		} catch (Exception ex) {
			SIPToolsPlugin.getLocalLogger().info(ex.getMessage());
		} finally {
			try {
				if (in != null) {
					// Resetting needs a stream that supports mark and reset; an IOException here
					// is logged and swallowed.
					in.reset();
				}
			} catch (IOException ex) {
				SIPToolsPlugin.getLocalLogger().info(ex.getMessage());
			}
		}
	}

	public final String SIPAPP_DOCTYPE = "sip-app";

	/**
	 * Type code for sip-app roots, returned by getType when the superclass reports UNKNOWN.
	 */
	public static final int SIP_TYPE = 99;

	public final String SIPAPP_PUBLICID_1_0 = "-//Java Community Process//DTD SIP Application 1.0//EN";

	public final String SIPAPP_PUBLICID_1_1 = "-//Java Community Process//DTD SIP Application 1.1//EN";

	public final String SIPAPP_SYSTEMID_1_0 = "http://www.jcp.org/dtd/sip-app_1_0.dtd";

	public final String SIPAPP_SYSTEMID_1_1 = "http://www.jcp.org/dtd/sip-app-1.1.dtd";

	public final String SIPAPP_SCHEMA_1_0 = "http://www.jcp.org/xsd/sip-app_1_0.xsd";

	public final String SIPAPP_SCHEMA_1_1 = "http://www.jcp.org/xsd/sip-app_1_1.xsd";

	/**
	 * Assigned in the constructor body, which runs after this null initializer, so the parsed
	 * handler is not overwritten.
	 */
	private XMLRootHandler handler = null;

	public int getType() {
		int type = super.getType();
		// Only an UNKNOWN superclass type is replaced; a root with any other name keeps UNKNOWN.
		if (type == UNKNOWN) {
			String rootName = handler.getRootName();
			if (rootName == null) {
				type = UNKNOWN;
			} else if (rootName.equals(SIPAPP_DOCTYPE)) {
				type = SIP_TYPE;
			}
		}
		return type;
	}

	public int getVersion() {
		int version = super.getVersion();
		if (version == UNKNOWN) {
			String publicID = handler.getDtdPublicID();
			String systemID = handler.getDtdSystemID();
			String schemaName = null;
			SIPToolsPlugin.DebugMessage("SIP_JavaEEQuickPeek.getVersion publicID="
					+ publicID);
			// With either DTD id missing, the version can only come from xsi:schemaLocation; with
			// no schema location either, the result is UNKNOWN.
			if (publicID == null || systemID == null) {
				if (handler.getRootAttributes() != null) {
					schemaName = handler.getRootAttributes().getValue(
							"xsi:schemaLocation");
				}
				if (schemaName == null) {
					version = UNKNOWN;
					return version;
				}
			}
			switch (getType()) {
			case SIP_TYPE:
				// Both DTD ids must belong to the same release; a 1.0 public id paired with a 1.1
				// system id leaves the version UNKNOWN.
				if (publicID != null && systemID != null) {
					if (publicID.equals(SIPAPP_PUBLICID_1_0)
							&& systemID.equals(SIPAPP_SYSTEMID_1_0)) {
						version = VERSION_1_0;
					} else if (publicID.equals(SIPAPP_PUBLICID_1_1)
							&& systemID.equals(SIPAPP_SYSTEMID_1_1)) {
						version = VERSION_1_1;
					}
				} else if (schemaName != null) {
					// schemaLocation holds whitespace-separated namespace and location entries, so
					// it is split and checked for an exact location entry; a value whose last
					// entry is the 1.1 schema location yields VERSION_1_1.
					List<String> locations = Arrays.asList(schemaName.split("\\s+"));
					if (locations.contains(SIPAPP_SCHEMA_1_0)) {
						version = VERSION_1_0;

					} else if (locations.contains(SIPAPP_SCHEMA_1_1)) {
						version = VERSION_1_1;
					}
				}
				break;
			}
		}
		SIPToolsPlugin.DebugMessage("SIP_JavaEEQuickPeek getVersion version="
				+ version);
		return version;
	}

	public int getJavaEEVersion() {
		int javaEEVersion = super.getJavaEEVersion();
		if (javaEEVersion == UNKNOWN) {
			int type = getType();
			int version = getVersion();
			switch (type) {
			case SIP_TYPE:
				// Versions other than 1.0 and 1.1 leave the Java EE level UNKNOWN.
				switch (version) {
				case VERSION_1_0:
					javaEEVersion = J2EE_1_4_ID;
					break;
				case VERSION_1_1:
					javaEEVersion = JEE_5_0_ID;
					break;
				}
				break;
			}
		}
		SIPToolsPlugin
				.DebugMessage("SIP_JavaEEQuickPeek getJavaEEVersion javaEEVersion="
						+ javaEEVersion);
		return javaEEVersion;
	}
}
