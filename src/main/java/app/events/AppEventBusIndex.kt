package app.events

import org.greenrobot.eventbus.meta.SubscriberInfo
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

/**
 * The app's EventBus index: the subscriber methods of each class that receives events, so
 * EventBus finds them without reflection.
 */
class AppEventBusIndex : SubscriberInfoIndex {
    override fun getSubscriberInfo(subscriberClass: Class<*>): SubscriberInfo? = INDEX[subscriberClass]

    companion object {
        private val INDEX = HashMap<Class<*>, SubscriberInfo>()
    }
}
