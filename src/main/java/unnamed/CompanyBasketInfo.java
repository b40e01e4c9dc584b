package unnamed;

/**
 * The default company (DisplayDefaultCompany) under the name one screen casts it to.
 */
public class CompanyBasketInfo extends CompanyInfo {
}
