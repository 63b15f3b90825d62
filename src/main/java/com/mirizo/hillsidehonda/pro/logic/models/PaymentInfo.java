package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * The card details of a payment and the id of the chat's payment request it pays.
 */
public final class PaymentInfo {
    public String cardName;
    public String cardAddress;
    public String cardCity;
    public String cardState;
    public String cardZip;
    public String cardNumber;
    public String expire;
    public String cvv;
    public String gateway;
    public String requestId;
}
