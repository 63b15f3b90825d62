/*
 * Opens PushMessageDetailActivity for the tapped row of PushMessageListFragment, passing the
 * message as the pushMessage extra. The row position is saved first so the list can scroll back to
 * it later. The tap is logged after the activity starts.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

final class PushMessageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PushMessageListFragment fragment;

    PushMessageItemClickListener(PushMessageListFragment postboardtabfragment)
    {
        fragment = postboardtabfragment;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.savePosition(i);
        Intent intent = new Intent(fragment.getActivity(), PushMessageDetailActivity.class);
        // Position i indexes fragment.messages directly, the same list the fragment's adapter was
        // built on.
        PushMessage pushmessage = (PushMessage)fragment.messages.get(i);
        intent.putExtra("pushMessage", pushmessage);
        fragment.getActivity().startActivity(intent);
        AnalyticsTracker.trackEvent(fragment.context, "push_messages_list", "button_press", (new StringBuilder("push_message/message_id=")).append(pushmessage.messageId).append("/subject=").append(pushmessage.subject).toString());
    }
}
