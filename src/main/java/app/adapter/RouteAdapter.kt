/*
 * Supplies spinner rows for routes from plain strings, splitting each item into a route code and a
 * description shown in two TextViews. The inflater is fetched on the first getView and kept, and
 * rows are reused when a convertView is passed in.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.galrimex.salesforceapp.R

class RouteAdapter(private val itemList: ArrayList<String>, private val context: Context)
    : BaseAdapter() {

    private var layoutInflater:LayoutInflater? = null
    private lateinit var txtRoute: TextView
    private lateinit var txtRouteDisc: TextView
    private var selectedPos = -1

    override fun getCount(): Int {
        return itemList.size
    }

    /**
     * Callers get no item object or stable id, so the position in itemList is the only handle to a
     * row.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (layoutInflater == null){
                layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        var myView = convertView

        if (myView == null){
            myView = layoutInflater!!.inflate(R.layout.activity_route_print_spinner_item, null)
        }

        txtRoute = myView!!.findViewById(R.id.txtRoute)
        txtRouteDisc = myView.findViewById(R.id.txtRouteDisc)
        // Items are "route:description" pairs
        txtRoute.text = itemList[position].split(":")[0]
        // Only the first two pieces are used. "R12:North:Late" shows "R12" and "North", while an
        // item with no colon has no index 1 and throws.
        txtRouteDisc.text = itemList[position].split(":")[1]

        return myView
    }

}
