/*
 * Builds the list of SellingUnit objects from a ListSellingUnits reply. startElement clears the
 * text buffer and begins a unit at each Unit element. endElement copies CODE and NAME text into
 * that unit and adds it to the list when Unit closes. endElement ignores every tag while
 * currentSellingUnit is null, so only elements met while a unit is open are used.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListSellingUnits: one SellingUnit (CODE, NAME) per Unit element.
 */
public class SellingUnitsParser extends DefaultHandler {
    /**
     * Created once with the handler rather than per document, so getResult gives an empty list,
     * not null, when no Unit appears, and a reused handler appends to the same list.
     */
    public ArrayList<SellingUnit> units = new ArrayList<>();
    public SellingUnit currentSellingUnit = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SellingUnit> getResult() {
        return this.units;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (this.currentSellingUnit != null) {
            if (localName.equalsIgnoreCase("CODE")) {
                this.currentSellingUnit.setCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentSellingUnit.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Unit")) {
                this.units.add(this.currentSellingUnit);
                // Clearing the current unit stops later CODE or NAME tags outside a Unit from
                // changing a unit already in the list.
                this.currentSellingUnit = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Unit")) {
            this.currentSellingUnit = new SellingUnit();
        }
    }
}
