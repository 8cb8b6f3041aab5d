package com.obdeno.common.media;

/**
 * Asked for the neighbouring video: onNext when a video plays to its end or the next button is
 * pressed, onPrevious for the previous button.
 */
public interface OnPlayPositionChangedListener {
    void onNext();

    void onPrevious();
}
