package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one chat row; each row type fills only the fields it has.
 */
final class ChatViewHolder {
    TextView messageText;
    TextView timeText;
    View bottomLine;
    ImageView checkMark;
    TextView totalText;
    Button noThanksButton;
    Button makePaymentButton;
    TextView noticeText;
    RelativeLayout buttonLayout;
    ImageView completedStamp;
    ImageView inImage;
    RelativeLayout imageLayout;
}
