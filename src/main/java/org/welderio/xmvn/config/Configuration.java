/*
 * Root of the model: an encoding name plus six sections (properties, repositories, build settings,
 * artifact management, resolver settings and installer settings), each null until set. Setters
 * keep the caller's object itself, not a copy, so later changes to a passed list or map show up in
 * the model. The writer test expects the sections in this declared order and leaves out a section
 * that is null.
 */
package org.welderio.xmvn.config;

import java.util.List;
import java.util.Map;

public class Configuration {

	/** Declared in the XML header and used for the bytes of an OutputStream. */
	private String modelEncoding = "UTF-8";

	/** String keys to String values. */
	private Map properties;

	/** Repository entries. */
	private List repositories;

	private BuildSettings buildSettings;

	/** PackagingRule entries. */
	private List artifactManagement;

	private ResolverSettings resolverSettings;

	private InstallerSettings installerSettings;

	public String getModelEncoding() {
		return modelEncoding;
	}

	public void setModelEncoding(String modelEncoding) {
		this.modelEncoding = modelEncoding;
	}

	public Map getProperties() {
		return properties;
	}

	/**
	 * The writer test expects an empty map to produce no properties element at all, the same as
	 * null.
	 */
	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public List getRepositories() {
		return repositories;
	}

	public void setRepositories(List repositories) {
		this.repositories = repositories;
	}

	public BuildSettings getBuildSettings() {
		return buildSettings;
	}

	public void setBuildSettings(BuildSettings buildSettings) {
		this.buildSettings = buildSettings;
	}

	public List getArtifactManagement() {
		return artifactManagement;
	}

	public void setArtifactManagement(List artifactManagement) {
		this.artifactManagement = artifactManagement;
	}

	public ResolverSettings getResolverSettings() {
		return resolverSettings;
	}

	public void setResolverSettings(ResolverSettings resolverSettings) {
		this.resolverSettings = resolverSettings;
	}

	public InstallerSettings getInstallerSettings() {
		return installerSettings;
	}

	public void setInstallerSettings(InstallerSettings installerSettings) {
		this.installerSettings = installerSettings;
	}

}
