package ru.dorvevik.purines.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ru.dorvevik.purines.R

/**
 * Both views are looked up once per holder; `!!` throws if the layout lacks either id.
 */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameProduct = (view.findViewById(R.id.name_product) as TextView?)!!
    val valueProduct = (view.findViewById(R.id.value_product) as TextView?)!!
}
