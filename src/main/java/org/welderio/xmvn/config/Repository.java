/*
 * Bean for one repository: id and type strings, a list of Stereotype entries, a string property
 * map, and two DOM element slots typed Object. All fields are null until set.
 */
package org.welderio.xmvn.config;

import java.util.List;
import java.util.Map;

public class Repository {

	private String id;

	private String type;

	/** Stereotype entries. */
	private List stereotypes;

	/** String keys to String values. */
	private Map properties;

	/** An org.w3c.dom.Element, written as it is. */
	private Object configuration;

	/** An org.w3c.dom.Element, written as it is. */
	private Object filter;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List getStereotypes() {
		return stereotypes;
	}

	public void setStereotypes(List stereotypes) {
		this.stereotypes = stereotypes;
	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}

	public Object getConfiguration() {
		return configuration;
	}

	/**
	 * The element is written under its own tag name, not this field's name. The test stores an
	 * element named settings and expects settings tags, while WriteConfiguration's element is
	 * itself named configuration.
	 */
	public void setConfiguration(Object configuration) {
		this.configuration = configuration;
	}

	public Object getFilter() {
		return filter;
	}

	public void setFilter(Object filter) {
		this.filter = filter;
	}

}
