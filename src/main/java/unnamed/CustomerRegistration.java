package unnamed;

/**
 * What the card address screen sends before a payment: the payment address, the country code and the town.
 */
public class CustomerRegistration {

    /**
     * Nothing here checks the values. Each field stays null until its setter is called.
     */
    public PaymentAddress paymentAddress;
    public String countryCode;
    public String town;

    public PaymentAddress getPaymentAddress() {
        return paymentAddress;
    }

    public void setPaymentAddress(PaymentAddress paymentAddress) {
        this.paymentAddress = paymentAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
