/*
 * Animation callback for a chat payment row. Only the end of the animation does anything.
 */
package com.mirizo.hillsidehonda.pro.logic.adapters;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a payment row's buttons once they have slid out.
 */
final class PaymentButtonsAnimationListener implements Animation.AnimationListener {
    final ChatListAdapter adapter;
    final ChatViewHolder holder;

    PaymentButtonsAnimationListener(ChatListAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Uses GONE, not INVISIBLE, so the row no longer keeps space for the buttons.
        holder.buttonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
