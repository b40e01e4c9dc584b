/*
 * Serializable holder for one depot's details plus its collection slot, with a plain getter and
 * setter for every field and no logic or validation. All values are strings except selected.
 * Nothing links selectedFlag to selected, so setting one leaves the other unchanged.
 */
package unnamed;

import java.io.Serializable;

/**
 * One collection depot (ListLocationAddress) with the collection date and time chosen for it.
 */
public class DeliveryAddress implements Serializable {
    /**
     * Depot identity and contact lines, stored exactly as given; any field never set stays null.
     */
    public String depotCode, name, address1, address2, address3, address4, postCode, telephone;
    /**
     * Collection slot details. date and time are kept as text and this class does no parsing, so
     * ordering or comparing slots needs conversion first.
     */
    public String collectionType, hourTitle, date, time, timeId, selectedFlag;
    /**
     * In-memory selection state, false by default and separate from the text value selectedFlag.
     */
    public boolean selected;

    public String getDepotCode() {
        return this.depotCode;
    }

    public String getName() {
        return this.name;
    }

    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAddress4() {
        return this.address4;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getCollectionType() {
        return this.collectionType;
    }

    public String getHourTitle() {
        return this.hourTitle;
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeId() {
        return this.timeId;
    }

    public String getSelectedFlag() {
        return this.selectedFlag;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Changes only the boolean; selectedFlag keeps whatever text it was given.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDepotCode(String depotCode) {
        this.depotCode = depotCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setHourTitle(String hourTitle) {
        this.hourTitle = hourTitle;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    /**
     * Stores the text form of the selection without updating selected, so the two can disagree
     * until a caller sets both.
     */
    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }
}
