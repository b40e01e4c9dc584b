package unnamed;

import java.io.Serializable;

/**
 * The order of a supplier basket that InsertIntoCloudOrder places once the card payment is taken,
 * handed from checkout through the card address screen to the payment screen. The screens read
 * its fields under names of their own; MessageBuilder.buildPaymentMessage sends them, in this
 * order, as SUPP_ID (firstName), ACCOUNT_REF (firstLine), CASH_SWITCH (secondLine), PDQ_REF_NO
 * (telephone), DEPOT_CODE (email), TIME_SLOT (street), COLLECT_DATE_TIME (county) and
 * SHOW_MIN_DIALOG (country).
 */
public class CloudInsertData implements Serializable {
    /**
     * These names do not describe the values. Each field carries the request value listed in the
     * class comment, so set fields by that mapping, not by their names. All fields are Strings,
     * which keeps the class serialisable with nothing further.
     */
    public String firstName, firstLine, secondLine, telephone, email, street, county, country;

    public String getFirstName() {
        return firstName;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getStreet() {
        return street;
    }

    public String getCounty() {
        return county;
    }

    public String getCountry() {
        return country;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
