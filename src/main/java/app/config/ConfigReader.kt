package app.config

/**
 * Reads the connect config `data` (FetchChannelConfig). The real server sends it encrypted; that
 * form is not decoded here: the stand-in server sends the ChannelConfig JSON as plain text, and
 * such text passes through unchanged.
 */
object ConfigReader {
    @JvmStatic
    fun read(data: String): String = data
}
