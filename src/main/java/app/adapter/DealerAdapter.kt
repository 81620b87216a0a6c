/*
 * Backs a dropdown of DealerChild entries shown by dealerName and filtered by a case-insensitive
 * substring of that name. The Filter always reads the fixed dealers list. publishResults replaces
 * filteredDealers, which every count, item, id and view lookup indexes, then notifies observers to
 * redraw.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.galrimex.salesforceapp.data.Model.DealerChild
import java.util.Locale

class DealerAdapter(
    context: Context,
    private val layoutResId: Int,
    dealerList: ArrayList<DealerChild>
) : ArrayAdapter<DealerChild>(context, layoutResId, dealerList), Filterable {

    private val dealers: ArrayList<DealerChild> = dealerList
    private var filteredDealers: ArrayList<DealerChild> = dealerList

    override fun getCount(): Int {
        return filteredDealers.size
    }

    override fun getItem(position: Int): DealerChild {
        return filteredDealers[position]
    }

    override fun getItemId(position: Int): Long {
        // Row ids come from the dealer's code instead of its position, so an id stays with its
        // dealer as filtering shifts positions. A null dealerCode makes this throw.
        return filteredDealers[position].dealerCode!!.toLong()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString()?.lowercase(Locale.getDefault())
                return FilterResults().apply {
                    values = if (!query.isNullOrEmpty()) {
                        // While a query is active, every dealerName must be non-null because !!
                        // throws on null. An empty query never runs this lambda.
                        dealers.filter { it.dealerName!!.lowercase(Locale.getDefault()).contains(query) }
                    } else {
                        dealers
                    }
                }
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                filteredDealers = filterResults.values as ArrayList<DealerChild>
                notifyDataSetChanged()
            }
        }
    }

    override fun getView(position : Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView as TextView? ?: LayoutInflater.from(context)
            .inflate(layoutResId, parent, false) as TextView

        view.text = filteredDealers[position].dealerName
        return view
    }
}
