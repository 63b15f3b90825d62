/*
 * Gives a touched view focus when it is pressed or released and lacks focus, then lets the touch
 * go on to the view.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener
    implements View.OnTouchListener
{

    WebViewTouchListener(WebViewActivity webviewactivity)
    {
        super();
        activity = webviewactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. Returning false below leaves the
        // event unconsumed, so the view still handles it.
        case 0:
        case 1:
            if(!view.hasFocus())
                view.requestFocus();
            break;
        default:
            break;
        }
        return false;
    }

    final WebViewActivity activity;
}
