package com.evlara.tv.app.ui.account

import A4.t_2
import account.LoginClickListener
import account.LoginOwnerProducer
import account.LoginResultCallback
import android.os.Bundle
import android.view.View
import base.BaseViewModel
import com.google.android.gms.internal.measurement.L1_2
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentLoginBinding
import delegate.ViewBindingDelegate
import util.ViewModelInitializer
import viewmodel.EventObserver
import viewmodel.LoginViewModel
import viewmodel.ResultHandler

/**
 * Login dialog. These view models are created on first access with LazyThreadSafetyMode.NONE,
 * which has no locking, so read them only from the main thread.
 */
class LoginFragment : BaseDialogFragment(2131558450) {
    val accountViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 6, LoginOwnerProducer(this, 0)))
    val loginViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 7, LoginOwnerProducer(this, 1)))
    val binding by ViewBindingDelegate(this, FragmentLoginBinding::class.java)

    /**
     * Both result callbacks are attached before the device-id login request at the end is sent, so
     * the request starts with its listeners already in place.
     */
    override fun R(view: View, bundle: Bundle?) {
        binding.root.setOnClickListener(LoginClickListener(t_2(), this, 1))
        binding.contentLayout.requestFocus()
        val loginViewModel = loginViewModelLazy.value as LoginViewModel
        val observer = L1_2(loginViewModel, 18, this)
        observer.o(LoginResultCallback(this, 0))
        val resultCallback = LoginResultCallback(this, 1)
        // These casts throw ClassCastException if observer.s is not a BaseViewModel or observer.r
        // is not a BaseDialogFragment.
        val events = (observer.s as BaseViewModel).events
        events.observe(observer.r as BaseDialogFragment, EventObserver(1, ResultHandler(1, resultCallback)))
        binding.actionButton.setOnClickListener(LoginClickListener(t_2(), this, 0))
        (loginViewModelLazy.value as LoginViewModel).requestLogin(
            (e() as PandaApplicationImpl).deviceInfo.deviceId(),
            true
        )
    }
}
