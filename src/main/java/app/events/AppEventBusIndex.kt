package app.events

import app.event.BusEvent
import app.logging.UserSessionManager
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex
import org.greenrobot.eventbus.meta.SubscriberMethodInfo

/**
 * The app's EventBus index: the subscriber methods of each class that receives events, so
 * EventBus finds them without reflection.
 */
class AppEventBusIndex : SubscriberInfoIndex {
    override fun getSubscriberInfo(subscriberClass: Class<*>): SubscriberInfo? = INDEX[subscriberClass]

    companion object {
        private val INDEX = HashMap<Class<*>, SubscriberInfo>().apply {
            put(UserSessionManager::class.java, SimpleSubscriberInfo(UserSessionManager::class.java, true,
                arrayOf(SubscriberMethodInfo("onUserEvent", BusEvent::class.java))))
        }
    }
}
