package com.obdeno.common.views.divider;

/**
 * Holds the margin callback under the name these adapters implement; it is
 * HorizontalDividerItemDecoration's.
 */
public final class HorizontalDividerDecoration {

    private HorizontalDividerDecoration() {
    }

    public interface MarginProvider extends HorizontalDividerItemDecoration.MarginProvider {
    }
}
