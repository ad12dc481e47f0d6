/*
 * Shows a full-width pop-up that asks whether the user is a student or a mentor. The isRegister
 * flag decides whether each choice opens the matching registration screen or the login screen
 * tagged with that role. Each click starts its screen from the dialog's context and then dismisses
 * the dialog.
 */
package com.app.zonacourse.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.app.zonacourse.LoginActivity
import com.app.zonacourse.RegisterStudentActivity
import com.app.zonacourse.RegisterTeacherActivity
import com.app.zonacourse.databinding.PopUpRegisterBinding

class CustomDialog(context: Context, val isRegister: Boolean): Dialog(context) {
    private lateinit var binding : PopUpRegisterBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PopUpRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Copying the current window attributes first means only the width and height change, so
        // the dialog spans the screen and its height fits the content.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window?.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        binding.tvTitle.text = if (isRegister) "Register sebagai?" else "Login sebagai?"

        //register student / login student
        binding.tvStudent.setOnClickListener {
            if (isRegister) {
                val intent = Intent(context, RegisterStudentActivity::class.java)
                context.startActivity(intent)
                dismiss()
            } else {
                val intent = Intent(context, LoginActivity::class.java)
                // The role goes under the key "typeUser", the same key the mentor and admin
                // branches use.
                intent.putExtra("typeUser", BaseAppCompat.TYPE_STUDENT)
                context.startActivity(intent)
                dismiss()
            }
        }

        //register teacher / login mentor
        binding.tvTeacher.setOnClickListener {
            if (isRegister) {
                val intent = Intent(context, RegisterTeacherActivity::class.java)
                context.startActivity(intent)
                dismiss()
            } else {
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("typeUser", BaseAppCompat.TYPE_MENTOR)
                context.startActivity(intent)
                dismiss()
            }
        }

        // Unlike the other two options, admin ignores isRegister and opens login even in register
        // mode.
        binding.tvAdmin.setOnClickListener {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("typeUser", BaseAppCompat.TYPE_ADMIN)
            context.startActivity(intent)
            dismiss()
        }
    }
}
