/*
 * Wraps the Bundle given at construction in a mutable property.
 */
package com.jalmerio.qbstory.model.eventbus

import android.os.Bundle

class SelectSceneEvent(bundle: Bundle) {
    /**
     * Nullable despite the non-null constructor argument, so readers must check.
     */
    var bundle: Bundle? = bundle
}
