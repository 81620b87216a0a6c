/*
 * Exposes the app theme's style resource id as a static constant.
 */
package app.res;

import com.galrimex.salesforceapp.R;

public abstract class ThemeResources {

    /** Style resource id. */
    public static final int themeResId;

    static {
        themeResId = R.style.AppTheme;
    }
}
