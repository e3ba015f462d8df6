/*
 * A group record holding an id, a name and an integer date.
 */
package ru.dorvevik.purines.models

data class AppGroup(val id: Int, val name: String, val date: Int)
