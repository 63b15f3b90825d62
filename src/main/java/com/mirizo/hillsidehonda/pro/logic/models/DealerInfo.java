/*
 * Plain holder for a dealer's name, phone and address, stored and returned unchanged with no
 * validation; all three fields start null until their setters run.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class DealerInfo {
    private String name;
    private String phone;
    private String address;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
