/*
 * Mutable pair of a content ID and its text, defaulting to -1 and empty.
 */
package com.obdeno.common.net.bean

class ContentRecord(
        /**
         * 内容ID
         */
        var id: Long = -1,
        /**
         * 内容
         */
        var content: String = "")
