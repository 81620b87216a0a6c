package app.view.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

interface ViewSizeResolver : ViewSizeSource {
    val view: View

    /**
     * If true, the padding is subtracted in size calculation
     */
    val isPaddingIncluded: Boolean

    /**
     * Tries to determine the size of the attached view.
     *
     * @return A non-null [ViewSize] as soon as the view provided dimensions
     * @see ViewTreeObserver.OnPreDrawListener.onPreDraw
     * */
    override suspend fun awaitSize(): ViewSize {
        // Return at once if the view already has a size
        val size = createSize()
        // A view that is already laid out, or has a fixed size, is resolved without waiting for a
        // draw pass.
        if (size != null) return size

        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener{
                // Makes sure the continuation is resumed at most once, even if onPreDraw runs
                // again before the removal takes effect.
                private var isResumed = false
                override fun onPreDraw(): Boolean {
                    val size = createSize()
                    if(size != null){
                        removePreDrawListener(viewTreeObserver, this)
                        if (!isResumed){
                            isResumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the current draw pass go ahead, because the listener
                    // only observes.
                    return true
                }
            }

            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Removes the listener when the caller is cancelled, so it stops running on later draw
            // passes.
            continuation.invokeOnCancellation {
                removePreDrawListener(viewTreeObserver, preDrawListener)
            }
        }
    }

    /**
     * Calculate the dimensions of a [View] - in pixels - when given the resolver
     * */
    private fun calculateDimension(
        layoutParamSize: Int,
        viewSize: Int,
        paddingSum: Int,
        isWidth : Boolean
    ): Int{
        // Calculate the layout params for size and check if its positive
        val params = layoutParamSize - paddingSum
        // Only fixed sizes get past this check, since MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative. For example, a width of 300 with 20 + 20 padding gives 260.
        if (params > 0) return params

        // Calculate the view size and check if its positive
        val size = viewSize - paddingSum
        // Falls back to the measured size. This is 0 before layout, so it fails until the view has
        // been laid out.
        if (size > 0) return size

        // If the view wraps its content, use the screen size
        if (layoutParamSize == ViewGroup.LayoutParams.WRAP_CONTENT){
            val screenSize = view.context.resources.displayMetrics
            return if (isWidth) screenSize.widthPixels else screenSize.heightPixels
        }

        // If its not known by now, return unknown (-1)
        return -1
    }

    /**
     * Calculates the width of the [view] in pixels.
     *
     * ---
     * First, it will check the layout params for the set value and use it if it's positive.
     * If not, it will check the current [view] width. If the view wraps its content, it'll
     * get the display metrics and use the value from there
     *
     * If all of these fail, it'll fall back to an unknown dimension
     *
     * @see awaitSize
     * */
    private fun calculateWidth(): Int {
        val params = view.layoutParams

        val paddingSum = if (isPaddingIncluded) {
            view.paddingLeft + view.paddingRight
        } else 0
        return calculateDimension(
            layoutParamSize = params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            viewSize = view.width,
            paddingSum = paddingSum,
            isWidth = true
        )
    }

    /**
     * For more info, check the [calculateWidth]'s kdoc.' It works the exact same but with heights.
     *
     * @see calculateWidth
     * */
    private fun calculateHeight(): Int {
        val params = view.layoutParams
        val paddingSum = if (isPaddingIncluded) {
            view.paddingTop + view.paddingBottom
        } else 0
        return calculateDimension(
            layoutParamSize = params?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            viewSize = view.height,
            paddingSum = paddingSum,
            isWidth = false
        )
    }

    /**
     * Tries to determine the size of the [ViewSizeResolver]
     *
     * @return A new [ViewSize] based on the size of the target view
     * or null if its width or height is not known
     *
     * */
    private fun createSize() : ViewSize?{
        // Calculate the width and check if the value is valid
        val width = calculateWidth()
        // Height is only worked out once the width is valid. Any value of 0 or less, including -1,
        // means the size is not known yet.
        if(width <= 0) return null

        // Calculate the height and check if the value is valid
        val height = calculateHeight()
        if(height <= 0) return null

        return ViewSize(width, height)
    }

    /**
     *
     * Removes the OnPreDraw listener from the observer, or from the view's
     * current observer if the given one is no longer alive
     *
     * @param observer ViewTreeObserver
     * @param preDrawListener ViewTreeObserver.OnPreDrawListener?
     * */
    private fun removePreDrawListener(
        observer : ViewTreeObserver,
        preDrawListener: ViewTreeObserver.OnPreDrawListener?
    ){
        // The captured observer dies when the view's tree changes. Removing a listener from a dead
        // observer throws, so the view's current observer is used instead.
        if (observer.isAlive){
            observer.removeOnPreDrawListener(preDrawListener)
        }else{
            view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    companion object{
        /**
         * Creates a resolver that will give the size of the [view]
         *
         * @param view The view to check the size of
         * @param paddingIncluded If true, the padding will be subtracted in size calculations
         * @return An implemented ViewSizeResolver that determines the size of the [view]
         *
         */

        fun createResolver(
            view : View,
            paddingIncluded : Boolean = true
        ): ViewSizeResolver = ViewSizeResolverImpl(view, paddingIncluded)
    }
}
