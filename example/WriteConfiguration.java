/*
 * Builds one sample Configuration that fills every section of the model and prints the XML that
 * ConfigurationStaxWriter makes of it. One repository carries a DOM element as its configuration.
 * The output is encoded in the model encoding, which stays at its UTF-8 default here, so the bytes
 * match the XML declaration.
 */
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.welderio.xmvn.config.Artifact;
import org.welderio.xmvn.config.BuildSettings;
import org.welderio.xmvn.config.Configuration;
import org.welderio.xmvn.config.InstallerSettings;
import org.welderio.xmvn.config.PackagingRule;
import org.welderio.xmvn.config.Repository;
import org.welderio.xmvn.config.ResolverSettings;
import org.welderio.xmvn.config.Stereotype;
import org.welderio.xmvn.config.io.stax.ConfigurationStaxWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Fills a Configuration and writes it to standard output as XML. */
public class WriteConfiguration {

	/**
	 * The model's setters take raw Map and List types, so putting entries into the raw maps below
	 * raises unchecked warnings.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Configuration configuration = new Configuration();

		// LinkedHashMap keeps insertion order, so compilerSource is written before compilerTarget.
		Map properties = new LinkedHashMap();
		properties.put("compilerSource", "1.8");
		properties.put("compilerTarget", "1.8");
		configuration.setProperties(properties);

		Stereotype stereotype = new Stereotype();
		stereotype.setType("pom");
		Map repositoryProperties = new LinkedHashMap();
		repositoryProperties.put("root", "/usr/share/maven-repo");
		// The empty Document only serves to create the element. What the repository keeps is the
		// element itself, named configuration, with a root child.
		Document document = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().newDocument();
		Element repositoryConfiguration = document.createElement("configuration");
		repositoryConfiguration.appendChild(document.createElement("root"))
				.setTextContent("/usr/share/java");
		Repository system = new Repository();
		system.setId("system");
		system.setType("flat");
		system.setStereotypes(Arrays.asList(stereotype));
		system.setProperties(repositoryProperties);
		system.setConfiguration(repositoryConfiguration);
		// Only id and type are set on this repository; its stereotypes, properties, configuration
		// and filter stay null.
		Repository local = new Repository();
		local.setId("local");
		local.setType("maven");
		configuration.setRepositories(Arrays.asList(system, local));

		Artifact plugin = new Artifact();
		plugin.setGroupId("org.apache.maven.plugins");
		plugin.setArtifactId("maven-javadoc-plugin");
		BuildSettings buildSettings = new BuildSettings();
		buildSettings.setSkipTests(Boolean.TRUE);
		buildSettings.setSkippedPlugins(Arrays.asList(plugin));
		configuration.setBuildSettings(buildSettings);

		// Only groupId is set on this artifact; its other coordinates stay null.
		Artifact glob = new Artifact();
		glob.setGroupId("junit");
		PackagingRule rule = new PackagingRule();
		rule.setArtifactGlob(glob);
		rule.setTargetPackage("junit");
		rule.setFiles(Arrays.asList("junit.jar"));
		rule.setOptional(Boolean.FALSE);
		configuration.setArtifactManagement(Arrays.asList(rule));

		ResolverSettings resolverSettings = new ResolverSettings();
		resolverSettings.setLocalRepositories(Arrays.asList(".m2"));
		resolverSettings.setPrefixes(Arrays.asList("/"));
		configuration.setResolverSettings(resolverSettings);

		InstallerSettings installerSettings = new InstallerSettings();
		installerSettings.setDebug(Boolean.FALSE);
		installerSettings.setMetadataDir("maven-metadata");
		configuration.setInstallerSettings(installerSettings);

		// The bytes are encoded with the same name the writer puts in the declaration, so the two
		// agree. An unknown encoding name makes this constructor throw
		// UnsupportedEncodingException.
		Writer out = new OutputStreamWriter(System.out, configuration.getModelEncoding());
		new ConfigurationStaxWriter().write(out, configuration);
		// Flush instead of close. The OutputStreamWriter buffers its output, and closing it would
		// also close System.out.
		out.flush();
	}

}
