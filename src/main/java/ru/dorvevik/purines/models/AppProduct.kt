/*
 * One product as saved to and read from table_product by DBHelper.
 */
package ru.dorvevik.purines.models

data class AppProduct(val id: Long, val name: String, val date: Int, val value: Int, val group: Int)
