/*
 * Two public strings for a title and a subtitle, both starting empty.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

public final class TextPair {
	public String title = "";
	public String subtitle = "";
}
