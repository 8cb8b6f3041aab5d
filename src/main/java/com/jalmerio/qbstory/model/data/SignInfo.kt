/*
 * Serializable sign-in state for a user, with daily BeanInfo entries in SignInList and albums in
 * AlbumList.
 */
package com.jalmerio.qbstory.model.data

import java.io.Serializable

class SignInfo : Serializable {

    var Info: GetUserInfoReturn? = null
    var IsSign: Int = 0
    var SignTxt: String = ""
    var QBean: String = ""
    var SignInList: List<BeanInfo>? = arrayListOf()
    var AlbumList: List<AlbumInfo>? = arrayListOf()


    /**
     * One day's entry, with its Day label, Bean value and its own IsSign flag.
     */
    class BeanInfo : Serializable {

        var IsSign: Int = 0
        var Bean: String = ""
        var Day: String = ""
    }
}
