package com.hp.vse.ui.glib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.MessageFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * an XMLTransform is used to convert the XHTML content generated
 * by an oem application to xml for testing and logging
 */
public class XMLTransform {
    // use indentation (on=true, off=false)
    private static final boolean INDENT = false;

    // singleton instance    
    private static volatile XMLTransform instance;

    // validating document builder
    private DocumentBuilder validatingDocumentBuilder;
    /**
     * Used for plain parsing and by newDocument.
     */
    private DocumentBuilder nonvalidatingDocumentBuilder;

    // html transformer
    private Transformer htmlTransformer;
    /**
     * Transformer instances are not thread-safe, so each transformer has its own lock held around
     * transform.
     */
    private Object htmlTransformerLock = new Object();

    // xml transformer
    private Transformer xmlTransformer;
    private Object xmlTransformerLock = new Object();

    /**
     * constructor
     */
    private XMLTransform() {

        // create document builder factory
        try {
            // One factory makes both builders. Each builder keeps the validating setting in force
            // when it was created, so setValidating must come right before each
            // newDocumentBuilder.
            DocumentBuilderFactory documentBuilderFactory = 
                DocumentBuilderFactory.newInstance();
            
            // create non-validating document builder
            documentBuilderFactory.setValidating(false);
            nonvalidatingDocumentBuilder = documentBuilderFactory.newDocumentBuilder();

            // create validating document builder
            documentBuilderFactory.setValidating(true);
            validatingDocumentBuilder = documentBuilderFactory.newDocumentBuilder();

            // don't let the user see the warnings, throw the exception to the top and let us catch it
            validatingDocumentBuilder.setErrorHandler(
                new DefaultHandler() {
                    // Warnings and recoverable errors are rethrown so that any DTD violation ends
                    // the parse with a SAXException instead of only being reported.
                    @Override
                    public void warning(SAXParseException except) throws SAXException {
                        throw except;
                    }

                    @Override
                    public void error(SAXParseException except) throws SAXException {
                        throw except;
                    }
                });
        } 
        catch(ParserConfigurationException except) {
            throw new RuntimeException(except);
        }

        // create transformations from document to html / xml
        try {
            TransformerFactory factory = TransformerFactory.newInstance();

            // create transformer to create HTML output       
            URL stylesheet = XMLTransform.class.getResource("xmlFormat.xsl");
            // The stylesheet is loaded from beside this class on the classpath. If it is missing,
            // getResource returns null and construction fails with a NullPointerException.
            InputStream stream = stylesheet.openStream();
            htmlTransformer = factory.newTransformer(new StreamSource(stream));
            stream.close();
            if (!INDENT) {
                // The stylesheet receives an empty indent increment while INDENT is false.
                htmlTransformer.setParameter("indent-increment", ""); //$NON-NLS-1$ //$NON-NLS-2$                
            }

            // create transformer to create XML output (for viewing test results approximates what user actually sees)
            xmlTransformer = factory.newTransformer();
            // An identity transform that writes indented XML without a declaration. It is used to
            // serialize a document before re-parsing it for validation.
            xmlTransformer.setOutputProperty("method", "xml");
            xmlTransformer.setOutputProperty("indent", "yes");            
            xmlTransformer.setOutputProperty("omit-xml-declaration", "yes"); 
        } 
        catch(TransformerException except) {
            throw new RuntimeException(except);
        } 
        catch(IOException except) {
            throw new RuntimeException(except);
        }
    }

    /**
     * return the singleton instance
     */
    public static XMLTransform getInstance() {
        // Double-checked locking. The field is volatile so that no thread sees the instance before
        // its constructor has finished.
        if(instance == null) {
            synchronized(XMLTransform.class) {
                if(instance == null) {
                    instance = new XMLTransform();
                }
            }
        }
        return instance;
    }

    /**
     * convert the markup string to a document
     * 
     * @param html the html string
     * @return converted html 
     */
    public Document toDocument(String html) {
        return toDocument(html, null, false);
    }

    /**
     * convert the markup string to a document, optionally validating it
     * against the given dtd
     * 
     * @param html the html string
     * @param dtdUrl the dtd URL
     * @param validate whether to prepend the dtd and validate
     * @return the converted html 
     */
    private Document toDocument(String html, URL dtdUrl, boolean validate) {

        // The DTD file's text is placed in front of the markup, so line numbers from the parser,
        // and in the dump below, include the DTD's lines.
        if(validate) {
            // get and put doctype 
            StringBuffer dtd = new StringBuffer(500);
            try {
                InputStream stream = dtdUrl.openStream();
                InputStreamReader streamReader = new InputStreamReader(stream);
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    dtd.append(line);
                    dtd.append("\n");
                }
                reader.close();
            }
            catch(IOException except) {
                throw new RuntimeException(except);
            }
            html = dtd + html;
        }

        // create html and parse it
        try {
            DocumentBuilder documentBuilder;
            // The builder is chosen by dtdUrl, not by validate.
            if(dtdUrl != null) {
                documentBuilder = validatingDocumentBuilder;
            }
            else {
                documentBuilder = nonvalidatingDocumentBuilder;
            }
            StringReader reader = new StringReader(html);
            InputSource source = new InputSource(reader);
            // DocumentBuilder is not thread-safe, and the singleton shares its two builders among
            // all callers.
            synchronized(documentBuilder) {
                return documentBuilder.parse(source);
            }
        } 
        catch(SAXException except) {
            System.err.println("SAXException: " + except.getMessage());
            
            int errorLine = -1;
            int errorColumn = -1;
            String columnIndicator = "";
            if (except instanceof SAXParseException) {
                SAXParseException pe = (SAXParseException) except;
                System.err.println("Full stack trace follows XML dump.");
                errorLine = pe.getLineNumber();
                errorColumn = pe.getColumnNumber();
                System.err.println("SAX Parser Exception info: Entity public id: '" + pe.getPublicId() +
                                   "'; Entity system id: '" + pe.getSystemId() +
                                   "'; Line number: " + errorLine + 
                                   "; Column number: " + errorColumn);
                // Capacity is clamped at zero because an unknown column is reported as -1 and a
                // negative capacity would throw.
                StringBuffer buffer = new StringBuffer(Math.max(errorColumn, 0));
                // For column 5 the marker is "--->|<-- column 5". Because both line prefixes are
                // eight characters wide, the '|' lands on the error column.
                for (int i = 0; i < errorColumn - 2; i++) {
                    buffer.append('-');
                }
                buffer.append(">|<-- column " + errorColumn);
                columnIndicator = buffer.toString();
            }
            // Dumps every parsed line, including any prepended DTD, numbered from 1 like the
            // parser's line numbers. The marker is printed above and below the failing line.
            LineNumberReader reader = new LineNumberReader(new StringReader(html));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    int readerLineNumber = reader.getLineNumber();
                    Object[] arguments = new Object[]{new Integer(readerLineNumber), line};
                    if (readerLineNumber == errorLine) {
                        System.err.println("#####   " + columnIndicator);
                    }
                    // Line numbers are zero-padded, so 42 prints as "00042".
                    String formattedLine = MessageFormat.format("{0,number,00000}   {1}", arguments);
                    System.err.println(formattedLine);
                    if (readerLineNumber == errorLine) {
                        System.err.println("#####   " + columnIndicator);
                    }
                }
            }
            catch(IOException ioexcept) {
                throw new RuntimeException(ioexcept);
            }
            // After the dump, the parse error is always rethrown unchecked.
            throw new RuntimeException(except);
        } 
        catch(IOException except) {
            throw new RuntimeException(except);
        }
    }

    /**     
     * generate xml document from gadget tree, 
     * if necessary, wrapping it within a div element     
     * @param gadget the gadget to convert to xml
     * @return the converted xml document
     */
    public Document toTestDocument(Gadget gadget) {
        return toTestDocument(gadget, null, false);
    }
    
    /**
     * generate xml document from gadget tree, validate it by DTD and if necessary,
     * wrap it within a div element 
     * @param gadget the gadget to convert to xml
     * @param dtdFileURL the dtd to validate against
     * @return the converted xml document
     */
    public Document toTestDocument(Gadget gadget, URL dtdFileURL) {
        return toTestDocument(gadget, dtdFileURL, true);
    }
    
    /**
     * generate xml document from gadget tree, optionally validating it
     * against the given dtd.
     * 
     * @param gadget the gadget to convert to xml document
     * @return the converted xml document
     */
    private Document toTestDocument(Gadget gadget, URL url, boolean validate) {
        // create new document from nodes, removing the last one
        // if it is a bare newline
        Document document = newDocument();


        NodeList nodeList = gadget.getNodeList(document);

        // An empty node list gives index -1, for which item returns null, so the instanceof checks
        // fail and nothing is removed.
        Node lastNode = nodeList.item(nodeList.getLength() - 1);
        if(lastNode instanceof Text) {
            if(lastNode.getNodeValue().equals("\n")) {
                lastNode.getParentNode().removeChild(lastNode);
            }
        }
        
        // Counted after the trailing newline is removed, so one element followed by a newline
        // still counts as a single element.
        int elementCount = 0;
        int textCount = 0;
        
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i) instanceof Element) {
                elementCount ++;
            }
            if (nodeList.item(i) instanceof Text) {
                textCount ++;
            }
        }

        // if not 1 child element and no text, wrap output in a div element
        if(elementCount == 1 && textCount == 0) {
            // A document takes exactly one root element. The nodes go in directly only when they
            // are a single element with no text; otherwise a div becomes the root.
            Gadget.appendChildren(document, nodeList);
        }
        else {
            Element divElement = document.createElement("div");
            document.appendChild(divElement);
            Gadget.appendChildren(divElement, nodeList);
        }
        
        if(validate) {
            // validate against the dtd
            String html = toXML(document);
            // Serialized and re-parsed against the DTD only to raise errors. The parsed result is
            // discarded and the unvalidated document is returned.
            toDocument(html, url, validate);
        }

        // return new document
        return document;
    }


    /**
     * create a node list from the xhtml string 
     * such as "<element> The element element &nbsp; <element2/></element>"
     * @param document the document to import the nodes into
     * @param html the xhtml string
     * @return the converted nodelist
     */
    public NodeList toNodeList(Document document, String html) {
        
        // add temporary top tag if necessary
        if (html.indexOf("<!DOCTYPE") == -1) {
            // Fragments such as several sibling elements or bare text need a single root to parse.
            // The internal subset declares that root and the nbsp entity, which XML does not
            // predefine.
            html = "<!DOCTYPE temporaryTopTag [" +
                   "    <!ENTITY nbsp \" \" >" +
                   "    <!ELEMENT temporaryTopTag ANY >" +
                   "]>" +
                   "<temporaryTopTag>"+ 
                   html +
                   "</temporaryTopTag>";            
        }
        
        Document parsedDocument = toDocument(html);
        Node node = parsedDocument.getDocumentElement();        
        node = document.importNode(node, true);        
        // The temporary root is dropped; only its children, imported into the target document, are
        // returned.
        return node.getChildNodes();        
    }  

    
    /**
     * convert the document to html string representation
     * 
     * @param document the gadget to convert to html
     * @return the converted html
     */
    public String toString(Document document) {
        StringWriter stringWriter = new StringWriter();
        write(stringWriter, document);
        
        // build doc type tag if any
        return createAnyDocTypeTag(document) + stringWriter.toString();
    }
    
    /**
     * Rebuilds the document type as text for toString to prepend, or returns an empty string when
     * the document has none.
     */
    public static String createAnyDocTypeTag(Document document) {
        // build doc type tag if any        
        DocumentType docTypeTag = document.getDoctype();
        if (docTypeTag != null) {
            
            String dtName = docTypeTag.getName();
            String dtPubId = docTypeTag.getPublicId();
            String dtSysId = docTypeTag.getSystemId();
            // With a public ID this gives <!DOCTYPE name PUBLIC "pub"    "sys">, and otherwise
            // <!DOCTYPE name SYSTEM "sys">.
            return "<!DOCTYPE " + dtName
                + (dtPubId != null ? " PUBLIC \"" + dtPubId + "\"    \"" : " SYSTEM \"") + dtSysId + "\">";
        }        
        return "";
    }
    
    
    /**
     * convert the document to xml string representation
     * 
     * @param document the gadget to convert to xml
     * @return the converted xml
     */
    private String toXML(Document document) {
        StringWriter stringWriter = new StringWriter();
        writeXML(stringWriter, document);        
        return stringWriter.toString();
    }

    /**
     * write html for the document in the writer
     * 
     * @param writer the target writer
     * @param document the gadget to convert to html
     */
    public void write(Writer writer, Document document) {
        // transform document to html        
        try {
            Source source = new DOMSource(document);
            Result result = new StreamResult(writer);
            synchronized(htmlTransformerLock) {
                htmlTransformer.transform(source, result);
            }
        } 
        catch(TransformerException except) {
            throw new RuntimeException(except);
        }
    }

    /**
     * write xml for the document in the writer
     * 
     * @param writer the target writer
     * @param document the gadget to convert to xml
     */
    private void writeXML(Writer writer, Document document) {
        // transform document to xml 
        try {
            Source source = new DOMSource(document);
            Result result = new StreamResult(writer);
            synchronized(xmlTransformerLock) {
                xmlTransformer.transform(source, result);
            }
        } 
        catch(TransformerException except) {
            throw new RuntimeException(except);
        }
    }

    /**
     * create a new XML document
     */
    public Document newDocument() {
        return nonvalidatingDocumentBuilder.newDocument();
    }
}
