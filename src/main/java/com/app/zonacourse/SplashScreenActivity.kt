package com.app.zonacourse

import android.os.Bundle
import com.app.zonacourse.databinding.ActivitySplashScreenBinding
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.CustomDialog
import com.app.zonacourse.util.SessionManager

/**
 * The launcher, and where logout lands. A saved session skips it; otherwise Login and Register
 * each open the role dialog.
 */
class SplashScreenActivity : BaseView() {

    private lateinit var binding: ActivitySplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SessionManager.getId(this).isNotEmpty()) {
            goToPage(if (SessionManager.getTypeUser(this) == TYPE_ADMIN) AdminActivity::class.java else HomeActivity::class.java)
            finish()
            return
        }
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvStart.setOnClickListener { CustomDialog(this, false).show() }
        binding.tvRegister.setOnClickListener { CustomDialog(this, true).show() }
    }
}
