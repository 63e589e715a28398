package com.evlara.tv.app.ui.account

import A4.t_2
import account.UserClickListener
import account.UserInfoCallback
import account.UserOwnerProducer
import android.os.Bundle
import android.view.View
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentUserBinding
import com.evlara.tv.repository.entity.UserInfo
import delegate.ViewBindingDelegate
import util.ViewModelInitializer
import viewmodel.UserViewModel

/**
 * User dialog. Like the login dialog, its view models are unsynchronised lazies and must only be
 * read on the main thread.
 */
class UserFragment : BaseDialogFragment(2131558456) {
    val userViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 8, UserOwnerProducer(this, 0)))
    val accountViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 9, UserOwnerProducer(this, 1)))
    val binding by ViewBindingDelegate(this, FragmentUserBinding::class.java)

    /**
     * The login flag comes from the application, not from info. When logged out, info is ignored
     * and the signed-out text is shown.
     */
    fun updateInfo(info: UserInfo) {
        val isLoggedIn = (e() as PandaApplicationImpl).isLoggedIn
        binding.loggedInGroup.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.loggedOutGroup.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        binding.infoText.text = if (isLoggedIn) {
            // Uses the email when it is not null, otherwise the id as a string.
            u(2131886400, info.accountName(), info.email ?: info.id.toString())
        } else {
            t(2131886351)
        }
    }

    /**
     * Exactly one of the two groups is VISIBLE and the other is GONE.
     */
    override fun R(view: View, bundle: Bundle?) {
        val isLoggedIn = (e() as PandaApplicationImpl).isLoggedIn
        binding.loggedInGroup.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.loggedOutGroup.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        // Only the signed-out text is set here. The signed-in text is not set until updateInfo
        // runs.
        if (!isLoggedIn) {
            binding.infoText.setText(2131886351)
        }
        (userViewModelLazy.value as UserViewModel).observeUserInfo(this, UserInfoCallback(this, 0))
        (userViewModelLazy.value as UserViewModel).loadUserInfo(3, UserInfoCallback(this, 2))
        binding.primaryButton.setOnClickListener(UserClickListener(t_2(), this, 0))
        binding.secondaryButton.setOnClickListener(UserClickListener(t_2(), this, 1))
        binding.root.setOnClickListener(UserClickListener(t_2(), this, 2))
    }
}
