package com.obdeno.common.views.decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between RecyclerView items. An adapter implements SpacingProvider to give each
 * position's spacing in pixels.
 */
public class SpaceDecoration {

    public interface SpacingProvider {
        int getSpacing(int position, RecyclerView parent);
    }
}
