/*
 * Keeps products in one SQLite table, table_product, which is created when the database is first
 * opened. Saving works as an upsert per product: each call opens the writable database, checks
 * whether a row with that id exists, then updates or inserts it and closes the database. Reading
 * fills a caller's list with every stored row, turned back into AppProduct objects.
 */
package ru.dorvevik.purines.helpers

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import ru.dorvevik.purines.DB_NAME
import ru.dorvevik.purines.DB_VERSION
import ru.dorvevik.purines.models.AppProduct

class DBHelper(context: Context?) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    /**
     * Called only when the database file does not exist yet, so the table is built here once.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        if (db != null) {
            createNewDB(db)
        }
    }

    private fun createNewDB(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_product (" +
                "product_id integer primary key autoincrement," +
                "product_name text," +
                "product_value INTEGER," +
                "product_group INTEGER," +
                "product_date INTEGER" +
                ");")
    }

    /**
     * Each product opens and closes the database separately through saveProduct.
     */
    fun saveListProducts(products: List<AppProduct>) {
        products.forEach { product -> saveProduct(product) }
    }

    fun saveProduct(product: AppProduct) {
        val  db = this.writableDatabase

        // The existence check keeps a product id from being inserted twice; an existing row is
        // overwritten with the new values.
        if(isProductExist(db, product)) updateProduct(db, product) else insertProduct(db, product)

        db.close()
    }

    private fun insertProduct(db: SQLiteDatabase, product: AppProduct) {
        var contentValues = ContentValues()
        // The id is written explicitly, so the stored id matches the product's own id rather than
        // an autoincremented one.
        contentValues.put("product_id", product.id)
        contentValues.put("product_value", product.value)
        contentValues.put("product_group", product.group)
        contentValues.put("product_name", product.name)
        contentValues.put("product_date", product.date)
        db.insert("table_product", null, contentValues)
    }

    private fun updateProduct(db: SQLiteDatabase, product: AppProduct) {
        var contentValues = ContentValues()
        contentValues.put("product_id", product.id)
        contentValues.put("product_value", product.value)
        contentValues.put("product_group", product.group)
        contentValues.put("product_name", product.name)
        contentValues.put("product_date", product.date)
        db.update("table_product", contentValues, "product_id = ?", arrayOf(product.id.toString()))
    }

    private fun isProductExist(db: SQLiteDatabase, product: AppProduct): Boolean {
        val exist_sql = "SELECT * FROM table_product WHERE product_id = " + product.id + ""
        val cursor = db.rawQuery(exist_sql, null)
        val result = cursor.count > 0
        cursor.close()
        return result
    }

    /**
     * Clears the given list first, so afterwards it holds exactly the table's rows in query order;
     * an empty table leaves it empty.
     */
    fun fillProducts(products: ArrayList<AppProduct>) {
        products.clear()

        val  db = this.readableDatabase

        val result = db.rawQuery("SELECT  * FROM table_product", null)
        // moveToFirst is only called when rows exist, and the do-while reads the first row before
        // advancing.
        if (result.count > 0) {
            result.moveToFirst()
            do {
                val id: Long = result.getLong(result.getColumnIndex("product_id"))
                val name: String = result.getString(result.getColumnIndex("product_name"))
                val date: Int = result.getInt(result.getColumnIndex("product_date"))
                val value: Int = result.getInt(result.getColumnIndex("product_value"))
                val group: Int = result.getInt(result.getColumnIndex("product_group"))

                val product = AppProduct(id, name, date, value, group)

                products.add(product)
            } while (result.moveToNext())
        }
        result.close()

        db.close()
    }
}
