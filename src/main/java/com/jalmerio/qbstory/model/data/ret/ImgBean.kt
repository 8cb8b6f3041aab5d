/*
 * Three text fields, each an empty string by default, with no behaviour.
 */
package com.jalmerio.qbstory.model.data.ret

class ImgBean {
    var AlbumDetails : String = ""
    var Payment : String = ""
    var Payment2 : String = ""
}
