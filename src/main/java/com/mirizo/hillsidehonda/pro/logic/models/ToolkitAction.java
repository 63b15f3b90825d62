/*
 * Describes one toolkit entry with a title, an optional URL, an action type parsed from a string,
 * and a header flag.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import com.mirizo.hillsidehonda.pro.logic.HomeTileType;

public final class ToolkitAction {
    private String url;
    private String title;
    private HomeTileType actionType;
    private boolean clicked;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * A URL longer than one character overrides the stored type, so a null, empty or one-character
     * URL falls back to actionType, which stays null until setType runs.
     */
    public final HomeTileType getType() {
        if (url != null && url.length() > 1) {
            return HomeTileType.URL;
        }
        return actionType;
    }

    public final void setType(String value) {
        actionType = HomeTileType.fromValue(value);
    }

    /**
     * Reports the flag set only by markAsHeader; nothing shown here ever clears it.
     */
    public final boolean isHeader() {
        return clicked;
    }

    public final void markAsHeader() {
        clicked = true;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
