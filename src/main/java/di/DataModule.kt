package di

import org.koin.dsl.module

/**
 * Repositories and the server API, each built from the existing classes.
 */
object DataModule {
    @JvmField
    val module = module {
        // server API

        // database

        // account

        // channels

        // connection

        // purchase

        // settings and background jobs
    }
}
