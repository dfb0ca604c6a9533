package com.alrelix.developer.biller.utils

/**
 * Fits text into a fixed number of columns for the receipt printer: each line of the result is
 * exactly maxChars long, aligned inside the width and filled with fillChar. Text longer than the
 * width is wrapped onto further lines (joined with "\n") so nothing of it is lost. Null or empty
 * text gives "", so callers can skip blank header and footer lines.
 */
class StringAlignUtils(
    private val maxChars: Int,
    private val alignment: Alignment,
    private val fillChar: Char = ' '
) {

    enum class Alignment {
        LEFT, CENTER, RIGHT
    }

    fun format(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        // chunked(0) would throw, so a width of 0 or less returns the text unchanged.
        if (maxChars <= 0) return text
        return text.chunked(maxChars).joinToString("\n") { align(it) }
    }

    private fun align(line: String): String {
        // Never negative, because a chunk is at most maxChars long. For example, "ab" centered in
        // 5 gets 1 space before it and 2 after.
        val fill = maxChars - line.length
        return when (alignment) {
            Alignment.LEFT -> line.padEnd(maxChars, fillChar)
            Alignment.RIGHT -> line.padStart(maxChars, fillChar)
            // An odd leftover goes to the right side.
            Alignment.CENTER -> line.padStart(line.length + fill / 2, fillChar).padEnd(maxChars, fillChar)
        }
    }
}
