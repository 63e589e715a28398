package app.event

import org.greenrobot.eventbus.EventBus

/**
 * The bus the app posts its events on: the default EventBus, which PandaApplicationImpl installs
 * with the app's index.
 */
object EventBusProvider {
    @JvmStatic
    fun get(): EventBus = EventBus.getDefault()
}
