package cz.melleren.android.speakasap.seven

import android.os.Bundle
import android.support.v7.app.ActionBarActivity
import android.support.v7.widget.Toolbar

import cz.melleren.android.speakasap.seven.adapters.MenuAdapter
import cz.melleren.android.speakasap.seven.models.Element
import cz.melleren.android.speakasap.seven.models.MenuItem
import cz.melleren.android.speakasap.seven.utils.SettingsManager

import kotlin.properties.Delegates

/**
 * A screen of the menu section given as MENU_ID, showing the section's current element. An
 * ELEMENT_ID extra makes that element the current one.
 */
abstract class MainActivity : ActionBarActivity() {

    companion object {
        const val MENU_ID = "menuId"
        const val ELEMENT_ID = "elementId"
    }

    var menuId = 0
    var menuAdapter: MenuAdapter by Delegates.notNull()
    var currentElement: Element by Delegates.notNull()
    var toolbar: Toolbar by Delegates.notNull()
    private var section: MenuItem by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        toolbar = findViewById(R.id.my_awesome_toolbar) as Toolbar
        setSupportActionBar(toolbar)
        menuId = intent.getIntExtra(MENU_ID, 0)
        // Only a new screen takes the extra; a recreated one keeps what was chosen since.
        if (savedInstanceState == null && intent.hasExtra(ELEMENT_ID)) {
            SettingsManager.getInstance().setCurrentElement(menuId, intent.getIntExtra(ELEMENT_ID, 0))
        }
        section = (application as CustomApplication).menu[menuId]
        menuAdapter = MenuAdapter(this, section, menuId)
        currentElement = section.getElement(SettingsManager.getInstance().getCurrentElement(menuId))
        // The activity's title, which the action bar takes over the toolbar's after onCreate.
        title = currentElement.title
        initElement()
    }

    /**
     * Shows the current element, unless a restored fragment stands in content_frame already.
     */
    open fun initElement() {
        if (fragmentManager.findFragmentById(R.id.content_frame) == null) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, currentElement.getFragment()).commit()
        }
    }

    /**
     * Makes the element at position the section's current one.
     */
    open fun selectItem(position: Int) {
        SettingsManager.getInstance().setCurrentElement(menuId, position)
        currentElement = section.getElement(position)
        toolbar.title = currentElement.title
        menuAdapter.notifyDataSetChanged()
    }

    abstract fun getLayout(): Int
}
