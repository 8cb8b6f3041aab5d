/*
 * Holds share-text variants: three titles plus two texts each for group and timeline sharing.
 */
package com.jalmerio.qbstory.model.data.ret

class AlbumShareBean {

    var ShareTitle0: String = ""
    var ShareTitle1: String = ""
    var ShareTitle2: String = ""
    var ShareToGroup1: String = ""
    var ShareToGroup2: String = ""
    var ShareToTimeline1: String = ""
    var ShareToTimeline2: String = ""

}
