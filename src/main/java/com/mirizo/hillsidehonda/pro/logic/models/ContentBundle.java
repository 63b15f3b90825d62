/*
 * Serializable holder for a titled group of raw-typed items with a description and link; every
 * field starts empty rather than null.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import java.io.Serializable;
import java.util.ArrayList;

public final class ContentBundle implements Serializable {
    public String title = "";
    public ArrayList items = new ArrayList();
    public String description = "";
    public String link = "";
}
