/*
 * Bean for installer options: a Boolean debug flag and a metadata directory string, both null
 * until set.
 */
package org.welderio.xmvn.config;

public class InstallerSettings {

	private Boolean debug;

	private String metadataDir;

	public Boolean isDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	public String getMetadataDir() {
		return metadataDir;
	}

	public void setMetadataDir(String metadataDir) {
		this.metadataDir = metadataDir;
	}

}
