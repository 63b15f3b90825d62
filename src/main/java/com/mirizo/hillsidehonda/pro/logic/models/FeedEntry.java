/*
 * Holds one feed item's text fields and its published date, which is parsed from strings in
 * several patterns and formatted back for display. parseDate probes six patterns in a fixed order
 * and returns the number of the pattern that matched. parseDateWithFormat takes that number and
 * parses later strings with that pattern directly, skipping the probe. Parsing always uses the US
 * locale, while both format methods use the device's default locale.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FeedEntry {
    public String title;
    public String author;
    public String category;
    public String description;
    public String link;
    /**
     * Set only by the parse methods; null until one succeeds, and reset to null when parseDate or
     * parseIsoDate fails.
     */
    private Date publishedDate;
    public String content = "";
    public int sortOrder;
    public boolean isNew;

    // Returns the number of the date format that matched, or -1 if none did.
    public final int parseDate(String input) {
        // The zone names are rewritten before any pattern is tried, so all six attempts see the
        // same adjusted text.
        String clean = input.replace("CEST", "CST").replace("EDT", "EST");

        SimpleDateFormat format1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        try {
            publishedDate = format1.parse(clean);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ISO pattern must come before the bare yyyy-MM-dd one: parse(String) accepts a
        // matching prefix, so the date-only pattern would also take an ISO timestamp and drop its
        // time.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            publishedDate = format2.parse(clean);
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat format3 = new SimpleDateFormat("dd MMM yyyy HH:mm zzz", Locale.US);
        try {
            publishedDate = format3.parse(clean);
            return 3;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat format4 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.US);
        try {
            publishedDate = format4.parse(clean);
            return 4;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat format5 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            publishedDate = format5.parse(clean);
            return 5;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat format6 = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        try {
            publishedDate = format6.parse(clean);
            return 6;
        } catch (Exception e) {
            e.printStackTrace();
            // Only this last failure clears the date; each earlier failure just falls through to
            // the next pattern.
            publishedDate = null;
            return -1;
        }
    }

    /**
     * Expects a code returned by parseDate; unlike parseDate, a failed parse here keeps the
     * previous date, -1 clears it, and any other number leaves it untouched.
     */
    public final void parseDateWithFormat(String input, int formatType) {
        String clean = input.replace("CEST", "CST").replace("EDT", "EST");
        switch (formatType) {
            case 1:
                try {
                    publishedDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    publishedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    publishedDate = new SimpleDateFormat("dd MMM yyyy HH:mm zzz", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    publishedDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    publishedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    publishedDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(clean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1:
                publishedDate = null;
                break;
            default:
                break;
        }
    }

    /**
     * Parses only the ISO pattern, without the zone-name rewrite the other two parse methods
     * apply, and clears the date when parsing fails.
     */
    public final void parseIsoDate(String input) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        try {
            publishedDate = format.parse(input);
        } catch (Exception e) {
            e.printStackTrace();
            publishedDate = null;
        }
    }

    /**
     * Returns an empty string while no date is set.
     */
    public final String formatFullDate() {
        if (publishedDate != null) {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.getDefault()).format(publishedDate);
        }
        return "";
    }

    /**
     * Unlike formatFullDate, this has no explicit check for a missing date and relies on the
     * catch, returning an empty string whenever formatting throws.
     */
    public final String formatShortDate() {
        try {
            return new SimpleDateFormat("EEE, MMM dd yyyy HH:mm", Locale.getDefault()).format(publishedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final Date getPublishedDate() {
        return publishedDate;
    }
}
