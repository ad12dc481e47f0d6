/*
 * Mentor sign-up: submit passes five fields to the shared register, which needs all of them filled
 * and reads the first four as name, email, password and phone; the skill is also stored under
 * "skill".
 */
package com.app.zonacourse

import android.os.Bundle
import com.app.zonacourse.databinding.ActivityRegisterTeacherBinding
import com.app.zonacourse.util.BaseView

class RegisterTeacherActivity : BaseView() {

    private lateinit var binding: ActivityRegisterTeacherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterTeacherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvSubmit.setOnClickListener {
            with(binding) {
                register(TABLE_MENTOR, listOf(etName, etEmail, etPassword, etPhone, etSkill), mapOf("skill" to etSkill.getValue()))
            }
        }
    }
}
