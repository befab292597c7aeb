/*
 * Bean for one packaging rule: an artifact pattern, target package and repository, lists of files,
 * versions and alias artifacts, and a Boolean optional flag. All fields are null until set, and
 * lists are kept by reference.
 */
package org.welderio.xmvn.config;

import java.util.List;

public class PackagingRule {

	/**
	 * An Artifact whose unset coordinates stay null; WriteConfiguration sets only groupId.
	 */
	private Artifact artifactGlob;

	private String targetPackage;

	private String targetRepository;

	/** String entries. */
	private List files;

	/** String entries. */
	private List versions;

	/** Artifact entries. */
	private List aliases;

	/**
	 * The writer test expects TRUE written as true, while an empty files list leaves no element.
	 */
	private Boolean optional;

	public Artifact getArtifactGlob() {
		return artifactGlob;
	}

	public void setArtifactGlob(Artifact artifactGlob) {
		this.artifactGlob = artifactGlob;
	}

	public String getTargetPackage() {
		return targetPackage;
	}

	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}

	public String getTargetRepository() {
		return targetRepository;
	}

	public void setTargetRepository(String targetRepository) {
		this.targetRepository = targetRepository;
	}

	public List getFiles() {
		return files;
	}

	public void setFiles(List files) {
		this.files = files;
	}

	public List getVersions() {
		return versions;
	}

	public void setVersions(List versions) {
		this.versions = versions;
	}

	public List getAliases() {
		return aliases;
	}

	public void setAliases(List aliases) {
		this.aliases = aliases;
	}

	public Boolean isOptional() {
		return optional;
	}

	public void setOptional(Boolean optional) {
		this.optional = optional;
	}

}
