/*
 * Highlights one calendar date. shouldDecorate matches only the stored day, and decorate paints
 * that day's number and a dot in one colour.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.galrimex.salesforceapp.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.spans.DotSpan

/** Marks one holiday on a MaterialCalendarView: its number in the error colour with a dot under it. */
class HolidayDecorator(private val context: Context?, private val day: CalendarDay) : DayViewDecorator {
    override fun shouldDecorate(day: CalendarDay): Boolean = day == this.day

    override fun decorate(view: DayViewFacade) {
        // Without a context, the colour falls back to plain red.
        val color = if (context != null) ContextCompat.getColor(context, R.color.error) else Color.RED
        view.addSpan(ForegroundColorSpan(color))
        // The dot gets radius 5 and the same colour as the text.
        view.addSpan(DotSpan(5f, color))
    }
}
