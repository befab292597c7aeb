/*
 * Bean for build options: two Boolean flags and a raw list of artifacts to skip, all null until
 * set and stored by reference.
 */
package org.welderio.xmvn.config;

import java.util.List;

public class BuildSettings {

	/**
	 * Boolean rather than boolean, so null stays distinct from false. The writer test expects null
	 * left out and FALSE written as false.
	 */
	private Boolean debug;

	private Boolean skipTests;

	/** Artifact entries. */
	private List skippedPlugins;

	public Boolean isDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	public Boolean isSkipTests() {
		return skipTests;
	}

	public void setSkipTests(Boolean skipTests) {
		this.skipTests = skipTests;
	}

	public List getSkippedPlugins() {
		return skippedPlugins;
	}

	public void setSkippedPlugins(List skippedPlugins) {
		this.skippedPlugins = skippedPlugins;
	}

}
