package unnamed;

/**
 * A company.
 */
public class CompanyInfo {
}
