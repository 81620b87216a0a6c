package app.navigation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.R
import java.lang.ref.WeakReference

/**
 * Listener that updates an app bar's title and navigation icon based on the given
 * [AppBarConfiguration].
 */
public abstract class AppBarOnDestinationChangedListener(
    private val context: Context,
    private val configuration: AppBarConfiguration
) : NavController.OnDestinationChangedListener {

    /**
     * Held weakly so this listener never keeps the drawer alive; once it is collected, the
     * listener removes itself.
     */
    private val drawerLayoutRef = configuration.drawerLayout?.let { WeakReference(it) }
    private var drawerArrow: DrawerArrowDrawable? = null
    private var animator: ValueAnimator? = null

    /**
     * Sets the title in the app bar.
     * @param title the new title
     */
    protected abstract fun setTitle(title: CharSequence)

    /**
     * Sets the navigation icon in the app bar and sets the navigation content description to
     * [contentDescription].
     *
     * @param icon the new navigation icon
     * @param contentDescription the new navigation content description
     */
    protected abstract fun setNavigationIcon(icon: Drawable?, contentDescription: Int)

    /**
     * Sets the node label in the app bar as the [destination]'s label and adjusts
     * the navigation icon/drawer arrow based on whether it is a top level destination or not.
     */
    public override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Graph destinations leave the title and icon unchanged.
        if (destination is NavGraph) {
            return
        }
        val drawerLayout = drawerLayoutRef?.get()
        // A drawer was configured but has been collected, so the listener unregisters itself.
        if (drawerLayoutRef != null && drawerLayout == null) {
            // Unset the listener
            controller.removeOnDestinationChangedListener(this)
            return
        }

        val label = destination.getLabel(context, arguments)
        // A null label keeps the previous title.
        label?.let { setTitle(it) }

        val isTopLevelDestination = configuration.isTopLevel(destination)

        // A top-level destination with no drawer shows no navigation icon.
        if (drawerLayout == null && isTopLevelDestination) {
            setNavigationIcon(null, 0)
        } else {
            // Update the navigation indicator
            updateIndicator(drawerLayout != null && isTopLevelDestination)
        }
    }

    private fun updateIndicator(showAsDrawerIndicator: Boolean) {
        var animate = false
        // Only an arrow reused from an earlier change animates; a new one jumps straight to its
        // end state.
        val arrow = drawerArrow?.apply {
            animate = true
        } ?: DrawerArrowDrawable(context).apply {
            drawerArrow = this
        }

        setNavigationIcon(
            arrow,
            if (showAsDrawerIndicator) R.string.nav_app_bar_open_drawer_description
            else R.string.nav_app_bar_navigate_up_description
        )
        // DrawerArrowDrawable progress 0 is the drawer icon and 1 is the up arrow.
        val endValue = if (showAsDrawerIndicator) 0f else 1f
        if (animate) {
            // Starts from the current progress and cancels any running animator, so a reversal
            // mid-animation continues smoothly.
            val startValue = arrow.progress
            animator?.cancel()
            animator = ObjectAnimator.ofFloat(arrow, "progress", startValue, endValue)
                .apply { start() }
        } else {
            arrow.progress = endValue
        }
    }
}

/**
 * The destination's label with each {argument} filled in from [arguments]; Navigation 2.3's
 * NavDestination has only the raw label.
 */
private fun NavDestination.getLabel(context: Context, arguments: Bundle?): CharSequence? {
    val label = label ?: return null
    val title = StringBuffer()
    val matcher = Regex("\\{(.+?)\\}").toPattern().matcher(label)
    while (matcher.find()) {
        val argName = matcher.group(1)
        require(arguments != null && arguments.containsKey(argName)) {
            "Could not find $argName in $arguments to fill label $label"
        }
        matcher.appendReplacement(title, "")
        title.append(arguments[argName].toString())
    }
    matcher.appendTail(title)
    return title
}

/** Whether [destination] or one of its parent graphs is a top-level destination. */
private fun AppBarConfiguration.isTopLevel(destination: NavDestination): Boolean {
    var current: NavDestination? = destination
    while (current != null) {
        if (topLevelDestinations.contains(current.id)) return true
        current = current.parent
    }
    return false
}
