package app.context

/**
 * The application's configuration holder, kept by PandaApplicationImpl as `config`.
 */
object AppConfig
