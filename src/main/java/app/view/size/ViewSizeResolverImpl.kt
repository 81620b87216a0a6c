package app.view.size

import android.view.View

/** The [ViewSizeResolver] made by [ViewSizeResolver.createResolver]. */
internal class ViewSizeResolverImpl(
    override val view: View,
    override val isPaddingIncluded: Boolean
) : ViewSizeResolver
