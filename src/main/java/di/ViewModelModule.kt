package di

import app.logging.ChannelSyncer
import app.logging.ErrorState
import app.logging.LoginQrViewModel
import app.logging.ResourceHolder
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import viewmodel.LogUploadState

/**
 * The view models that the screens ask for, each built from the existing classes.
 */
object ViewModelModule {
    @JvmField
    val module = module {
        // main screen
        viewModel { ResourceHolder(get(), get()) }

        // account
        viewModel { ErrorState(get()) }
        viewModel { LoginQrViewModel(get(), get()) }
        viewModel { LogUploadState(get()) }

        // channels
        viewModel { ChannelSyncer(get(), get()) }

        // purchase

        // settings
    }
}
