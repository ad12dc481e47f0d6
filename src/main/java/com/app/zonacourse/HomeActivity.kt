/*
 * Main screen for students and mentors, hosting one fragment at a time in the content container.
 * Both the bottom navigation and the initial load go through commitFragment. It picks the home
 * fragment by the stored user type and otherwise shows the profile.
 */
package com.app.zonacourse

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.app.zonacourse.databinding.ActivityHomeBinding
import com.app.zonacourse.fragment.FragmentHome
import com.app.zonacourse.fragment.FragmentHomeMentor
import com.app.zonacourse.fragment.FragmentProfile
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.BaseView
import com.app.zonacourse.util.SessionManager

class HomeActivity : BaseView() {

    private lateinit var binding : ActivityHomeBinding
    private lateinit var fragmentManager : FragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fragmentManager = supportFragmentManager

        // The home item chooses the student or mentor home from the session on each tap, and any
        // other item opens the profile. Returning true marks the tapped item as selected.
        binding.navigationView.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.home -> {
                    if (SessionManager.getTypeUser(this) == BaseAppCompat.TYPE_STUDENT) {
                        commitFragment(FragmentHome.TAG)
                    } else {
                        commitFragment(FragmentHomeMentor.TAG)
                    }
                }
                else -> {
                    commitFragment(FragmentProfile.TAG)
                }
            }
            true
        }
        if (SessionManager.getTypeUser(this) == BaseAppCompat.TYPE_STUDENT) {
            commitFragment(FragmentHome.TAG)
        } else {
            commitFragment(FragmentHomeMentor.TAG)
        }
    }

    /**
     * Reuses a fragment already registered under the tag, and otherwise creates one. Any tag other
     * than the two home tags produces a FragmentProfile. The replace then removes whatever was
     * shown before.
     */
    private fun commitFragment(tag: String) {
        val fragment: Fragment = when (val fragmentTemp = fragmentManager.findFragmentByTag(tag)) {
            null -> {
                if (tag == FragmentHome.TAG) {
                    FragmentHome()
                } else if (tag == FragmentHomeMentor.TAG) {
                    FragmentHomeMentor()
                } else {
                    FragmentProfile()
                }
            }
            else -> {
                fragmentTemp
            }
        }
        fragmentManager
            .beginTransaction()
            .replace(R.id.content, fragment, tag)
            .commit()
    }
}
