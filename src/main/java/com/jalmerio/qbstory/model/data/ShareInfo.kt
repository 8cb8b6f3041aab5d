/*
 * Serializable share content: title, description, cover and Url, all nullable.
 */
package com.jalmerio.qbstory.model.data

import java.io.Serializable

class ShareInfo : Serializable {

    var Title: String? = null
    var Description: String? = null
    var Cover: String? = null
    var Url: String? = null
}
