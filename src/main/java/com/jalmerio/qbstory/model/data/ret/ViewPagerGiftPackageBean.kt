/*
 * Gift pager entry with an integer Type and strings for the image, title, description, pages and
 * URL.
 */
package com.jalmerio.qbstory.model.data.ret

class ViewPagerGiftPackageBean {
    var Type : Int = 0
    var ImageUrl : String = ""
    var Title : String = ""
    var Desc : String = ""
    var Pages : String = ""
    var Url : String = ""

}
