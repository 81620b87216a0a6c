package app.view.size

/** A size in pixels. */
data class ViewSize(val width: Int, val height: Int)
