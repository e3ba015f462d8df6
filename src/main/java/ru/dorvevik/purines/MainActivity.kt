/*
 * Shows the stored products, sorted by name, in a RecyclerView and filters them as the user types.
 * allProducts holds the full loaded list, and products is the list given to the adapter. Each edit
 * therefore rewrites products in place from allProducts and notifies the adapter, rather than
 * creating a new adapter.
 */
package ru.dorvevik.purines

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import ru.dorvevik.purines.adapters.ProductRecyclerAdapter
import ru.dorvevik.purines.helpers.DBHelper
import ru.dorvevik.purines.models.AppProduct

class MainActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var rAdapter: ProductRecyclerAdapter
    /**
     * Full list, loaded once in onCreate and never filtered.
     */
    private val allProducts = ArrayList<AppProduct>()
    /**
     * Currently visible subset, rebuilt on every text change.
     */
    private val products = ArrayList<AppProduct>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        DBHelper(this).fillProducts(allProducts)
        // A list with fewer than two items is already sorted, so the guard only skips a no-op.
        if (allProducts.size > 1) {
            allProducts.sortBy { i -> i.name }
        }
        products.addAll(allProducts)

        recyclerView = findViewById(R.id.recyclerProduct)

        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        rAdapter = ProductRecyclerAdapter(products)
        recyclerView.adapter = rAdapter


        val searchView: EditText = findViewById(R.id.search_view)
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {

                products.clear()
                // The match is a case-insensitive substring test, so typing "ap" keeps "Apple",
                // and an empty query keeps every product.
                products.addAll(allProducts.filter {
                    it.name.contains(text.toString(), true)
                })

                // products was rewritten in place, so the adapter is told to redraw.
                rAdapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

        })
    }
}
