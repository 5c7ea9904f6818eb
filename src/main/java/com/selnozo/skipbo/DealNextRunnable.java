/*
 * Delayed step of the deal chain: it deals the slot after the listener's index, passing 5 and the
 * same limit.
 */
package com.selnozo.skipbo;

class DealNextRunnable implements Runnable {
    final CardFlipListener flipListener;

    DealNextRunnable(CardFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    public void run() {
        flipListener.playing.moveCardToPile(5,
                flipListener.index + 1, flipListener.limit);
    }
}
