package di

import app.context.AppContext
import com.evlara.tv.app.application.PandaApplicationImpl
import org.koin.dsl.module

/**
 * The app's root singletons: the application as AppContext and the settings store.
 */
fun appModule(application: PandaApplicationImpl) = module {
    single<AppContext> { application }
    single { application.settings }
}
