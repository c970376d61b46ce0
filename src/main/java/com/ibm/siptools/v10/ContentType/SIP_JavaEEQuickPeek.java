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
					in.reset();
				}
			} catch (IOException ex) {
				SIPToolsPlugin.getLocalLogger().info(ex.getMessage());
			}
		}
	}

	public final String SIPAPP_DOCTYPE = "sip-app";

	public static final int SIP_TYPE = 99;

	public final String SIPAPP_PUBLICID_1_0 = "-//Java Community Process//DTD SIP Application 1.0//EN";

	public final String SIPAPP_PUBLICID_1_1 = "-//Java Community Process//DTD SIP Application 1.1//EN";

	public final String SIPAPP_SYSTEMID_1_0 = "http://www.jcp.org/dtd/sip-app_1_0.dtd";

	public final String SIPAPP_SYSTEMID_1_1 = "http://www.jcp.org/dtd/sip-app-1.1.dtd";

	public final String SIPAPP_SCHEMA_1_0 = "http://www.jcp.org/xsd/sip-app_1_0.xsd";

	public final String SIPAPP_SCHEMA_1_1 = "http://www.jcp.org/xsd/sip-app_1_1.xsd";

	private XMLRootHandler handler = null;

	public int getType() {
		int type = super.getType();
		if (type == -1) {
			String rootName = handler.getRootName();
			if (rootName == null) {
				type = -1;
			} else if (rootName.equals(SIPAPP_DOCTYPE)) {
				type = SIP_TYPE;
			}
		}
		return type;
	}

	public int getVersion() {
		int version = super.getVersion();
		if (version == -1) {
			String publicID = handler.getDtdPublicID();
			String systemID = handler.getDtdSystemID();
			String schemaName = null;
			SIPToolsPlugin.DebugMessage("SIP_JavaEEQuickPeek.getVersion publicID="
					+ publicID);
			if (publicID == null || systemID == null) {
				if (handler.getRootAttributes() != null) {
					schemaName = handler.getRootAttributes().getValue(
							"xsi:schemaLocation");
				}
				if (schemaName == null) {
					version = -1;
					return version;
				}
			}
			switch (getType()) {
			case SIP_TYPE:
				if (publicID != null && systemID != null) {
					if (publicID.equals(SIPAPP_PUBLICID_1_0)
							&& systemID.equals(SIPAPP_SYSTEMID_1_0)) {
						version = 10;
					} else if (publicID.equals(SIPAPP_PUBLICID_1_1)
							&& systemID.equals(SIPAPP_SYSTEMID_1_1)) {
						version = 11;
					}
				} else if (schemaName != null) {
					List<String> locations = Arrays.asList(schemaName.split("\\s+"));
					if (locations.contains(SIPAPP_SCHEMA_1_0)) {
						version = 10;

					} else if (locations.contains(SIPAPP_SCHEMA_1_1)) {
						version = 11;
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
		if (javaEEVersion == -1) {
			int type = getType();
			int version = getVersion();
			switch (type) {
			case SIP_TYPE:
				switch (version) {
				case 10:
					javaEEVersion = 14;
					break;
				case 11:
					javaEEVersion = 50;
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
