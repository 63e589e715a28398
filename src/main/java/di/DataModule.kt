package di

import androidx.room.Room
import app.channel.ChannelRepository
import app.channel.DomainStorageHolder
import app.channel.MoshiFactory
import com.evlara.tv.app.db.PandaDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Repositories and the server API, each built from the existing classes.
 */
object DataModule {
    @JvmField
    val module = module {
        // server API

        // database
        single { Room.databaseBuilder(androidContext(), PandaDatabase::class.java, "panda.db").build() }

        // account

        // channels
        single { ChannelRepository(get(), get(), get()) }
        single { DomainStorageHolder(MoshiFactory.moshi) }

        // connection

        // purchase

        // settings and background jobs
    }
}
