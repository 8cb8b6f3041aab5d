/*
 * Carries two share strings, miniAppShare and h5, as one event payload.
 */
package com.jalmerio.qbstory.base.model.eventbus

class GetStoryShareEvent(var miniAppShare: String, var h5: String)
