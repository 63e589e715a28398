package app.event

import com.evlara.tv.repository.entity.UserInfo

/**
 * A user change posted on the EventBus: type "login", "update" or "logout", with the user it
 * concerns.
 */
class BusEvent(val type: String, val user: UserInfo)
