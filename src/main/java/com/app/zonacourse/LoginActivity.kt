/*
 * Login screen for one role: the int extra "typeUser" chooses the collection searched and the
 * title. Once both fields are filled, submit queries that collection for documents with the typed
 * email, then compares the password on the device. A match stores id, name and role in
 * SessionManager and replaces the task with the admin dashboard or the home screen. Otherwise a
 * toast shows and the screen stays.
 */
package com.app.zonacourse

import android.os.Bundle
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityLoginBinding
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.SessionManager
import com.google.firebase.firestore.QuerySnapshot

/**
 * Checks the email and password against the records of the role given in "typeUser".
 */
class LoginActivity : BaseView() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val type = intent.getIntExtra("typeUser", TYPE_STUDENT)
        val (table, title) = when (type) {
            TYPE_ADMIN -> TABLE_ADMIN to "Login Admin"
            TYPE_MENTOR -> TABLE_MENTOR to "Login Mentor"
            else -> TABLE_CUSTOMER to "Login Siswa/Mahasiswa"
        }
        binding.tvTitle.text = title
        binding.tvSubmit.setOnClickListener {
            // && stops at the first empty field, so only that one gets its error mark.
            if (binding.etEmail.isTextNotEmpty() && binding.etPassword.isTextNotEmpty()) login(table, type)
        }
    }

    private fun login(table: String, type: Int) {
        val email = binding.etEmail.getValue()
        val password = binding.etPassword.getValue()
        // Only the records with this email leave the server, not the whole table.
        firestoreUtil.readDataWhere("Loading...", table, "email", email, object : CallbackFireStore.ReadData {
            override fun onSuccessReadData(document: QuerySnapshot?) {
                // The first document matching both email and password wins.
                val user = document?.firstOrNull {
                    it.data["email"].toString() == email && it.data["password"].toString() == password
                }
                if (user == null) {
                    showToast("Email atau password salah")
                    return
                }
                // The chosen role is stored, and the splash later routes by it.
                SessionManager.setData(this@LoginActivity, user.data["id"].toString(), user.data["name"].toString(), type)
                goToPageAndClearPrevious(if (type == TYPE_ADMIN) AdminActivity::class.java else HomeActivity::class.java)
            }

            override fun onFailedReadData(message: String?) {
                showToast(message)
            }
        })
    }
}
