/*
 * Makes a touched view in ProPaymentWebview take focus without consuming the touch.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.MotionEvent;
import android.view.View;

final class WebviewTouchListener
    implements android.view.View.OnTouchListener
{

    final ProPaymentWebview webview;

    WebviewTouchListener(ProPaymentWebview proPaymentWebview)
    {
        webview = proPaymentWebview;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        default:
            break;

        // Actions 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; focus is requested only when
        // the view lacks it.
        case 0:
        case 1:
            if(!view.hasFocus())
                view.requestFocus();
            break;
        }
        // Returning false lets the view go on to handle the event itself.
        return false;
    }
}
