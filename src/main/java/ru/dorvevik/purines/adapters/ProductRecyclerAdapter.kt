/*
 * Shows a fixed list of products in a RecyclerView, one row per product, inflating the row layout
 * and filling the ViewHolder's name and value fields.
 */
package ru.dorvevik.purines.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import ru.dorvevik.purines.R
import ru.dorvevik.purines.models.AppProduct

class ProductRecyclerAdapter(private val products: List<AppProduct>) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to the RecyclerView itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_product, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        holder.nameProduct.text = product.name
        // Value is an Int, so it is converted first; an Int passed to setText is read as a
        // resource id.
        holder.valueProduct.text = product.value.toString()
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
