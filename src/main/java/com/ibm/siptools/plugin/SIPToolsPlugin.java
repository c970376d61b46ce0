/*
 * Gives the plug-in one shared java.util.logging logger; DebugMessage logs at FINE, shown only
 * when that level is enabled.
 */
package com.ibm.siptools.plugin;

import java.util.logging.Logger;

import org.eclipse.core.runtime.Plugin;

/**
 * The SIP tools plug-in.
 */
public class SIPToolsPlugin extends Plugin {

	private static final Logger logger = Logger.getLogger("com.ibm.siptools");

	public static Logger getLocalLogger() {
		return logger;
	}

	public static void DebugMessage(String message) {
		logger.fine(message);
	}
}
