/*
 * Holds the two TextViews of a product row, looked up once when the row is created so each bind
 * reuses them.
 */
package ru.dorvevik.purines.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ru.dorvevik.purines.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameProduct = view.findViewById<TextView>(R.id.name_product)!!
    val valueProduct = view.findViewById<TextView>(R.id.value_product)!!
}
