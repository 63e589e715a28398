package di

import app.logging.ChannelSyncer
import app.logging.ErrorState
import app.logging.LoginQrViewModel
import app.logging.ReceiverRegistry
import app.logging.ScanState
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view models that the screens ask for, each built from the existing classes.
 */
object ViewModelModule {
    @JvmField
    val module = module {
        // main screen

        // account
        viewModel { ErrorState(get()) }
        viewModel { LoginQrViewModel(get(), get()) }

        // channels
        viewModel { ChannelSyncer(get(), get()) }

        // purchase

        // settings
        viewModel { ScanState(get()) }
        viewModel { ReceiverRegistry(get()) }
    }
}
