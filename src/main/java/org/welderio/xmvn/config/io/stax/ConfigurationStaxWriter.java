/*
 * Serializes a Configuration object tree to XML through StAX. Both public write methods build
 * their own output factory, wrap its stream writer in an IndentingXMLStreamWriter and write the
 * XML declaration. They then call writeConfiguration, which hands each nested part to a private
 * writer method for that type. Each of those methods accepts null and then writes nothing.
 * Otherwise it opens an element named by its tagName argument and writes child elements only for
 * fields that are set and lists that are non-empty, in a fixed order, then closes the element. DOM
 * fragments held by a Repository are copied verbatim by the recursive writeDom.
 */
package org.welderio.xmvn.config.io.stax;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.welderio.xmvn.config.Artifact;
import org.welderio.xmvn.config.BuildSettings;
import org.welderio.xmvn.config.Configuration;
import org.welderio.xmvn.config.InstallerSettings;
import org.welderio.xmvn.config.PackagingRule;
import org.welderio.xmvn.config.Repository;
import org.welderio.xmvn.config.ResolverSettings;
import org.welderio.xmvn.config.Stereotype;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each public write call creates a new factory and serializer, so two calls share no stream or
 * writer state.
 */
public class ConfigurationStaxWriter {

	private int curId;

	private Map idMap = new HashMap();

	/**
	 * The Writer already fixes the character encoding, and getModelEncoding only goes into the
	 * declaration, so the caller must supply a Writer whose encoding matches the model's encoding.
	 */
	public void write(Writer writer, Configuration configuration)
			throws IOException, XMLStreamException {

		XMLOutputFactory factory = XMLOutputFactory
				.newInstance();

		// Keep carriage returns unescaped so Windows line endings survive
		boolean supportWindowsLineEndings = false;
		// Support is checked first because XMLOutputFactory.setProperty throws
		// IllegalArgumentException for a property the implementation does not recognise, so the
		// same code runs on Woodstox and on other StAX implementations.
		if (factory.isPropertySupported("com.ctc.wstx.outputEscapeCr")) {
			factory.setProperty("com.ctc.wstx.outputEscapeCr", Boolean.FALSE);
			supportWindowsLineEndings = true;
		}

		// Where a Stax2 implementation accepts this property, it is turned off so that a start and
		// end element with nothing between them are written as a pair rather than collapsed into a
		// self-closing tag.
		if (factory
				.isPropertySupported("org.codehaus.stax2.automaticEmptyElements")) {
			factory.setProperty("org.codehaus.stax2.automaticEmptyElements",
					Boolean.FALSE);
		}

		IndentingXMLStreamWriter serializer = new IndentingXMLStreamWriter(
				factory.createXMLStreamWriter(writer));

		// The newline is overridden only when the carriage-return escaping was switched off;
		// otherwise the wrapper keeps its own default.
		if (supportWindowsLineEndings) {
			serializer.setNewLine(serializer.getLineSeparator());
		}

		serializer.writeStartDocument(configuration.getModelEncoding(), "1.0");

		// The root element is always named configuration; a null configuration leaves a document
		// with only the declaration.
		writeConfiguration(configuration, "configuration", serializer);

		// Only the document is ended here; the Writer is not closed and stays owned by the caller.
		serializer.writeEndDocument();
		
	}

	/**
	 * Here the factory encodes bytes itself using the model encoding, the same value written into
	 * the declaration, so the two agree.
	 */
	public void write(OutputStream stream, Configuration configuration)
		throws IOException, XMLStreamException
	{

		XMLOutputFactory factory = XMLOutputFactory
				.newInstance();

		// Keep carriage returns unescaped so Windows line endings survive
		boolean supportWindowsLineEndings = false;
		if (factory.isPropertySupported("com.ctc.wstx.outputEscapeCr")) {
			factory.setProperty("com.ctc.wstx.outputEscapeCr", Boolean.FALSE);
			supportWindowsLineEndings = true;
		}

		if (factory
				.isPropertySupported("org.codehaus.stax2.automaticEmptyElements")) {
			factory.setProperty("org.codehaus.stax2.automaticEmptyElements",
					Boolean.FALSE);
		}

		IndentingXMLStreamWriter serializer = new IndentingXMLStreamWriter(
				factory.createXMLStreamWriter(stream, configuration.getModelEncoding()));

		if (supportWindowsLineEndings) {
			serializer.setNewLine(serializer.getLineSeparator());
		}

		serializer.writeStartDocument(configuration.getModelEncoding(), "1.0");

		writeConfiguration(configuration, "configuration", serializer);

		serializer.writeEndDocument();
		
	}

	/**
	 * Six coordinates are written in the order groupId, artifactId, version, classifier,
	 * stereotype, extension, each one only when non-null and non-empty. For example, groupId "g",
	 * artifactId "a" and every other field "" gives the tag element with just groupId and
	 * artifactId children. The wrapping element is written even if all six are skipped.
	 */
	private void writeArtifact(Artifact artifact, String tagName,
			XMLStreamWriter serializer) throws IOException, XMLStreamException {
		
		if (artifact != null) {
			
			serializer.writeStartElement(tagName);
			
			// Unlike the other writer methods, which test only for null, an empty string is
			// treated here the same as an absent value.
			if (artifact.getGroupId() != null
					&& !artifact.getGroupId().equals(""))

			{
				serializer.writeStartElement("groupId");
				
				serializer.writeCharacters(artifact.getGroupId());
				
				serializer.writeEndElement();
				
			}

			if (artifact.getArtifactId() != null
					&& !artifact.getArtifactId().equals(""))

			{
				serializer.writeStartElement("artifactId");
				
				serializer.writeCharacters(artifact.getArtifactId());
				
				serializer.writeEndElement();
				
			}

			if (artifact.getVersion() != null
					&& !artifact.getVersion().equals(""))

			{
				serializer.writeStartElement("version");
				
				serializer.writeCharacters(artifact.getVersion());
				
				serializer.writeEndElement();
				
			}

			if (artifact.getClassifier() != null
					&& !artifact.getClassifier().equals(""))

			{
				serializer.writeStartElement("classifier");
				
				serializer.writeCharacters(artifact.getClassifier());
				
				serializer.writeEndElement();
				
			}

			if (artifact.getStereotype() != null
					&& !artifact.getStereotype().equals(""))

			{
				serializer.writeStartElement("stereotype");
				
				serializer.writeCharacters(artifact.getStereotype());
				
				serializer.writeEndElement();
				
			}

			if (artifact.getExtension() != null
					&& !artifact.getExtension().equals(""))

			{
				serializer.writeStartElement("extension");
				
				serializer.writeCharacters(artifact.getExtension());
				
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * The flags are Boolean objects, so each has three states: null omits the element, and true or
	 * false is written as the text "true" or "false" by String.valueOf.
	 */
	private void writeBuildSettings(BuildSettings buildSettings,
			String tagName, XMLStreamWriter serializer) throws IOException,
			XMLStreamException {
		
		if (buildSettings != null) {
			
			serializer.writeStartElement(tagName);
			
			if (buildSettings.isDebug() != null) {
				serializer.writeStartElement("debug");
				
				serializer.writeCharacters(String.valueOf(buildSettings.isDebug()));
				
				serializer.writeEndElement();
				
			}

			if (buildSettings.isSkipTests() != null) {
				serializer.writeStartElement("skipTests");
				
				serializer.writeCharacters(String.valueOf(buildSettings
						.isSkipTests()));
				
				serializer.writeEndElement();
				
			}

			// A null or empty list omits the skippedPlugins wrapper entirely; each entry becomes a
			// plugin element through writeArtifact.
			if (buildSettings.getSkippedPlugins() != null
					&& buildSettings.getSkippedPlugins().size() > 0)

			{
				serializer.writeStartElement("skippedPlugins");
				
				Iterator iter = buildSettings.getSkippedPlugins().iterator();
				while (iter.hasNext()) {
					Artifact plugin = (Artifact) iter.next();
					
					writeArtifact(plugin, "plugin", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Children appear in the order properties, repositories, buildSettings, artifactManagement,
	 * resolverSettings, installerSettings; a part that is null or an empty collection is left out.
	 */
	private void writeConfiguration(Configuration configuration,
			String tagName, XMLStreamWriter serializer) throws IOException,
			XMLStreamException {
		
		if (configuration != null) {
			
			// The default namespace is bound before the start tag so the unprefixed root and all
			// its descendants belong to it, and the xmlns attribute can only be emitted after
			// writeStartElement because it attaches to the start tag that is currently open.
			serializer.setDefaultNamespace("http://fedorahosted.org/xmvn/CONFIG/3.2.0");
			
			serializer.writeStartElement(tagName);
			
			serializer.writeDefaultNamespace("http://fedorahosted.org/xmvn/CONFIG/3.2.0");
			
			// Each property key is used directly as an element name, so keys must be legal XML
			// names; entries come out in the map's own iteration order.
			if (configuration.getProperties() != null
					&& configuration.getProperties().size() > 0)

			{
				serializer.writeStartElement("properties");
				
				Iterator iter = configuration.getProperties().keySet()
						.iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = (String) configuration.getProperties().get(
							key);
					
					serializer.writeStartElement("" + key + "");
					
					serializer.writeCharacters(value);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			if (configuration.getRepositories() != null
					&& configuration.getRepositories().size() > 0)

			{
				serializer.writeStartElement("repositories");
				
				Iterator iter = configuration.getRepositories().iterator();
				while (iter.hasNext()) {
					Repository repository = (Repository) iter.next();
					
					writeRepository(repository, "repository", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			if (configuration.getBuildSettings() != null) {
				writeBuildSettings(configuration.getBuildSettings(),
						"buildSettings", serializer);
			}

			// Each packaging rule in the list is written as a rule element, in list order.
			if (configuration.getArtifactManagement() != null
					&& configuration.getArtifactManagement().size() > 0)

			{
				serializer.writeStartElement("artifactManagement");
				
				Iterator iter = configuration.getArtifactManagement().iterator();
				while (iter.hasNext()) {
					PackagingRule rule = (PackagingRule) iter.next();
					
					writePackagingRule(rule, "rule", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			if (configuration.getResolverSettings() != null) {
				writeResolverSettings(configuration.getResolverSettings(),
						"resolverSettings", serializer);
			}

			if (configuration.getInstallerSettings() != null) {
				writeInstallerSettings(configuration.getInstallerSettings(),
						"installerSettings", serializer);
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Copies a DOM element recursively, using its own tag name, so the output element name comes
	 * from the DOM rather than from a fixed tag. Attributes are written by node name and value.
	 * For example, an element filter with attribute a="1", text x and a child y is written back as
	 * the same shape.
	 */
	private void writeDom(Element dom, XMLStreamWriter serializer) throws XMLStreamException {

		serializer.writeStartElement(dom.getTagName());
		
		final NamedNodeMap attributes = dom.getAttributes();
		for (int i = 0; i < attributes.getLength(); i ++) {
			final Node attribute = attributes.item(i);
			serializer.writeAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}

		final NodeList children = dom.getChildNodes();
		for (int i = 0; i < children.getLength(); i ++) {
			final Node node = children.item(i);
			if (node instanceof Element) {
				writeDom((Element) node, serializer);
			}
			else {
				// Every non-element child, whatever its DOM node type, is written as escaped
				// character data taken from getTextContent.
				serializer.writeCharacters(node.getTextContent());
			}
		}
		
		serializer.writeEndElement();

	}
	
	/**
	 * metadataDir is checked only for null, so an empty string still produces an empty metadataDir
	 * element.
	 */
	private void writeInstallerSettings(InstallerSettings installerSettings,
			String tagName, XMLStreamWriter serializer) throws IOException,
			XMLStreamException {
		
		if (installerSettings != null) {
			
			serializer.writeStartElement(tagName);
			
			if (installerSettings.isDebug() != null) {
				serializer.writeStartElement("debug");
				
				serializer.writeCharacters(String.valueOf(installerSettings
						.isDebug()));
				
				serializer.writeEndElement();
				
			}

			if (installerSettings.getMetadataDir() != null) {
				serializer.writeStartElement("metadataDir");
				
				serializer.writeCharacters(installerSettings.getMetadataDir());
				
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Rule children are written in the order artifactGlob, targetPackage, targetRepository, files,
	 * versions, aliases, optional.
	 */
	private void writePackagingRule(PackagingRule packagingRule,
			String tagName, XMLStreamWriter serializer) throws IOException,
			XMLStreamException {
		
		if (packagingRule != null) {
			
			serializer.writeStartElement(tagName);
			
			// Because writeArtifact always writes its wrapper, a glob whose coordinates are all
			// empty still appears as an empty artifactGlob element.
			if (packagingRule.getArtifactGlob() != null) {
				
				writeArtifact(packagingRule.getArtifactGlob(), "artifactGlob",
						serializer);
				
			}

			if (packagingRule.getTargetPackage() != null) {
				serializer.writeStartElement("targetPackage");
				
				serializer.writeCharacters(packagingRule.getTargetPackage());
				
				serializer.writeEndElement();
				
			}

			if (packagingRule.getTargetRepository() != null) {
				serializer.writeStartElement("targetRepository");
				
				serializer.writeCharacters(packagingRule.getTargetRepository());
				
				serializer.writeEndElement();
				
			}

			// Each file path string becomes a file element under files; a null or empty list omits
			// the wrapper.
			if (packagingRule.getFiles() != null
					&& packagingRule.getFiles().size() > 0)

			{
				serializer.writeStartElement("files");
				
				Iterator iter = packagingRule.getFiles().iterator();
				while (iter.hasNext()) {
					String file = (String) iter.next();
					
					serializer.writeStartElement("file");
					
					serializer.writeCharacters(file);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			// Each version string becomes a version element; this is separate from the version
			// coordinate written inside an artifact.
			if (packagingRule.getVersions() != null
					&& packagingRule.getVersions().size() > 0)

			{
				serializer.writeStartElement("versions");
				
				Iterator iter = packagingRule.getVersions().iterator();
				while (iter.hasNext()) {
					String version = (String) iter.next();
					
					serializer.writeStartElement("version");
					
					serializer.writeCharacters(version);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			// Aliases are full artifacts, each written as an alias element with the same
			// empty-value skipping as writeArtifact.
			if (packagingRule.getAliases() != null
					&& packagingRule.getAliases().size() > 0)

			{
				serializer.writeStartElement("aliases");
				
				Iterator iter = packagingRule.getAliases().iterator();
				while (iter.hasNext()) {
					Artifact alias = (Artifact) iter.next();
					
					writeArtifact(alias, "alias", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			// optional follows the same three-state Boolean rule as the build and resolver flags.
			if (packagingRule.isOptional() != null) {
				serializer.writeStartElement("optional");
				
				serializer.writeCharacters(String.valueOf(packagingRule
						.isOptional()));
				
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Repository children are written in the order id, type, stereotypes, properties, then the
	 * configuration and filter DOM fragments.
	 */
	private void writeRepository(Repository repository, String tagName,
			XMLStreamWriter serializer) throws IOException, XMLStreamException {
		
		if (repository != null) {
			
			serializer.writeStartElement(tagName);
			
			if (repository.getId() != null) {
				serializer.writeStartElement("id");
				
				serializer.writeCharacters(repository.getId());
				
				serializer.writeEndElement();
				
			}

			if (repository.getType() != null) {
				serializer.writeStartElement("type");
				
				serializer.writeCharacters(repository.getType());
				
				serializer.writeEndElement();
				
			}

			if (repository.getStereotypes() != null
					&& repository.getStereotypes().size() > 0)

			{
				serializer.writeStartElement("stereotypes");
				
				Iterator iter = repository.getStereotypes().iterator();
				while (iter.hasNext()) {
					Stereotype stereotype = (Stereotype) iter.next();
					
					writeStereotype(stereotype, "stereotype", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			// Properties follow the same rule as the top-level ones: each key becomes an element
			// name and order follows the map.
			if (repository.getProperties() != null
					&& repository.getProperties().size() > 0)

			{
				serializer.writeStartElement("properties");
				
				Iterator iter = repository.getProperties().keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = (String) repository.getProperties().get(key);
					
					serializer.writeStartElement("" + key + "");
					
					serializer.writeCharacters(value);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			// The cast means the stored value must be a DOM Element, otherwise a
			// ClassCastException is thrown; the element keeps its own tag name, not a name chosen
			// here.
			if (repository.getConfiguration() != null) {
				writeDom((Element) repository.getConfiguration(), serializer);
			}

			if (repository.getFilter() != null) {
				writeDom((Element) repository.getFilter(), serializer);
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Both localRepositories and metadataRepositories use repository as the child element, so only
	 * the wrapping element tells the two lists apart.
	 */
	private void writeResolverSettings(ResolverSettings resolverSettings,
			String tagName, XMLStreamWriter serializer) throws IOException,
			XMLStreamException {
		
		if (resolverSettings != null) {
			
			serializer.writeStartElement(tagName);
			
			if (resolverSettings.isDebug() != null) {
				serializer.writeStartElement("debug");
				
				serializer.writeCharacters(String.valueOf(resolverSettings
						.isDebug()));
				
				serializer.writeEndElement();
				
			}

			if (resolverSettings.getLocalRepositories() != null
					&& resolverSettings.getLocalRepositories().size() > 0)

			{
				serializer.writeStartElement("localRepositories");
				
				Iterator iter = resolverSettings.getLocalRepositories()
						.iterator();
				while (iter.hasNext()) {
					String localRepository = (String) iter.next();
					
					serializer.writeStartElement("repository");
					
					serializer.writeCharacters(localRepository);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			if (resolverSettings.getMetadataRepositories() != null
					&& resolverSettings.getMetadataRepositories().size() > 0)

			{
				serializer.writeStartElement("metadataRepositories");
				
				Iterator iter = resolverSettings.getMetadataRepositories()
						.iterator();
				while (iter.hasNext()) {
					String metadataRepository = (String) iter.next();
					
					serializer.writeStartElement("repository");
					
					serializer.writeCharacters(metadataRepository);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			// Written only when set; null leaves the element out, as with debug.
			if (resolverSettings.isIgnoreDuplicateMetadata() != null) {
				serializer.writeStartElement("ignoreDuplicateMetadata");
				
				serializer.writeCharacters(String.valueOf(resolverSettings
						.isIgnoreDuplicateMetadata()));
				
				serializer.writeEndElement();
				
			}

			// Each prefix string becomes a prefix element; a null or empty list writes no prefixes
			// wrapper.
			if (resolverSettings.getPrefixes() != null
					&& resolverSettings.getPrefixes().size() > 0)

			{
				serializer.writeStartElement("prefixes");
				
				Iterator iter = resolverSettings.getPrefixes().iterator();
				while (iter.hasNext()) {
					String prefix = (String) iter.next();
					
					serializer.writeStartElement("prefix");
					
					serializer.writeCharacters(prefix);
					
					serializer.writeEndElement();
					
				}
				serializer.writeEndElement();
				
			}

			// Blacklisted entries are full artifacts, each written as an artifact element through
			// writeArtifact.
			if (resolverSettings.getBlacklist() != null
					&& resolverSettings.getBlacklist().size() > 0)

			{
				serializer.writeStartElement("blacklist");
				
				Iterator iter = resolverSettings.getBlacklist().iterator();
				while (iter.hasNext()) {
					Artifact artifact = (Artifact) iter.next();
					
					writeArtifact(artifact, "artifact", serializer);
					
				}
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

	/**
	 * Stereotype fields are written in the order type, extension, classifier, which differs from
	 * the artifact order, and each is checked only for null, so empty strings are written as empty
	 * elements.
	 */
	private void writeStereotype(Stereotype stereotype, String tagName,
			XMLStreamWriter serializer) throws IOException, XMLStreamException {
		
		if (stereotype != null) {
			
			serializer.writeStartElement(tagName);
			
			if (stereotype.getType() != null) {
				serializer.writeStartElement("type");
				
				serializer.writeCharacters(stereotype.getType());
				
				serializer.writeEndElement();
				
			}

			if (stereotype.getExtension() != null) {
				serializer.writeStartElement("extension");
				
				serializer.writeCharacters(stereotype.getExtension());
				
				serializer.writeEndElement();
				
			}

			if (stereotype.getClassifier() != null) {
				serializer.writeStartElement("classifier");
				
				serializer.writeCharacters(stereotype.getClassifier());
				
				serializer.writeEndElement();
				
			}

			serializer.writeEndElement();
			
		}
		
	}

}
