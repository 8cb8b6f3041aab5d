/*
 * A serializable banner entry: a background image URL and its link URL.
 */
package com.jalmerio.qbstory.model.data

import java.io.Serializable

class VipAdBean : Serializable{

    var BgUrl: String = ""
    var LinkUrl: String = ""
}
