/*
 * Reports connectivity changes to one listener held in the companion object, so every instance
 * shares it; setting a listener replaces the previous one.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Tells the listening screen whether the device is online each time the connectivity changes. */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline, because a null compared with true is false.
        connectivityListener?.onConnectivityChanged(manager.activeNetworkInfo?.isConnected == true)
    }

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    companion object {
        private var connectivityListener: ConnectivityListener? = null

        @JvmStatic
        fun setConnectivityListener(listener: ConnectivityListener) {
            connectivityListener = listener
        }
    }
}
