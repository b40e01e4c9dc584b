/*
 * Holds the currencies parsed from ListCurrencyCodes in a list that starts empty, ready for
 * CurrencyCodesParser to fill.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The currencies (ListCurrencyCodes).
 */
public class CurrencyListResponse {
    public ArrayList<Currency> currencies = new ArrayList<Currency>();

    public ArrayList<Currency> getCurrencies() {
        return this.currencies;
    }
}
