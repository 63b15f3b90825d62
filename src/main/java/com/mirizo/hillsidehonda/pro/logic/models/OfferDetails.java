/*
 * Extends ServiceHistory2 with eight more string fields, kept alongside whatever the superclass
 * holds. The long constructor passes its first five arguments to the superclass and stores the
 * other eight in the fields below. Each field also has a plain getter and setter. The no-argument
 * constructor leaves all eight fields null.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class OfferDetails extends ServiceHistory2 {
    private String address;
    private String city;
    private String email;
    private String phone;
    private String state;
    private String subtitle;
    private String title;
    private String zipCode;

    public OfferDetails() {
    }

    public OfferDetails(String header, String status, String dealer, String dealerPhone, long servedOn, String subTitle, String bankName, String bankPhone, String leaseTerm, String leaseMonths, String leaseAprType, String leaseMileagePerYear, String leaseOpenMileage) {
        super(header, status, dealer, dealerPhone, servedOn);
        // Parameters map to fields by position: subTitle to subtitle, bankName to phone, bankPhone
        // to email, leaseTerm to title, leaseMonths to address, leaseAprType to city,
        // leaseMileagePerYear to state and leaseOpenMileage to zipCode. So getPhone returns what
        // was passed as bankName, and getTitle returns leaseTerm.
        this.subtitle = subTitle;
        this.phone = bankName;
        this.email = bankPhone;
        this.title = leaseTerm;
        this.address = leaseMonths;
        this.city = leaseAprType;
        this.state = leaseMileagePerYear;
        this.zipCode = leaseOpenMileage;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getState() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
