/*
 * One banner entry with two strings, BgUrl and LinkUrl, both empty by default.
 */
package com.jalmerio.qbstory.model.data

class BannerBean {
    var BgUrl = ""
    var LinkUrl = ""
}
