package com.mivenex.swiftcloud;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The test host's SAX factory (surefire sets the system property javax.xml.parsers.SAXParserFactory
 * to this class). It hands out the JVM's default parser with namespace processing on, so that
 * handlers see localName filled in, as Android's reader gives it.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance ignores the system property. newInstance() would find this class again
     * and recurse.
     */
    private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

    public NamespaceAwareSAXParserFactory() {
        // Set once, before any parser is made, so every parser handed out is namespace aware.
        delegate.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        // Each call builds a fresh parser with the delegate's current settings.
        return delegate.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        delegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return delegate.getFeature(name);
    }
}
