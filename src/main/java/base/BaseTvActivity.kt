package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens of their own (login, account, channels, purchase, settings): an
 * AppCompat activity on the given content layout (0: the screen sets its view itself).
 */
abstract class BaseTvActivity(contentLayoutId: Int = 0) : AppCompatActivity(contentLayoutId)
