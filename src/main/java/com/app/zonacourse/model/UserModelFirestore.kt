/*
 * Holds a user's profile as nullable, mutable strings with a no-argument constructor. The
 * companion constants give snake_case key names for every field except totalQuestion.
 */
package com.app.zonacourse.model

class UserModelFirestore {
    var name : String? = null
    var email : String? = null
    var avatar : String? = null
    var noHp : String? = null
    var jurusan : String? = null
    var institute : String? = null
    var totalQuestion : String? = null
    var id : String? = null

    companion object{
        const val ID = "id"
        const val NAME = "name"
        const val EMAIL = "email"
        const val AVATAR = "avatar"
        const val NO_HANDPHONE = "no_handphone"
        const val JURUSAN = "jurusan"
        const val INSTITUTE = "institute"
    }
}
