/*
 * Product row whose public fields are assigned directly. Apart from the getters, only
 * setBasketCount writes anything, so the basket count can change while the rest stays as built.
 */
package unnamed;

/**
 * A product row of the second product list adapter.
 */
public class ProductItem3 {

	public String accountRef;
	public String basePrice;
	public String baseUnit;
	public String basketCount;
	public String campaignId;
	public String companyName;
	public String id;
	public String imageUrl;
	public String name;
	public String sku;
	public String stock;
	public String supplierName;
	public String listMode;

	public String getAccountRef() {
		return accountRef;
	}

	public String getBasePrice() {
		return basePrice;
	}

	public String getBaseUnit() {
		return baseUnit;
	}

	public String getBasketCount() {
		return basketCount;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getSku() {
		return sku;
	}

	public String getStock() {
		return stock;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setBasketCount(String basketCount) {
		this.basketCount = basketCount;
	}

	/**
	 * Returns the raw string despite the "is" prefix, not a boolean; it is null if never assigned.
	 */
	public String isListMode() {
		return listMode;
	}
}
