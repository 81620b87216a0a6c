package location

import androidx.fragment.app.Fragment

/**
 * A screen whose location settings a [LocationSettingsHelper] checks; the helper opens the
 * settings dialog through it and it hands the result back to the helper.
 */
open class SettingsFragment : Fragment()
