package crypto

/**
 * Opens the server's encrypted payloads (the domain lists). The real server's form is not decoded
 * here: the stand-in server sends the list as plain JSON text, and such text passes through
 * unchanged (as app.config.ConfigReader does for the connect data).
 */
object Decryptor {
    fun decrypt(data: String): String = data
}
