package unnamed;

/**
 * The CountFilters reply: whether the search has filters to offer.
 */
public class CountResponse {

    public String showFilters;

    public String getShowFilters() {
        return showFilters;
    }

    public String getHasFilters() {
        return showFilters;
    }

    public void setShowFilters(String showFilters) {
        this.showFilters = showFilters;
    }
}
