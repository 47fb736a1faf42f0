/*
 * Shows the book screen: a toolbar with up navigation and two read buttons. Either button logs its
 * own tracker action under the book category, then opens the book_url string with whatever app
 * handles ACTION_VIEW.
 */
package cz.melleren.android.speakasap.seven

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.ActionBarActivity
import android.support.v7.widget.Toolbar
import android.widget.Button

class GrammarActivity: ActionBarActivity(){

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.book)
        val toolbar = findViewById(R.id.my_awesome_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // supportActionBar is only available here because setSupportActionBar ran first; the !!
        // throws if it were still null.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val readTop = findViewById(R.id.readTop) as Button
        val readBottom = findViewById(R.id.readBottom) as Button
        readTop.setOnClickListener {
            sendTrackerAction(this@GrammarActivity, R.string.category_book, R.string.action_read_top)
            openBook()
        }
        readBottom.setOnClickListener{
            sendTrackerAction(this@GrammarActivity, R.string.category_book, R.string.action_read_bottom)
            openBook()
        }
    }
    fun openBook() {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.book_url)))
        startActivity(i)
    }
}
