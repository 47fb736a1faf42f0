/*
 * Opens a SQLite database whose table layout comes from the given Model, and builds it by running
 * the model's CREATE_TABLE statement.
 */
package cz.melleren.android.simpleprovider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ModelDatabaseHelper<T>(
        val context: Context,
        val model: T,
        database: String,
        version: Int) : SQLiteOpenHelper(context, database, null, version)
    where T: Model {

    override fun onCreate(db: SQLiteDatabase){
        db.execSQL(model.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any upgrade deletes the model's table and all its rows, then recreates the table empty.
        db.execSQL("drop table if exists " + model.table + ";")
        onCreate(db)
    }
}
