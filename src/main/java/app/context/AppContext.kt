package app.context

/**
 * The application as the app's components see it: fragments reach it as their `di`, and Koin
 * hands it out under this type.
 */
interface AppContext
