package unnamed;

/**
 * SAX handler for CompanyDetails: the same reply as CompanySearch, a list holding the one company.
 */
public class CompanyDetailsParser extends CompanySearchParser {
}
