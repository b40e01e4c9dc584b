/*
 * Holds the quote list that QuoteHeaderParser appends to through getQuotes; it stays empty until a
 * Quote element closes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The quote list (DisplayQuoteHeader).
 */
public class QuoteHeader {
    public ArrayList<Quote> quotes = new ArrayList<Quote>();

    public ArrayList<Quote> getQuotes() {
        return this.quotes;
    }
}
