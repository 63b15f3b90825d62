/*
 * Names eight search fields, BASE through PRICE, as enum constants.
 */
package com.mirizo.hillsidehonda.pro.logic;

public enum SearchField {
    BASE,
    LOCATION,
    NEWUSED,
    YEAR,
    MAKE,
    MODEL,
    STYLE,
    PRICE
}
