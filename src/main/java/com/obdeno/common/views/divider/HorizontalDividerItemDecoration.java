/*
 * Builds a row divider decoration through Builder, which collects colour, size, visibility and
 * margin callbacks plus a last-row flag. build hands the first three callbacks and the flag to the
 * FlexibleDividerDecoration constructor and keeps the margin callback here. Each fixed-value
 * setter (color, size, margin and their resource forms) wraps its value in an anonymous provider
 * that returns it for every position, so a later setter call replaces whatever an earlier one set.
 * leftInset and rightInset answer from the margin callback, or 0 when none was set.
 */
package com.obdeno.common.views.divider;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The divider line between rows, built with Builder: a fixed colour and size (1 px and light grey
 * by default) or providers, margins at the sides, and whether the last row has one.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Gives the left and right inset for the divider at a position; the built-in providers return
     * pixel values taken from margin or marginResId.
     */
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    /** The margin callback under the name some adapters implement. */
    public interface DividerProvider extends MarginProvider {
    }

    /**
     * Null when the builder never had a margin set, which makes both insets 0.
     */
    private final MarginProvider marginProvider;

    /**
     * Reached through Builder.build, which passes itself; the provider references are read once
     * here, so later calls on the same Builder do not change this decoration.
     */
    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder.colorProvider, builder.sizeProvider, builder.visibilityProvider, builder.showLastDivider);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected int leftInset(int position, RecyclerView parent) {
        // Without a margin provider the divider gets no left inset.
        return marginProvider == null ? 0 : marginProvider.dividerLeftMargin(position, parent);
    }

    @Override
    protected int rightInset(int position, RecyclerView parent) {
        return marginProvider == null ? 0 : marginProvider.dividerRightMargin(position, parent);
    }

    public static class Builder {

        /**
         * Kept only for the resource-id setters, which resolve their values at the time they are
         * called.
         */
        private final Resources resources;
        ColorProvider colorProvider;
        SizeProvider sizeProvider;
        VisibilityProvider visibilityProvider;
        MarginProvider marginProvider;
        /**
         * False unless showLastDivider is called; the Builder has no way to set it back to false.
         */
        boolean showLastDivider;

        /**
         * The defaults go through the ordinary setters, so colour and size always have a provider
         * unless a caller later passes null; visibility and margin providers stay null until set.
         */
        public Builder(Context context) {
            resources = context.getResources();
            color(0xFFE5E5E5);
            size(1);
        }

        /**
         * The final parameter is captured by the anonymous provider, so every position gets this
         * same colour.
         */
        public Builder color(final int color) {
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        /**
         * Resources.getColor(int) is deprecated in favour of the theme-aware form; the colour is
         * resolved once here, not on each draw.
         */
        @SuppressWarnings("deprecation")
        public Builder colorResId(int colorRes) {
            return color(resources.getColor(colorRes));
        }

        public Builder colorProvider(ColorProvider provider) {
            colorProvider = provider;
            return this;
        }

        public Builder size(final int px) {
            return sizeProvider(new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return px;
                }
            });
        }

        /**
         * getDimensionPixelSize converts the dimension to whole pixels once, at this call.
         */
        public Builder sizeResId(int dimenRes) {
            return size(resources.getDimensionPixelSize(dimenRes));
        }

        public Builder sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        /** The same inset on both sides. */
        public Builder margin(final int px) {
            // One provider returns the same px for both sides, so margin(16) insets the divider 16
            // px on the left and 16 px on the right.
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return px;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return px;
                }
            });
        }

        public Builder marginResId(int dimenRes) {
            return margin(resources.getDimensionPixelSize(dimenRes));
        }

        /** Insets on the left and on the right. */
        public Builder margin(final int leftPx, final int rightPx) {
            return marginProvider(new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return leftPx;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return rightPx;
                }
            });
        }

        public Builder marginResId(int leftDimenRes, int rightDimenRes) {
            return margin(resources.getDimensionPixelSize(leftDimenRes), resources.getDimensionPixelSize(rightDimenRes));
        }

        /**
         * Passing null removes any margin set earlier, and both insets become 0.
         */
        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        /**
         * Each call creates a new decoration from the builder's current state, so one Builder can
         * produce several decorations.
         */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
