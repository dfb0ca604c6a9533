/*
 * Extends FileProvider without adding or overriding anything, so it behaves identically.
 */
package com.alrelix.developer.biller.utils

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider() {
}
