/*
 * Gson-mapped fields for one marquee entry: album, cover, title, prices, activity details, a
 * prize, an ID and a countdown. Each field starts at zero or empty, so keys missing from the JSON
 * keep those defaults.
 */
package com.obdeno.common.widget.marquee

import com.google.gson.annotations.SerializedName
import com.obdeno.common.util.JsonInterface
import com.obdeno.story.NoProguard
import java.io.Serializable

/**
 * One marquee item. The server's keys start with capitals (@SerializedName keeps them).
 */
class MarQueeBean : JsonInterface, NoProguard, Serializable {

    @SerializedName("AlbumId")
    var albumId: Int = 0

    @SerializedName("Cover")
    var cover: String = ""

    @SerializedName("Title")
    var title: String = ""

    /**
     * Prices are strings here, so any arithmetic on them needs parsing first.
     */
    @SerializedName("Price")
    var price: String = ""

    @SerializedName("OriginalPrice")
    var originalPrice: String = ""

    @SerializedName("ActivityName")
    var activityName: String = ""

    @SerializedName("ActivityPrice")
    var activityPrice: String = ""

    @SerializedName("Prize")
    var prize: String = ""

    @SerializedName("Id")
    var id: Int = 0

    /** Seconds left of a one-price offer. */
    @SerializedName("ExpireTime")
    var expireTime: Long = 0

}
