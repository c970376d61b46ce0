/*
 * Stand-in for WTP's J2EE content describer, which no served build holds:
 * VALID when JavaEEQuickPeek knows the type and version of the descriptor.
 */
package org.eclipse.jst.j2ee.contenttype;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.jst.j2ee.internal.J2EEVersionConstants;
import org.eclipse.jst.jee.util.internal.JavaEEQuickPeek;

public class J2EEContentDescriber implements IContentDescriber {

	public int describe(InputStream contents, IContentDescription description) throws IOException {
		JavaEEQuickPeek quickPeek = new JavaEEQuickPeek(contents);
		if (quickPeek.getType() != J2EEVersionConstants.UNKNOWN
				&& quickPeek.getVersion() != J2EEVersionConstants.UNKNOWN) {
			return VALID;
		}
		return INVALID;
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[0];
	}
}
