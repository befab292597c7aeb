/*
 * Plain bean for one artifact's six string coordinates. Every field starts null, and each getter
 * returns exactly what its setter stored. The model reuses this class for skipped plugins,
 * packaging globs and aliases, and resolver blacklist entries, so a change here reaches each of
 * those.
 */
package org.welderio.xmvn.config;

public class Artifact {

	private String groupId;

	private String artifactId;

	private String version;

	private String classifier;

	private String stereotype;

	private String extension;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getClassifier() {
		return classifier;
	}

	public void setClassifier(String classifier) {
		this.classifier = classifier;
	}

	public String getStereotype() {
		return stereotype;
	}

	public void setStereotype(String stereotype) {
		this.stereotype = stereotype;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

}
