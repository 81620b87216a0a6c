package app.util

/** A call's outcome as the screens read it: its status, the answer and the error message. */
data class Resource<out T>(val status: ResourceStatus, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)
        fun <T> error(msg: String?, data: T?): Resource<T> = Resource(ResourceStatus.ERROR, data, msg)
    }
}
