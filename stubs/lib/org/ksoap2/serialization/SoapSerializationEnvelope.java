// Stand-in for ksoap2's SoapSerializationEnvelope (SOAP 1.1 only): writes the request SoapObject
// as a SOAP envelope and reads the reply, whose first value under the method's response element
// getResponse() returns as text; a SOAP Fault in the reply is thrown as an IOException.
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private SoapObject bodyOut;
    private Object response;

    /** Only 110 (SOAP 1.1) is spoken here. */
    public SoapSerializationEnvelope(int version) {
        // ksoap2 also accepts 100 and 120 for SOAP 1.0 and 1.2, but this stub throws for every
        // version other than 110.
        if (version != 110) {
            throw new IllegalArgumentException("Only SOAP 1.1 (110) is supported: " + version);
        }
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /**
     * Gives the first value as a plain String, or null when parse found none. ksoap2 instead
     * returns a SoapPrimitive or SoapObject and throws a reply's SoapFault from here, whereas this
     * stub already threw the fault in parse.
     */
    public Object getResponse() {
        return response;
    }

    /** The request as a SOAP 1.1 envelope. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        xml.append("<ns:").append(bodyOut.name).append(" xmlns:ns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.propertyNames.size(); i++) {
            String name = bodyOut.propertyNames.get(i);
            Object value = bodyOut.propertyValues.get(i);
            xml.append('<').append(name).append('>');
            xml.append(value == null ? "" : escape(value.toString()));
            xml.append("</").append(name).append('>');
        }
        xml.append("</ns:").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /** Reads the reply envelope: keeps the text of the response element's first child, or throws its Fault. */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element method = firstChildElement(body);
        if (method != null && ENV.equals(method.getNamespaceURI()) && "Fault".equals(method.getLocalName())) {
            Element faultString = null;
            for (Element child = firstChildElement(method); child != null; child = nextElement(child)) {
                if ("faultstring".equals(child.getLocalName())) {
                    faultString = child;
                }
            }
            throw new IOException("SOAP Fault: " + (faultString != null ? faultString.getTextContent() : method.getTextContent()));
        }
        Element value = method == null ? null : firstChildElement(method);
        response = value == null ? null : value.getTextContent();
    }

    private static Element firstChildElement(Node parent) {
        Node node = parent.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static Element nextElement(Node node) {
        node = node.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
