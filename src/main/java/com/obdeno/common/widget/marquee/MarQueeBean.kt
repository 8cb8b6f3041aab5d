package com.obdeno.common.widget.marquee

import com.obdeno.common.util.JsonInterface
import com.obdeno.story.NoProguard
import java.io.Serializable

/**
 * Property names start with capitals; renaming them changes the serialized form of stored
 * instances.
 */
class MarQueeBean : JsonInterface, NoProguard, Serializable {

    var AlbumId: Int = 0

    var Cover: String = ""

    var Title: String = ""

    var Price: String = ""

    var OriginalPrice: String = ""

}
