package com.app.zonacourse.model

/**
 * A mentor as read from the mentor table; totalRate and totalQuestion are counted from the
 * questions when the detail pop-up opens.
 */
class MentorModalFirestore {
    var name : String? = null
    var id : String? = null
    var noHp : String? = null
    var skill : String? = null
    var avatar : String? = null
    var email : String? = null
    var totalRate : String? = null
    var totalQuestion : String? = null
}
