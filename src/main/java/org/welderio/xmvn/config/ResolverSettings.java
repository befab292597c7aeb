/*
 * Bean for resolver options: Boolean debug and ignoreDuplicateMetadata flags, string lists of
 * local repositories, metadata repositories and prefixes, and a blacklist of Artifact entries. All
 * fields are null until set and kept by reference.
 */
package org.welderio.xmvn.config;

import java.util.List;

public class ResolverSettings {

	private Boolean debug;

	/** String entries. */
	private List localRepositories;

	/** String entries. */
	private List metadataRepositories;

	private Boolean ignoreDuplicateMetadata;

	/** String entries. */
	private List prefixes;

	/** Artifact entries. */
	private List blacklist;

	public Boolean isDebug() {
		return debug;
	}

	public void setDebug(Boolean debug) {
		this.debug = debug;
	}

	public List getLocalRepositories() {
		return localRepositories;
	}

	public void setLocalRepositories(List localRepositories) {
		this.localRepositories = localRepositories;
	}

	public List getMetadataRepositories() {
		return metadataRepositories;
	}

	public void setMetadataRepositories(List metadataRepositories) {
		this.metadataRepositories = metadataRepositories;
	}

	public Boolean isIgnoreDuplicateMetadata() {
		return ignoreDuplicateMetadata;
	}

	public void setIgnoreDuplicateMetadata(Boolean ignoreDuplicateMetadata) {
		this.ignoreDuplicateMetadata = ignoreDuplicateMetadata;
	}

	public List getPrefixes() {
		return prefixes;
	}

	/**
	 * The values are stored as plain strings. WriteConfiguration passes "/" here and ".m2" as a
	 * local repository, and nothing in this class checks them.
	 */
	public void setPrefixes(List prefixes) {
		this.prefixes = prefixes;
	}

	public List getBlacklist() {
		return blacklist;
	}

	public void setBlacklist(List blacklist) {
		this.blacklist = blacklist;
	}

}
