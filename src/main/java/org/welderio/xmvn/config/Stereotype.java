/*
 * Bean naming one stereotype by type, extension and classifier strings, all null until set. A
 * Repository holds a list of them, and WriteConfiguration sets only type.
 */
package org.welderio.xmvn.config;

public class Stereotype {

	private String type;

	private String extension;

	private String classifier;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getClassifier() {
		return classifier;
	}

	public void setClassifier(String classifier) {
		this.classifier = classifier;
	}

}
