package com.alrelix.developer.biller.printerHelper

import android.graphics.Bitmap
import android.graphics.Color
import com.alrelix.developer.biller.utils.PreferenceUtils
import java.io.ByteArrayOutputStream

/**
 * ESC/POS command bytes for the receipt printers. Every function only builds bytes; the caller
 * sends them with MainActivity.print / sendCommand.
 */
object PrinterHelper {

    private const val ESC = 0x1B
    private const val GS = 0x1D
    private const val LF = 0x0A

    // Dots of one font A character: a 32-column line is 384 dots (58 mm), 48 columns 576 (80 mm)
    private const val DOTS_PER_CHAR = 12

    // Rows of one GS v 0 block for the built-in printer, whose receive buffer is small
    private const val INTERNAL_BAND_ROWS = 24

    /**
     * Bits of nFontStyle are tested one by one, so they combine: FONT_STYLE_BOLD or
     * FONT_STYLE_UNDERLINE = 0x88 gives bold underlined text.
     */
    const val FONT_STYLE_BOLD = 0x08
    const val FONT_STYLE_UNDERLINE = 0x80

    /** Printable width in dots of the paper chosen in the settings. */
    @JvmStatic
    val nPrintWidth: Int
        get() = PreferenceUtils.instance.printCharCount * DOTS_PER_CHAR

    /**
     * Text with its own print mode: nOrgx is the start position in dots from the left margin,
     * nWidthTimes / nHeightTimes enlarge the characters (0 = normal, 1 = double, up to 7),
     * nFontType 0 is font A and 1 the smaller font B, nFontStyle holds FONT_STYLE_BOLD and/or
     * FONT_STYLE_UNDERLINE. The normal mode is restored after the text, so the plain lines sent
     * after it print normally. Text is encoded in ISO-8859-1, one byte per character.
     */
    @JvmStatic
    fun POS_S_TextOut(
        text: String, nOrgx: Int, nWidthTimes: Int, nHeightTimes: Int, nFontType: Int, nFontStyle: Int
    ): ByteArray? {
        // Out-of-range values give null instead of bytes the printer would read as other settings,
        // so callers must handle null.
        if (nOrgx !in 0..65535 || nWidthTimes !in 0..7 || nHeightTimes !in 0..7 || nFontType !in 0..1) return null
        val out = ByteArrayOutputStream()
        // ESC $ takes the position low byte first: 300 dots is sent as 0x2C, 0x01.
        out.write(bytes(ESC, '$'.code, nOrgx and 0xFF, nOrgx shr 8))
        // Width goes into the high nibble and height into the low one: doubling both (1, 1) gives
        // 0x11.
        out.write(bytes(GS, '!'.code, (nWidthTimes shl 4) or nHeightTimes))
        out.write(bytes(ESC, 'M'.code, nFontType))
        out.write(bytes(ESC, 'E'.code, if (nFontStyle and FONT_STYLE_BOLD != 0) 1 else 0))
        out.write(bytes(ESC, '-'.code, if (nFontStyle and FONT_STYLE_UNDERLINE != 0) 1 else 0))
        // Characters outside ISO-8859-1 come out as '?'. Each character is one byte, so the text
        // takes one column per character.
        out.write(text.toByteArray(Charsets.ISO_8859_1))
        out.write(bytes(GS, '!'.code, 0, ESC, 'M'.code, 0, ESC, 'E'.code, 0, ESC, '-'.code, 0))
        return out.toByteArray()
    }

    /** One line feed. */
    @JvmStatic
    fun POS_FeedLine(): ByteArray = bytes(LF)

    /** Justification of what follows: 0 left, 1 center, 2 right. */
    @JvmStatic
    fun POS_S_Align(align: Int): ByteArray? =
        if (align in 0..2) bytes(ESC, 'a'.code, align) else null

    /**
     * A picture as one raster bit image (GS v 0), nWidth dots wide at most. nBinaryAlgorithm 0
     * dithers the grey levels (Floyd-Steinberg), 1 cuts them at half brightness. nScaleMode 0
     * scales the picture to nWidth keeping its aspect ratio, 1 only shrinks a wider picture.
     */
    @JvmStatic
    fun POS_PrintPicture(bitmap: Bitmap?, nWidth: Int, nBinaryAlgorithm: Int, nScaleMode: Int): ByteArray? {
        val dots = toDots(bitmap, nWidth, nBinaryAlgorithm, nScaleMode) ?: return null
        return rasterImage(dots, 0, dots.size)
    }

    /** As POS_PrintPicture, sent as bands of INTERNAL_BAND_ROWS rows for the built-in printer. */
    @JvmStatic
    fun POS_PrintPicture_InternalPrinter(bitmap: Bitmap?, nWidth: Int, nBinaryAlgorithm: Int, nScaleMode: Int): ByteArray? {
        val dots = toDots(bitmap, nWidth, nBinaryAlgorithm, nScaleMode) ?: return null
        val out = ByteArrayOutputStream()
        // A 50-row picture goes out as blocks of 24, 24 and 2 rows.
        for (top in dots.indices step INTERNAL_BAND_ROWS) {
            out.write(rasterImage(dots, top, minOf(dots.size, top + INTERNAL_BAND_ROWS)))
        }
        return out.toByteArray()
    }

    /** "1D5600" -> {0x1D, 0x56, 0x00}: two hex digits a byte. */
    @JvmStatic
    fun hexStringToByteArray(s: String): ByteArray =
        ByteArray(s.length / 2) { ((Character.digit(s[it * 2], 16) shl 4) + Character.digit(s[it * 2 + 1], 16)).toByte() }

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    // The picture as rows of black (true) / white dots
    private fun toDots(bitmap: Bitmap?, nWidth: Int, nBinaryAlgorithm: Int, nScaleMode: Int): Array<BooleanArray>? {
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0 || nWidth <= 0) return null
        // Mode 1 keeps a narrower picture at its own size: a picture 200 dots wide with nWidth 384
        // stays 200, while mode 0 makes it 384.
        val width = if (nScaleMode == 0 || bitmap.width > nWidth) nWidth else bitmap.width
        // Long keeps height times width from overflowing Int. A 1000 x 1 picture at 384 dots gives
        // 0 rows, raised to 1 so it still prints.
        val height = maxOf(1, (bitmap.height.toLong() * width / bitmap.width).toInt())
        val scaled = if (width == bitmap.width) bitmap else Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        // Grey level 0..255; transparent parts count as the white paper
        val grey = FloatArray(pixels.size) {
            val p = pixels[it]
            val a = Color.alpha(p) / 255f
            val lum = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p)
            // Blends over white by alpha, so a fully transparent pixel becomes 255 and prints no
            // dot.
            lum * a + 255f * (1 - a)
        }
        val dots = Array(height) { BooleanArray(width) }
        for (y in 0 until height) for (x in 0 until width) {
            val i = y * width + x
            val black = grey[i] < 128f
            dots[y][x] = black
            if (nBinaryAlgorithm == 0) {
                // Spread the rounding error to the pixels not yet done
                val err = grey[i] - if (black) 0f else 255f
                if (x + 1 < width) grey[i + 1] += err * 7 / 16
                if (y + 1 < height) {
                    // Without x > 0 this index would be the end of the current row, whose dots are
                    // already decided.
                    if (x > 0) grey[i + width - 1] += err * 3 / 16
                    grey[i + width] += err * 5 / 16
                    if (x + 1 < width) grey[i + width + 1] += err * 1 / 16
                }
            }
        }
        return dots
    }

    // GS v 0 m xL xH yL yH d1...dk for rows from until to, eight dots a byte, left dot highest bit
    private fun rasterImage(dots: Array<BooleanArray>, from: Int, to: Int): ByteArray {
        // Rounds up to whole bytes: 380 dots take 48 bytes, with the last four bits left white.
        val widthBytes = (dots[0].size + 7) / 8
        val rows = to - from
        // The array starts all zero, so only black dots need bits set after the 8 header bytes.
        val out = ByteArray(8 + widthBytes * rows)
        bytes(GS, 'v'.code, '0'.code, 0, widthBytes and 0xFF, widthBytes shr 8, rows and 0xFF, rows shr 8)
            .copyInto(out)
        for (y in 0 until rows) for (x in dots[from + y].indices) {
            if (dots[from + y][x]) {
                val i = 8 + y * widthBytes + x / 8
                // For x = 9 this sets bit 0x40 of the row's second byte.
                out[i] = (out[i].toInt() or (0x80 shr (x % 8))).toByte()
            }
        }
        return out
    }
}
