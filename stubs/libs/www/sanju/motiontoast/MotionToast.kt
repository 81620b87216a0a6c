// Stand-in for MotionToast, which is not served: a toast showing the title and the message in the style's
// colour and the given font, with the member the app calls.
package www.sanju.motiontoast

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

class MotionToast {
    companion object {
        fun createColorToast(activity: Activity, title: String, message: String, style: MotionToastStyle,
                             gravity: Int, duration: Long, font: Typeface?) {
            val layout = LinearLayout(activity)
            layout.orientation = LinearLayout.VERTICAL
            layout.setPadding(32, 24, 32, 24)
            layout.setBackgroundColor(style.colour)
            for (line in listOf(title, message)) {
                val view = TextView(activity)
                view.text = line
                view.setTextColor(Color.WHITE)
                view.typeface = font
                layout.addView(view)
            }
            val toast = Toast(activity)
            toast.view = layout
            toast.duration = if (duration > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
