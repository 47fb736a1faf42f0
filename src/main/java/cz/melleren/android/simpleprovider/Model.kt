/*
 * Abstract base for table-backed models, where subclasses supply the table name and its creation
 * SQL. The helpers read the cursor's current row by column name, and getColumnIndexOrThrow throws
 * IllegalArgumentException for an unknown column.
 */
package cz.melleren.android.simpleprovider

import android.database.Cursor
import android.provider.BaseColumns

import java.util.Date

abstract class Model {
    abstract val CREATE_TABLE: String
    abstract val table: String

    val id = BaseColumns._ID

    /**
     * Calling fromCursor on the abstract Model always throws UnsupportedOperationException.
     */
    companion object : DBWrapper<Model> {
        override fun fromCursor(cursor: Cursor): Model {
            throw UnsupportedOperationException()
        }
    }

    fun getLong(name: String, cursor: Cursor) = cursor.getLong(cursor.getColumnIndexOrThrow(name))

    fun getString(name: String, cursor: Cursor): String = cursor.getString(cursor.getColumnIndexOrThrow(name))

    /**
     * Only a stored 1 gives true, so 0 and 2 both give false.
     */
    fun getBoolean(name: String, cursor: Cursor) = cursor.getInt(cursor.getColumnIndexOrThrow(name)) == 1

    /**
     * The column is read as epoch milliseconds; for example, 0 gives the epoch start.
     */
    fun getDate(name: String, cursor: Cursor) = Date(cursor.getLong(cursor.getColumnIndexOrThrow(name)))
}
