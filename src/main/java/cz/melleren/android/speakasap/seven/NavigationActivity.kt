/*
 * Launcher screen. It lists the titles of the application's menu sections in order and, on a tap,
 * starts that section's screen with the tapped position as MENU_ID. The audio position opens
 * AudioActivity, and every other position opens MainActivityMenu.
 */
package cz.melleren.android.speakasap.seven

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.ActionBarActivity
import android.support.v7.widget.Toolbar
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import cz.melleren.android.speakasap.seven.models.MenuItem

/**
 * The launcher: lists the menu's sections and opens the one tapped.
 */
class NavigationActivity : ActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navigation)
        setSupportActionBar(findViewById(R.id.my_awesome_toolbar) as Toolbar)
        val menu = (application as CustomApplication).menu
        val sections = findViewById(R.id.sections) as ListView
        // Each list position equals the section's index in menu, so the position can be passed on
        // as the menu id.
        sections.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, menu.map { it.title })
        sections.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val screen = if (position == MenuItem.AUDIO) AudioActivity::class.java else MainActivityMenu::class.java
            startActivity(Intent(this, screen).putExtra(MainActivity.MENU_ID, position))
        }
    }
}
