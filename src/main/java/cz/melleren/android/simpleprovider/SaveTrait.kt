/*
 * Lets an implementing object turn itself into ContentValues, a map from column names to values.
 */
package cz.melleren.android.simpleprovider

import android.content.ContentValues

interface SaveTrait {
    fun toContentValues(): ContentValues
}
