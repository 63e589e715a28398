package di

import androidx.room.Room
import api.ApiClient
import app.channel.AccessTokenFetcher
import app.channel.AccountRepository
import app.channel.BillingRepository
import app.channel.ChannelRepository
import app.channel.ConnectionRepository
import app.channel.DomainRepository
import app.channel.DomainStorageHolder
import app.channel.LoggerRepository
import app.channel.MoshiFactory
import app.channel.ReleaseApi
import app.channel.SubscriptionRepository
import app.connection.ConnectionManager
import app.logging.ChannelLoader
import app.network.interceptor.AppRequestInterceptor
import app.network.interceptor.DomainFailoverInterceptor
import com.evlara.tv.app.db.PandaDatabase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

/**
 * Repositories and the server API, each built from the existing classes.
 */
object DataModule {
    @JvmField
    val module = module {
        // server API
        single { ApiClient.create(ApiClient.BASE_URL, AppRequestInterceptor(get(), 1), AppRequestInterceptor(get(), 0), DomainFailoverInterceptor { get<DomainRepository>() }) }
        single { DomainRepository(get(), get(), get<DomainStorageHolder>().storage) }

        // database
        single { Room.databaseBuilder(androidContext(), PandaDatabase::class.java, "panda.db").build() }

        // account
        single { AccountRepository(get(), get(), get()) }

        // channels
        single { ChannelRepository(get(), get(), get()) }
        single { ChannelLoader(get(), get()) }
        single { DomainStorageHolder(MoshiFactory.moshi) }

        // connection
        single { ConnectionManager(androidApplication()) }
        single { ConnectionRepository(get(), get(), get()) }

        // purchase
        single { BillingRepository(get()) }
        single { SubscriptionRepository(get(), Dispatchers.IO) }

        // settings and background jobs
        single { LoggerRepository(get()) }
        single { AccessTokenFetcher(get()) }
        single { ReleaseApi(get()) }
    }
}
