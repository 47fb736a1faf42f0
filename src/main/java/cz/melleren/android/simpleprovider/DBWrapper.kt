/*
 * Contract for building one non-null value of type T from a Cursor row.
 */
package cz.melleren.android.simpleprovider

import android.database.Cursor

interface DBWrapper<out T : Any> {
    fun fromCursor(cursor: Cursor): T
}
