package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * Kinds of ChatItem (ChatItem.type), as the back end numbers them: the status lines by colour,
 * the payment request, the outgoing and incoming messages. SENT is the outgoing message the app
 * adds itself.
 */
public final class ChatItemType {
    public static final int GRAY = 0;
    public static final int GRAY_ALT = 1;
    public static final int BLUE = 2;
    public static final int BLUE_ALT = 3;
    public static final int YELLOW = 4;
    public static final int YELLOW_CHECKED = 5;
    public static final int GREEN = 6;
    public static final int GREEN_ALT = 7;
    public static final int BLACK = 8;
    public static final int RED = 9;
    public static final int PAYMENT = 10;
    public static final int OUTGOING_MESSAGE = 11;
    public static final int INCOMING_MESSAGE = 12;
    public static final int UNREAD = 13;
    public static final int SENT = OUTGOING_MESSAGE;

    private ChatItemType() {
    }
}
