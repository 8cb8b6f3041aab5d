/*
 * Wraps one Bundle. The constructor marks it @NotNull, but the field, getter and setter are
 * @Nullable, so setBundle(null) is allowed and getBundle may return null afterwards.
 */
package com.jalmerio.qbstory.model.eventbus;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectSceneEvent {
    @Nullable
    private Bundle bundle;
    @Nullable
    public final Bundle getBundle() {
        return bundle;
    }

    public final void setBundle(@Nullable Bundle bundle) {
        this.bundle = bundle;
    }

    public SelectSceneEvent(@NotNull Bundle bundle) {
        super();
        this.bundle = bundle;
    }
}
