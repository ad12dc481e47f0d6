/*
 * Holds one question and its answer as nullable, mutable strings and is Serializable so the whole
 * object can be passed as one value. The companion constants are snake_case key names; two of
 * them, for the student and mentor ids, have no matching property.
 */
package com.app.zonacourse.model

import java.io.Serializable

class QuestionModelFirestore: Serializable {
    var question : String? = null
    var questionImage : String? = null
    var answerImage : String? = null
    var nameStudent : String? = null
    var nameMentor : String? = null
    var answer : String? = null
    var materi : String? = null
    var rate : String? = null
    /**
     * id and time start as an empty string and "0" rather than null, so reading them before they
     * are assigned gives those values.
     */
    var id : String? = ""
    var time : String? = "0"

    companion object{
        const val QUESTION = "question"
        const val QUESTION_IMAGE = "question_image"
        const val MATERI = "materi"
        const val ANSWER = "answer"
        const val ANSWER_IMAGE = "answer_image"
        const val NAME_STUDENT = "name_student"
        const val NAME_MENTOR = "name_mentor"
        const val ID_STUDENT = "id_student"
        const val ID_MENTOR = "id_mentor"
        const val TIME = "time"
        const val RATE = "rate"
    }
}
