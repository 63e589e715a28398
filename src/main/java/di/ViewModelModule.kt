package di

import app.billing.SubscriptionViewModel
import app.logging.ChannelSyncer
import app.logging.ErrorState
import app.logging.EventLogger
import app.logging.LoginQrViewModel
import app.logging.ReceiverRegistry
import app.logging.ResourceHolder
import app.logging.ScanState
import app.logging.UserSessionManager
import app.main.MainViewModel
import org.koin.android.ext.koin.androidApplication
import viewmodel.ConfigViewModel
import viewmodel.LogUploadState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ping.PingViewModel

/**
 * The view models that the screens ask for, each built from the existing classes.
 */
object ViewModelModule {
    @JvmField
    val module = module {
        // main screen
        viewModel { ResourceHolder(get(), get()) }
        viewModel { ConfigViewModel(get()) }

        // account
        viewModel { ErrorState(get()) }
        viewModel { LoginQrViewModel(get(), get()) }
        viewModel { LogUploadState(get()) }
        viewModel { UserSessionManager(get(), get(), get(), get(), get()) }

        // channels
        viewModel { ChannelSyncer(get(), get()) }
        viewModel { PingViewModel() }
        viewModel { MainViewModel() }

        // purchase
        viewModel { EventLogger(get(), get()) }
        viewModel { SubscriptionViewModel(androidApplication(), get(), get()) }

        // settings
        viewModel { ScanState(get()) }
        viewModel { ReceiverRegistry(get()) }
    }
}
