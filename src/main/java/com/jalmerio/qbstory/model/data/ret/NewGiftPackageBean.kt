/*
 * Gift package entry whose id, Type, name, description and image URL are all strings that default
 * to empty.
 */
package com.jalmerio.qbstory.model.data.ret

class NewGiftPackageBean {
    var Id : String = ""
    var Type : String = ""
    var Name : String = ""
    var Desc : String = ""
    var ImageUrl : String = ""
}
