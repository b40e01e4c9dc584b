/*
 * Holds one price line from a CalculatePrice reply as strings, filled by PriceCalculationParser
 * from the child tags of a Price element. Every field starts null and stays null if its tag is
 * absent. No value is parsed, rounded or checked here, so a TOTAL of "12.50" comes back as exactly
 * "12.50".
 */
package unnamed;

/**
 * The price CalculatePrice works out for a quantity and unit of a product.
 */
public class PriceResult {
    /**
     * Each field takes the text of the tag with the same words in upper case, e.g.
     * DISCOUNT_PERCENT into discountPercent and BASE_PRICE_TEXT into basePriceText.
     */
    public String basePriceText, baseUnit, discountAmount, discountPercent, discountTotal;
    /**
     * Numbered fields follow their tag's number: LABEL_1 fills label1, LABEL_3 fills label3.
     */
    public String errorMessage, errorTitle, favourite, label1, label2, label3, linePrice;
    /**
     * priceBreaks and techSheetCount hold the raw text of PRICE_BREAKS and TECH_SHEET_COUNT, so
     * callers must convert them before using them as numbers.
     */
    public String priceBreaks, status, techSheetCount, total, value1, value2, value3, vatAmount;

    /**
     * Getters return the stored string as is, null included.
     */
    public String getBasePriceText() {
        return this.basePriceText;
    }

    public String getBaseUnit() {
        return this.baseUnit;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public String getDiscountPercent() {
        return this.discountPercent;
    }

    public String getDiscountTotal() {
        return this.discountTotal;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getErrorTitle() {
        return this.errorTitle;
    }

    public String getFavourite() {
        return this.favourite;
    }

    public String getLabel1() {
        return this.label1;
    }

    public String getLabel2() {
        return this.label2;
    }

    public String getLabel3() {
        return this.label3;
    }

    public String getLinePrice() {
        return this.linePrice;
    }

    public String getPriceBreaks() {
        return this.priceBreaks;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTechSheetCount() {
        return this.techSheetCount;
    }

    public String getTotal() {
        return this.total;
    }

    public String getValue1() {
        return this.value1;
    }

    public String getValue2() {
        return this.value2;
    }

    public String getValue3() {
        return this.value3;
    }

    public String getVatAmount() {
        return this.vatAmount;
    }

    /**
     * Setters accept any string, empty or null, without checks; the parser calls one per end tag,
     * so a repeated tag within a Price keeps the last value.
     */
    public void setBasePriceText(String basePriceText) {
        this.basePriceText = basePriceText;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public void setPriceBreaks(String priceBreaks) {
        this.priceBreaks = priceBreaks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTechSheetCount(String techSheetCount) {
        this.techSheetCount = techSheetCount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }
}
