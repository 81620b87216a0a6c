package app.view.size

/** Something that can tell the size a view will be drawn at. */
interface ViewSizeSource {
    suspend fun awaitSize(): ViewSize
}
