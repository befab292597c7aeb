/*
 * Checks the XML that ConfigurationStaxWriter produces from hand-built models, both as parsed DOM
 * and as exact text. Most tests write through the Writer overload into a string; one uses the
 * OutputStream overload to check the bytes of the model encoding. The assertions fix the section
 * order, two-space indentation per level, which null or empty values are left out, how repository
 * DOM elements are copied, and that line breaks follow the line.separator property.
 */
package org.welderio.xmvn.config.io.stax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.welderio.xmvn.config.Artifact;
import org.welderio.xmvn.config.BuildSettings;
import org.welderio.xmvn.config.Configuration;
import org.welderio.xmvn.config.InstallerSettings;
import org.welderio.xmvn.config.PackagingRule;
import org.welderio.xmvn.config.Repository;
import org.welderio.xmvn.config.ResolverSettings;
import org.welderio.xmvn.config.Stereotype;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The model takes raw Map and List types, so the raw puts below raise unchecked warnings; they are
 * silenced once for the whole class.
 */
@SuppressWarnings("unchecked")
class ConfigurationStaxWriterTest {

	private static String write(Configuration configuration) throws Exception {
		StringWriter out = new StringWriter();
		new ConfigurationStaxWriter().write(out, configuration);
		return out.toString();
	}

	/**
	 * Namespace awareness is needed for getNamespaceURI and getLocalName to report values, since a
	 * parser without it leaves local names null. Parsing from bytes lets the parser pick the
	 * charset from the XML declaration.
	 */
	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml))
				.getDocumentElement();
	}

	private static Artifact artifact(String groupId, String artifactId) {
		Artifact artifact = new Artifact();
		artifact.setGroupId(groupId);
		artifact.setArtifactId(artifactId);
		return artifact;
	}

	/**
	 * Only the id is set, and the first test expects such a repository to be written as a
	 * repository element holding just its id.
	 */
	private static Repository repository(String id) {
		Repository repository = new Repository();
		repository.setId(id);
		return repository;
	}

	@Test
	void writesEverySectionInOrderIndentedToWriter() throws Exception {
		Configuration configuration = new Configuration();
		// Insertion order makes a come before b, which the expected "1 2" and the exact prefix
		// text rely on.
		Map properties = new LinkedHashMap();
		properties.put("a", "1");
		properties.put("b", "2");
		configuration.setProperties(properties);
		configuration.setRepositories(Arrays.asList(repository("r1"), repository("r2")));
		BuildSettings buildSettings = new BuildSettings();
		buildSettings.setSkipTests(Boolean.TRUE);
		buildSettings.setSkippedPlugins(Arrays.asList(artifact("g", "p1"), artifact("g", "p2")));
		configuration.setBuildSettings(buildSettings);
		PackagingRule rule = new PackagingRule();
		rule.setTargetPackage("pkg");
		rule.setVersions(Arrays.asList("v1", "v2"));
		configuration.setArtifactManagement(Arrays.asList(rule));
		ResolverSettings resolverSettings = new ResolverSettings();
		resolverSettings.setMetadataRepositories(Arrays.asList("m1", "m2"));
		resolverSettings.setBlacklist(Arrays.asList(artifact("g", "bad")));
		configuration.setResolverSettings(resolverSettings);
		InstallerSettings installerSettings = new InstallerSettings();
		installerSettings.setMetadataDir("meta");
		configuration.setInstallerSettings(installerSettings);

		String xml = write(configuration);

		// UTF-8 matches the default model encoding that the declaration names.
		Element root = parse(xml.getBytes("UTF-8"));
		assertEquals("http://fedorahosted.org/xmvn/CONFIG/3.2.0", root.getNamespaceURI());
		StringBuilder sections = new StringBuilder();
		// Only Element children are counted, which skips the whitespace text nodes that
		// indentation adds between sections.
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				sections.append(node.getLocalName()).append(' ');
			}
		}
		assertEquals("properties repositories buildSettings artifactManagement "
				+ "resolverSettings installerSettings ", sections.toString());
		// The text is trimmed and whitespace runs are collapsed, so this checks the values in
		// document order regardless of indentation. Traced: properties give 1 2, repository ids r1
		// r2, skipTests true, plugins g p1 g p2, the rule pkg v1 v2, resolver m1 m2 and g bad,
		// installer meta. A null debug adds nothing.
		assertEquals("1 2 r1 r2 true g p1 g p2 pkg v1 v2 m1 m2 g bad meta",
				root.getTextContent().trim().replaceAll("\\s+", " "));
		// Exact prefix: a declaration with single quotes, then the newline from indenting the root
		// at depth zero, then two spaces per level.
		assertTrue(xml.startsWith("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<configuration xmlns=\"http://fedorahosted.org/xmvn/CONFIG/3.2.0\">\n"
				+ "  <properties>\n    <a>1</a>\n    <b>2</b>\n  </properties>\n"
				+ "  <repositories>\n    <repository>\n      <id>r1</id>\n    </repository>\n"), xml);
		// The output ends at the root's end tag with no trailing newline.
		assertTrue(xml.endsWith("\n  <installerSettings>\n    <metadataDir>meta</metadataDir>\n"
				+ "  </installerSettings>\n</configuration>"), xml);
	}

	@Test
	void writesBytesInModelEncodingToStream() throws Exception {
		Configuration configuration = new Configuration();
		// In ISO-8859-1 the é below is the single byte 0xE9, but in UTF-8 it takes two bytes. A
		// writer that ignored this setting would therefore decode into two characters here and
		// fail the contains check.
		configuration.setModelEncoding("ISO-8859-1");
		configuration.setProperties(Collections.singletonMap("name", "caf\u00e9"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		new ConfigurationStaxWriter().write(out, configuration);

		String xml = new String(out.toByteArray(), "ISO-8859-1");
		assertTrue(xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>"), xml);
		assertTrue(xml.contains("<name>caf\u00e9</name>"), xml);
		// Parsing the raw bytes lets the parser decode them by the declaration, which checks that
		// the declaration and the bytes agree.
		assertEquals("caf\u00e9", parse(out.toByteArray()).getTextContent().trim());
	}

	@Test
	void leavesOutNullsAndEmptiesByEachWritersRule() throws Exception {
		Configuration configuration = new Configuration();
		// Empty maps, both here and on the repository, must leave no properties element anywhere,
		// as the assertFalse on "properties" checks.
		configuration.setProperties(new LinkedHashMap());
		Stereotype stereotype = new Stereotype();
		stereotype.setType("");
		// An empty id is still expected as an id element with no content, six spaces in.
		Repository repository = repository("");
		repository.setStereotypes(Arrays.asList(stereotype));
		repository.setProperties(new LinkedHashMap());
		configuration.setRepositories(Arrays.asList(repository));
		BuildSettings buildSettings = new BuildSettings();
		buildSettings.setDebug(Boolean.FALSE);
		// A list holding only null is still expected to produce a skippedPlugins element with
		// nothing inside.
		buildSettings.setSkippedPlugins(Arrays.asList((Object) null));
		configuration.setBuildSettings(buildSettings);
		PackagingRule rule = new PackagingRule();
		// An artifact holding only empty strings is expected as an empty artifactGlob element,
		// while the empty id and type above keep their own elements.
		rule.setArtifactGlob(artifact("", ""));
		rule.setTargetPackage("");
		// An empty files list is expected to vanish entirely, so targetPackage is followed
		// directly by optional.
		rule.setFiles(new ArrayList());
		rule.setOptional(Boolean.TRUE);
		configuration.setArtifactManagement(Arrays.asList(rule));
		InstallerSettings installerSettings = new InstallerSettings();
		installerSettings.setMetadataDir("");
		configuration.setInstallerSettings(installerSettings);

		String xml = write(configuration);

		assertTrue(xml.contains("\n      <id></id>\n"), xml);
		// Ten spaces: the stereotype's type sits five levels below the root.
		assertTrue(xml.contains("\n          <type></type>\n"), xml);
		// FALSE is written as false, and the skippedPlugins element stays on one line because it
		// received no child.
		assertTrue(xml.contains("\n    <debug>false</debug>\n    <skippedPlugins></skippedPlugins>\n"), xml);
		assertTrue(xml.contains("\n      <artifactGlob></artifactGlob>\n"
				+ "      <targetPackage></targetPackage>\n      <optional>true</optional>\n"), xml);
		assertTrue(xml.contains("\n    <metadataDir></metadataDir>\n"), xml);
		assertFalse(xml.contains("properties"), xml);
		assertFalse(xml.contains("skipTests"), xml);
		assertFalse(xml.contains("resolverSettings"), xml);
		// The installer's null debug is left out, so no debug element follows the
		// installerSettings start tag.
		assertFalse(xml.contains("<installerSettings>\n    <debug>"), xml);
	}

	@Test
	void copiesRepositoryDomElementsUnderTheirOwnNames() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.newDocument();
		// The element's name differs from the field it is stored in, so the assertion can tell
		// which name is used.
		Element settings = document.createElement("settings");
		settings.setAttribute("mode", "strict");
		settings.appendChild(document.createElement("root")).setTextContent("/usr/share");
		Element filter = document.createElement("filter");
		// The less-than sign must come out escaped as text.
		filter.setTextContent("a < b");
		Repository repository = repository("r");
		repository.setConfiguration(settings);
		repository.setFilter(filter);
		Configuration configuration = new Configuration();
		configuration.setRepositories(Arrays.asList(repository));

		String xml = write(configuration);

		// Expected: the attribute kept, the child root indented one level deeper, and the filter
		// text escaped.
		assertTrue(xml.contains("\n      <settings mode=\"strict\">\n        <root>/usr/share</root>\n"
				+ "      </settings>\n      <filter>a &lt; b</filter>\n    </repository>"), xml);
	}

	@Test
	void keepsCarriageReturnsOfWindowsLineSeparatorUnescaped() throws Exception {
		// Saved so that the JVM-wide property can be restored for the other tests in the finally
		// block.
		String separator = System.getProperty("line.separator");
		System.setProperty("line.separator", "\r\n");
		try {
			Configuration configuration = new Configuration();
			// An installerSettings with no fields set is expected as a one-line empty element.
			configuration.setInstallerSettings(new InstallerSettings());

			// The carriage returns must appear as raw characters between lines, not as character
			// references.
			assertTrue(write(configuration).endsWith("'?>\r\n<configuration "
					+ "xmlns=\"http://fedorahosted.org/xmvn/CONFIG/3.2.0\">\r\n"
					+ "  <installerSettings></installerSettings>\r\n</configuration>"));
		}
		finally {
			System.setProperty("line.separator", separator);
		}
	}

}
