/*
 * Wraps another StAX XMLStreamWriter and adds only whitespace. The three writeStartElement
 * overloads, the three writeEmptyElement overloads and writeEndElement update depth and the child
 * flag before handing on; every other XMLStreamWriter method passes straight through. Each start
 * tag is preceded by newLine and two spaces per enclosing element, so the root starts after a
 * single newLine. Calls must come in matching start and end order, since depth is only counted,
 * never checked.
 */
package org.welderio.xmvn.config.io.stax;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Hands every call to the wrapped writer and lays the elements out one to a line, indented by two
 * spaces a level. An element that holds only text, or nothing, stays on one line.
 */
public class IndentingXMLStreamWriter implements XMLStreamWriter {

	private final XMLStreamWriter out;

	/**
	 * This is written before every indented tag. It stays "\n" unless setNewLine is called, for
	 * example with the value of getLineSeparator to follow the platform.
	 */
	private String newLine = "\n";

	/**
	 * The number of currently open elements. A start tag written at depth d is preceded by d pairs
	 * of spaces.
	 */
	private int depth;

	// Whether the innermost open element holds a child element. Once a child ends, its parent
	// holds one, so no stack is needed.
	private boolean hasChildElement;

	public IndentingXMLStreamWriter(XMLStreamWriter out) {
		this.out = out;
	}

	/**
	 * This only affects tags written after the call, because indent reads the field each time.
	 */
	public void setNewLine(String newLine) {
		this.newLine = newLine;
	}

	/**
	 * Reads the line.separator property on every call, so a change to the property, like the one
	 * the writer test makes, is seen by the next call.
	 */
	public String getLineSeparator() {
		return System.getProperty("line.separator");
	}

	/**
	 * Writes newLine followed by level pairs of spaces; for example, level 3 gives newLine plus
	 * six spaces. The text goes through writeCharacters, so it lands as character data between
	 * tags. A level of zero or less writes newLine alone.
	 */
	private void indent(int level) throws XMLStreamException {
		StringBuilder text = new StringBuilder(newLine);
		for (int i = 0; i < level; i++) {
			text.append("  ");
		}
		out.writeCharacters(text.toString());
	}

	/**
	 * Indent first, then count the new element as open. The reverse order would shift every tag
	 * one level right. The flag is cleared because the new element has no children yet.
	 */
	private void beforeStartElement() throws XMLStreamException {
		indent(depth);
		depth++;
		hasChildElement = false;
	}

	/**
	 * An empty element opens and closes in one call, so the depth increase is undone. The parent
	 * is marked as holding a child so that its end tag moves to its own line.
	 */
	private void afterEmptyElement() {
		depth--;
		hasChildElement = true;
	}

	public void writeStartElement(String localName) throws XMLStreamException {
		beforeStartElement();
		out.writeStartElement(localName);
	}

	public void writeStartElement(String namespaceURI, String localName)
			throws XMLStreamException {
		beforeStartElement();
		out.writeStartElement(namespaceURI, localName);
	}

	public void writeStartElement(String prefix, String localName,
			String namespaceURI) throws XMLStreamException {
		beforeStartElement();
		out.writeStartElement(prefix, localName, namespaceURI);
	}

	public void writeEmptyElement(String namespaceURI, String localName)
			throws XMLStreamException {
		beforeStartElement();
		out.writeEmptyElement(namespaceURI, localName);
		afterEmptyElement();
	}

	public void writeEmptyElement(String prefix, String localName,
			String namespaceURI) throws XMLStreamException {
		beforeStartElement();
		out.writeEmptyElement(prefix, localName, namespaceURI);
		afterEmptyElement();
	}

	public void writeEmptyElement(String localName) throws XMLStreamException {
		beforeStartElement();
		out.writeEmptyElement(localName);
		afterEmptyElement();
	}

	/**
	 * Depth drops first so the end tag lines up with its start tag. If the flag is still false,
	 * the element held only text or nothing, and the end tag follows on the same line. Setting the
	 * flag afterwards tells the parent it now has a child. Example: writing a, b, text x, end b,
	 * end a from depth 0 gives newLine, <a>, newLine plus two spaces, <b>x</b>, newLine, </a>.
	 */
	public void writeEndElement() throws XMLStreamException {
		depth--;
		if (hasChildElement) {
			indent(depth);
		}
		out.writeEndElement();
		hasChildElement = true;
	}

	/**
	 * No newline is added here, so the output ends right after the root's end tag.
	 */
	public void writeEndDocument() throws XMLStreamException {
		out.writeEndDocument();
	}

	public void close() throws XMLStreamException {
		out.close();
	}

	public void flush() throws XMLStreamException {
		out.flush();
	}

	public void writeAttribute(String localName, String value)
			throws XMLStreamException {
		out.writeAttribute(localName, value);
	}

	public void writeAttribute(String prefix, String namespaceURI,
			String localName, String value) throws XMLStreamException {
		out.writeAttribute(prefix, namespaceURI, localName, value);
	}

	public void writeAttribute(String namespaceURI, String localName,
			String value) throws XMLStreamException {
		out.writeAttribute(namespaceURI, localName, value);
	}

	public void writeNamespace(String prefix, String namespaceURI)
			throws XMLStreamException {
		out.writeNamespace(prefix, namespaceURI);
	}

	public void writeDefaultNamespace(String namespaceURI)
			throws XMLStreamException {
		out.writeDefaultNamespace(namespaceURI);
	}

	public void writeComment(String data) throws XMLStreamException {
		out.writeComment(data);
	}

	public void writeProcessingInstruction(String target)
			throws XMLStreamException {
		out.writeProcessingInstruction(target);
	}

	public void writeProcessingInstruction(String target, String data)
			throws XMLStreamException {
		out.writeProcessingInstruction(target, data);
	}

	public void writeCData(String data) throws XMLStreamException {
		out.writeCData(data);
	}

	public void writeDTD(String dtd) throws XMLStreamException {
		out.writeDTD(dtd);
	}

	public void writeEntityRef(String name) throws XMLStreamException {
		out.writeEntityRef(name);
	}

	public void writeStartDocument() throws XMLStreamException {
		out.writeStartDocument();
	}

	public void writeStartDocument(String version) throws XMLStreamException {
		out.writeStartDocument(version);
	}

	public void writeStartDocument(String encoding, String version)
			throws XMLStreamException {
		out.writeStartDocument(encoding, version);
	}

	/**
	 * Text passes through unindented and leaves the flag alone, so an element holding only text
	 * keeps its end tag on the same line.
	 */
	public void writeCharacters(String text) throws XMLStreamException {
		out.writeCharacters(text);
	}

	public void writeCharacters(char[] text, int start, int len)
			throws XMLStreamException {
		out.writeCharacters(text, start, len);
	}

	public String getPrefix(String uri) throws XMLStreamException {
		return out.getPrefix(uri);
	}

	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		out.setPrefix(prefix, uri);
	}

	public void setDefaultNamespace(String uri) throws XMLStreamException {
		out.setDefaultNamespace(uri);
	}

	public void setNamespaceContext(NamespaceContext context)
			throws XMLStreamException {
		out.setNamespaceContext(context);
	}

	public NamespaceContext getNamespaceContext() {
		return out.getNamespaceContext();
	}

	public Object getProperty(String name) throws IllegalArgumentException {
		return out.getProperty(name);
	}

}
