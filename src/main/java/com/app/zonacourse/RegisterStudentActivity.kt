package com.app.zonacourse

import android.os.Bundle
import android.widget.EditText
import com.app.zonacourse.database.CallbackFireStore
import com.app.zonacourse.databinding.ActivityRegisterBinding
import com.app.zonacourse.model.UserModelFirestore
import com.app.zonacourse.util.BaseView
import java.util.UUID

class RegisterStudentActivity : BaseView() {

    private lateinit var binding: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvSubmit.setOnClickListener {
            with(binding) {
                register(TABLE_CUSTOMER, listOf(etName, etEmail, etPassword, etPhone, etInstitute, etJurusan),
                    mapOf(UserModelFirestore.INSTITUTE to etInstitute.getValue(), UserModelFirestore.JURUSAN to etJurusan.getValue()))
            }
        }
    }
}

/**
 * Stores a new user under a new document id, which its "id" field repeats (questions are matched on
 * it), once every field is filled; then back to the splash to log in. The first four fields are the
 * name, email, password and phone.
 */
internal fun BaseView.register(table: String, fields: List<EditText>, extra: Map<String, String>) {
    if (!fields.map { isTextNotEmpty(it) }.all { it }) return
    val (name, email, password, phone) = fields.map { getValue(it) }
    val id = UUID.randomUUID().toString()
    val data = mapOf(
        UserModelFirestore.ID to id, UserModelFirestore.NAME to name, UserModelFirestore.EMAIL to email,
        "password" to password, UserModelFirestore.NO_HANDPHONE to phone, UserModelFirestore.AVATAR to ""
    ) + extra
    firestoreUtil.insertDataObject("Loading...", table, id, data, object : CallbackFireStore.TransactionData {
        override fun onSuccessTransactionData() {
            showToast("Registrasi berhasil, silakan login")
            finish()
        }

        override fun onFailedTransactionData(message: String?) {
            showToast(message)
        }
    })
}
