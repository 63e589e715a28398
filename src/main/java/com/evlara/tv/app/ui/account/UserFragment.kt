/*
 * Shows the account state: the application's hasToken flag makes exactly one of labelTwo and
 * labelThree visible, and labelOne holds either a role line built from a UserInfo or a fixed
 * signed-out string. onViewCreated applies the same visibility, subscribes to user events and
 * starts user task 3, both handled by UserResultHandler. It also gives three views
 * UserClickListener kinds 0 to 2.
 */
package com.evlara.tv.app.ui.account

import account.handlers.UserClickListener
import account.handlers.UserResultHandler
import android.os.Bundle
import android.view.View
import app.databinding.HeaderFramesBinding
import app.logging.UserSessionManager
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.repository.entity.UserInfo
import core.ViewBindingDelegate
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.LogUploadState

class UserFragment : BaseDialogFragment(2131558456) {
    val userViewModelLazy = viewModel<UserSessionManager>()
    val accountViewModelLazy = viewModel<LogUploadState>()
    val binding by ViewBindingDelegate(this, HeaderFramesBinding::class.java)

    fun updateInfo(info: UserInfo) {
        // hasToken is read on every call, so the labels follow the token as it stands now rather
        // than as it was when the view was created.
        val isLoggedIn = (di as PandaApplicationImpl).hasToken
        binding.labelTwo.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.labelThree.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        binding.labelOne.text = if (isLoggedIn) {
            // The account's role, then the email when it is not null, otherwise the id as a string.
            getString(2131886400, info.role, info.email ?: info.id.toString())
        } else {
            getString(2131886351)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val isLoggedIn = (di as PandaApplicationImpl).hasToken
        binding.labelTwo.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        binding.labelThree.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        // When logged in, labelOne keeps its current text, and only updateInfo writes the role
        // line.
        if (!isLoggedIn) {
            binding.labelOne.setText(2131886351)
        }
        // Each user event carries its user, bound like a loaded one.
        userViewModelLazy.value.observeUser(this) { UserResultHandler(this, 1).invoke(it) }
        // Inside this lambda "this" is the task's receiver, so the fragment has to be named with
        // this@UserFragment.
        userViewModelLazy.value.runUserTask(3) { UserResultHandler(this@UserFragment, 2).invoke(this) }
        binding.firstFrame.setOnClickListener(UserClickListener(Ref.LongRef(), this, 0))
        binding.secondFrame.setOnClickListener(UserClickListener(Ref.LongRef(), this, 1))
        binding.headerText.setOnClickListener(UserClickListener(Ref.LongRef(), this, 2))
    }
}
