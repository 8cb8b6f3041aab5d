/*
 * Plain share texts: a body, two numbered titles, and outbound title, image URL and pages, all
 * empty by default.
 */
package com.jalmerio.qbstory.model.data.ret

class NewPrizeShareBean {
    var ShareText : String = ""
    var ShareTitle0 : String = ""
    var ShareTitle1 : String = ""
    var ShareOutTitle : String = ""
    var ShareOutImgUrl : String = ""
    var ShareOutPages : String = ""

}
