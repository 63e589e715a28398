/*
 * Holds a saved list selection as a group or channel id plus a type string, with a focused flag
 * and a top offset, and Moshi serializes it through a generated adapter.
 */
package com.evlara.tv.app.ui.channel

import com.squareup.moshi.JsonClass
import app.channel2.ChannelGroup

@JsonClass(
    generateAdapter = true
)
class UIState(
    @JvmField var id: Int = Int.MIN_VALUE,
    @JvmField var type: String = "",
    @JvmField var focused: Boolean = false,
    @JvmField var top: Int = 0
) {
    constructor(group: ChannelGroup) : this(group.id, group.type, false)
    constructor(id: Int, top: Int, type: String, focused: Boolean) :
            this(id, type, focused, top)

    fun matches(group: ChannelGroup): Boolean {
        return group.id == id && type == group.type
    }

    /**
     * Equality and hash use only id and type, so two states for the same item match whatever their
     * focused or top values.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UIState) {
            other.id == id && other.type == type
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "UIState(id=$id, type=$type, focused=$focused, top=$top)"
    }
}
