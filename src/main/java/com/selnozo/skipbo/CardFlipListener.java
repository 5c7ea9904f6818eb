/*
 * Deals hand cards one slot at a time. When a slot's flip animation ends, the slot is reset to a
 * face-down card and the remaining-card counter drops by one. Then either the next slot is
 * scheduled through DealNextRunnable, or, once the limit is reached, the first round is closed.
 */
package com.selnozo.skipbo;

import android.view.View;
import android.view.animation.Animation;

class CardFlipListener implements Animation.AnimationListener {
    final Playing playing;
    final int index;
    final int limit;

    CardFlipListener(Playing playing, int index, int limit) {
        this.playing = playing;
        this.index = index;
        this.limit = limit;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Marks the slot as holding no named card, using "-".
        playing.cardNames.set(index, "-");
        playing.handCardViews[index].setBackgroundResource(R.drawable.card);

        playing.handCardViews[index].setVisibility(View.VISIBLE);
        String countText = playing.cardCountText.getText().toString();
        // The counter text must hold a plain integer, or parseInt throws. For example, "40"
        // becomes 39.
        int count = Integer.parseInt(countText) - 1;
        playing.cardCountText.setText(Integer.toString(count));
        // Deal the next card until the limit is reached, then finish the first deal.
        if (limit <= index) {
            if (playing.firstRound) {
                playing.firstRound = false;
                playing.reenableSlots();
                playing.moveCard(5, 0, 4);
            }
        } else if (playing.handler != null) {
            // With index 2 and limit 4, this posts a deal of slot 3 after 100 ms. A null handler
            // ends the chain with nothing posted.
            playing.handler.postDelayed(new DealNextRunnable(this), 100);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        playing.soundManager.playCardDealing();
    }
}
