/*
 * Maps one news item to a row of the news table and back. toContentValues fills the columns for an
 * insert or an update, and the companion's fromCursor builds a News from the cursor's current row.
 * The date is stored as its millisecond time in an integer column.
 */
package cz.melleren.android.speakasap.news

import android.content.ContentValues
import android.database.Cursor

import cz.melleren.android.simpleprovider.DBWrapper
import cz.melleren.android.simpleprovider.Model
import cz.melleren.android.simpleprovider.SaveTrait

import java.util.Date

/**
 * One news item, a row of the news table.
 */
class News(var title: String = "", var text: String = "", var date: Date = Date()) : Model(), SaveTrait {

    override val table = "news"
    /**
     * The id column name comes from Model. The table has an autoincrement key plus the three
     * columns that toContentValues writes.
     */
    override val CREATE_TABLE = "create table $table ($id integer primary key autoincrement, title text, text text, date integer);"

    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("title", title)
        values.put("text", text)
        values.put("date", date.time)
        return values
    }

    companion object : DBWrapper<News> {
        override fun fromCursor(cursor: Cursor): News {
            val news = News()
            news.title = news.getString("title", cursor)
            news.text = news.getString("text", cursor)
            news.date = news.getDate("date", cursor)
            return news
        }
    }
}
