package splash.animation

/**
 * The host that the splash hands over to when its animation has ended (MainActivity).
 */
interface SplashListener
