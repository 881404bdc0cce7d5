/*
 * Two no-argument notifications, playStart and playOver, for an implementer to receive.
 */
package com.briretra.clock.listener;

public interface AudioPlayerCallback {
    void playStart();

    void playOver();
}
