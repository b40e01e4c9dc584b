/*
 * Holds the payer's name, e-mail and address as nine String fields with getters and setters. It
 * implements Serializable so that it can be passed as a whole between screens or stored, and
 * because every field is a String, default Java serialization covers all of them. No value is
 * checked or normalised on the way in.
 */
package unnamed;

import java.io.Serializable;

/**
 * The card holder's name, e-mail and address entered before a card payment.
 */
public class PaymentAddress implements Serializable {

    /**
     * Every field stays null until it is set.
     */
    public String firstName;
    public String lastName;
    /**
     * The e-mail is stored as typed, and nothing here checks its format.
     */
    public String email;
    /**
     * The postcode is free text, with no format or country check.
     */
    public String postcode;
    public String companyName;
    public String addressLine1;
    public String addressLine2;
    /**
     * country and town are separate fields, and nothing ties the country to the postcode or town.
     */
    public String country;
    public String town;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Each setter stores its argument as given, null included.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCountry() {
        return country;
    }

    /**
     * This setter is declared apart from its getter, but it behaves like the others and only
     * stores the value.
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
