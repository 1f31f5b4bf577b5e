/*
 * Starts the given activity from the application context, which needs FLAG_ACTIVITY_NEW_TASK
 * because it is not an activity; start passes no extras.
 */
package util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.common2.AppContext

/** Opens the app's own screens from anywhere, with their extras. */
object ActivityNavigator {
    fun start(cls: Class<out Activity>) = startWithExtras(cls, null)

    fun startWithExtras(cls: Class<out Activity>, extras: Bundle?) {
        val intent = Intent(AppContext.getApplication(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null bundle adds nothing.
        extras?.let { intent.putExtras(it) }
        AppContext.getApplication().startActivity(intent)
    }
}
