/*
 * Backs a dropdown of cement brand names with case-insensitive substring filtering. getFilter
 * reads the untouched original list, and publishResults swaps its result into filteredItems, which
 * getCount, getItem and getView all read. Both lists start as the constructor list, so every brand
 * shows until a filter runs.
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
import java.util.Locale

class CementBrandAdapter(
    context: Context,
    private val layoutResId: Int,
    cementBrandList: ArrayList<String>
) : ArrayAdapter<String>(context, layoutResId, cementBrandList), Filterable {

    /**
     * Never reassigned, so each filter pass starts from the full list instead of narrowing the
     * previous result.
     */
    private val orgItems: ArrayList<String> = cementBrandList
    private var filteredItems: ArrayList<String> = cementBrandList

    override fun getItem(position: Int): String? {
        return filteredItems[position]
    }

    override fun getCount(): Int {
        return filteredItems.size
    }

    override fun getFilter(): Filter {
        return object : Filter(){
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint?.toString()?.lowercase(Locale.getDefault())
                return FilterResults().apply {
                    // Both sides are lowercased with the default locale, so query "bond" matches
                    // "Grey Bond". A null or empty constraint restores the whole list.
                    values = if (!query.isNullOrEmpty()){
                        orgItems.filter { it.lowercase(Locale.getDefault()).contains(query)}
                    }else
                        orgItems
                }
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                filteredItems = filterResults.values as ArrayList<String>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is used only as a TextView, so the layout resource must have a TextView
        // root or the cast throws.
        val view = convertView as TextView? ?: LayoutInflater.from(context)
            .inflate(layoutResId, parent, false) as TextView

        view.text = filteredItems[position]
        return view
    }
}
