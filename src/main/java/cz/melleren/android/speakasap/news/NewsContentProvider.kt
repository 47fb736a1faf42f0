/*
 * Serves the news table through a content provider. onCreate registers the collection path and the
 * numbered-item path with the matcher and opens the database helper, so every other call needs it
 * to have run first. query, update and delete pass their selection through where, which narrows it
 * to one row for an item URI. insert accepts only the collection URI. Writes that change at least
 * one row notify observers of the given URI, and query cursors register for those notifications. A
 * subclass supplies the authority and the database version.
 */
package cz.melleren.android.speakasap.news

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri

import cz.melleren.android.simpleprovider.BASE_PATH
import cz.melleren.android.simpleprovider.ModelDatabaseHelper

import kotlin.properties.Delegates

/**
 * Keeps the news rows and serves them at content://AUTHORITY/items, one row at .../items/<id>.
 */
abstract class NewsContentProvider : ContentProvider() {

    abstract val AUTHORITY: String
    abstract val DB_VERSION: Int

    companion object {
        private const val ITEMS = 1
        private const val ITEM = 2

        /**
         * The items' URI, set by init.
         */
        lateinit var CONTENT_URI: Uri

        /**
         * Must run before CONTENT_URI is read, because reading the lateinit property earlier
         * throws. Given the same authority as AUTHORITY, this URI is the path matched as ITEMS.
         */
        fun init(authority: String) {
            CONTENT_URI = Uri.parse("content://$authority/$BASE_PATH")
        }
    }

    private val matcher = UriMatcher(UriMatcher.NO_MATCH)
    private var helper: ModelDatabaseHelper<News> by Delegates.notNull()

    override fun onCreate(): Boolean {
        // The # pattern matches only a numeric segment, so a URI such as .../items/abc, or a
        // deeper path, falls to NO_MATCH.
        matcher.addURI(AUTHORITY, BASE_PATH, ITEMS)
        matcher.addURI(AUTHORITY, "$BASE_PATH/#", ITEM)
        helper = ModelDatabaseHelper(context!!, News(), "news.db", DB_VERSION)
        return true
    }

    /**
     * The selection and its arguments, narrowed to the row's id for an item's URI.
     */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> =
        when (matcher.match(uri)) {
            ITEMS -> Pair(selection, args)
            // For .../items/7 with selection "title = ?" and args ["x"], this gives "(title = ?)
            // AND (<id column> = ?)" with args ["x", "7"]. With a null selection only the id
            // clause remains.
            ITEM -> Pair(DatabaseUtils.concatenateWhere(selection, "${helper.model.id} = ?"),
                    DatabaseUtils.appendSelectionArgs(args, arrayOf(uri.lastPathSegment)))
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }

    private fun changed(uri: Uri, count: Int): Int {
        // A zero count sends no notification, so an update or delete that matched nothing leaves
        // observers undisturbed.
        if (count > 0) {
            context!!.contentResolver.notifyChange(uri, null)
        }
        return count
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?,
                       sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        val cursor = helper.readableDatabase.query(helper.model.table, projection, where, args, null, null, sortOrder)
        // Lets this cursor's users hear the notifyChange calls that changed makes for this URI.
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Item URIs and unknown URIs throw here, before the database is touched.
        if (matcher.match(uri) != ITEMS) {
            throw IllegalArgumentException("Unknown URI $uri")
        }
        // insertOrThrow raises SQLException on failure instead of returning -1, so id is always a
        // real row id.
        val id = helper.writableDatabase.insertOrThrow(helper.model.table, null, values)
        changed(uri, 1)
        // For example, id 5 gives .../items/5, which where later matches as ITEM.
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return changed(uri, helper.writableDatabase.update(helper.model.table, values, where, args))
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return changed(uri, helper.writableDatabase.delete(helper.model.table, where, args))
    }

    /**
     * Unknown URIs give null here, while the other methods throw for them.
     */
    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        ITEMS -> "vnd.android.cursor.dir/vnd.$AUTHORITY.$BASE_PATH"
        ITEM -> "vnd.android.cursor.item/vnd.$AUTHORITY.$BASE_PATH"
        else -> null
    }
}
