/*
 * Recognises deployment descriptors by first asking the standard J2EE describer and, only when it
 * does not answer VALID, peeking at the same stream with SIP_JavaEEQuickPeek. A sip-app root at
 * version 1.0 is then reported VALID; every other case keeps the standard describer's answer.
 */
package com.ibm.siptools.v10.ContentType;

import com.ibm.siptools.plugin.SIPToolsPlugin;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.jst.j2ee.contenttype.J2EEContentDescriber;

public final class SIP_J2EEContentDescriber implements IContentDescriber {

	private static final J2EEContentDescriber describer = new J2EEContentDescriber();

	/**
	 * @see org.eclipse.jst.j2ee.contenttype.J2EEContentDescriber#describe(InputStream,
	 *      IContentDescription)
	 */
	public int describe(InputStream contents, IContentDescription description)
			throws IOException {
		int result = describer.describe(contents, description);
		if (result != IContentDescriber.VALID) {
			// The peek reads the stream the standard describer has already read and resets it
			// afterwards.
			SIP_JavaEEQuickPeek quickPeek = new SIP_JavaEEQuickPeek(contents);
			switch (quickPeek.getType()) {
			case SIP_JavaEEQuickPeek.SIP_TYPE:
				switch (quickPeek.getVersion()) {
				case SIP_JavaEEQuickPeek.VERSION_1_0:
					// A SIP 1.1 descriptor falls to the default branch and keeps the standard
					// describer's result.
					result = IContentDescriber.VALID;
					break;
				default:
					break;
				}
				break;
			}
		}
		SIPToolsPlugin.DebugMessage("SIP_J2EEContentDescriber.describe result="
				+ result);
		return result;
	}

	public QualifiedName[] getSupportedOptions() {
		return describer.getSupportedOptions();
	}
}
