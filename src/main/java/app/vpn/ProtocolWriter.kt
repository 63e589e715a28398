package app.vpn

import androidx.datastore.preferences.core.Preferences
import config.VpnConfig
import format.AddressFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import settings.SettingKeys
import settings.SettingValue

/**
 * kind selects the behaviour, and arg1 and arg2 mean different things for each kind.
 */
internal class ProtocolWriter(
  @JvmField val arg1: Any?,
  @JvmField val kind: Int,
  @JvmField val arg2: Any?,
) : FlowCollector<Any?> {
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> {
        // Writes one status line to the process input: N<flag>:<formatted value>
        val message = value as StatusMessage
        // The flag is 1 when the message has a source, else 0.
        val hasAddress = if (message.source == null) 0 else 1
        // The config's ipv6 value is passed to the formatter as its second argument.
        val encodedLength = (arg1 as VpnConfig).ipv6
        // A message with a source is written as "N1:" plus its formatted payload and a newline.
        val payload = "N$hasAddress:${AddressFormat.format(message.payload, encodedLength)}\n"
        (arg2 as GuardedProcess).writeInput(payload.toByteArray(Charsets.UTF_8))
      }
      1 -> {
        // Remembers a failure thrown downstream before rethrowing it
        try {
          (arg1 as FlowCollector<Any?>).emit(value)
        } catch (e: Throwable) {
          (arg2 as Ref.ObjectRef<Throwable?>).element = e
          // The caller reads the stored throwable to tell downstream failures apart.
          throw e
        }
      }
      else -> {
        // Maps the stored preferences to a setting value
        val preferences = value as Preferences
        (arg1 as FlowCollector<Any?>).emit(SettingValue(preferences[SettingKeys.VALUE]))
      }
    }
  }
}
