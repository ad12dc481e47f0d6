/*
 * Profile tab showing the logged-in user's name from SessionManager, with a logout button.
 */
package com.app.zonacourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.zonacourse.SplashScreenActivity
import com.app.zonacourse.databinding.FragmentProfileBinding
import com.app.zonacourse.util.BaseAppCompat
import com.app.zonacourse.util.SessionManager

class FragmentProfile : Fragment(){
    companion object{
        val TAG = "profile"
    }
    private lateinit var binding : FragmentProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new binding per created view, so the field always refers to the current view.
        binding = FragmentProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty when no session is saved.
        binding.tvName.text = SessionManager.getName(activity)
        // Logout clears the session and lands on the splash with nothing behind it.
        binding.tvLogout.setOnClickListener {
            // Clearing comes first so the splash finds no id and stays; the host activity must
            // extend BaseAppCompat for the cast.
            SessionManager.clearData(requireContext())
            (activity as BaseAppCompat).goToPageAndClearPrevious(SplashScreenActivity::class.java)
        }
    }
}
