package com.obdeno.common.views.divider;

/**
 * Holds the visibility callback under the name these adapters implement; it is
 * FlexibleDividerDecoration's, so the adapters can be handed to visibilityProvider.
 */
public final class BaseDividerDecoration {

    private BaseDividerDecoration() {
    }

    public interface VisibilityProvider extends FlexibleDividerDecoration.VisibilityProvider {
    }
}
