/*
 * Table name, column names, database name and schema version shared by the database code.
 */
package ru.dorvevik.purines

const val TABLE_PRODUCT_NAME = "table_product"

const val PRODUCT_ID = "product_id"
const val PRODUCT_GROUP = "product_group"
const val PRODUCT_NAME = "product_name"
const val PRODUCT_VALUE = "product_value"
const val PRODUCT_DATE = "product_date"


const val DB_NAME = "purine_db"
const val DB_VERSION = 1
