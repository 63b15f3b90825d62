/*
 * Mutable pair of a title and a URL; both fields start as empty strings, not null.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class LinkItem {
    public String title = "";
    public String url = "";
}
