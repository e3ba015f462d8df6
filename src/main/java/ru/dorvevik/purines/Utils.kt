/*
 * Small helpers for an Int absolute value and for the current time in milliseconds.
 */
package ru.dorvevik.purines

import java.util.Date

fun abs(summary: Int): Int {
    return Math.abs(summary)
}

/**
 * Each day adds 86,400,000 ms, and the Long factor keeps large plusDay values from overflowing
 * Int.
 */
fun getCurrentTime(plusDay: Int = 0): Long {
    return (Date().time + plusDay * (24L * 60 * 60 * 1000))
}
