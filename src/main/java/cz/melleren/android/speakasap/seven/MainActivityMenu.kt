/*
 * Runs a menu screen whose navigation drawer lists the menu adapter's elements under a home
 * header, plus a grammar footer for the lessons menu. A drawer tap resets any running exercise,
 * turns the list position into an element index and swaps that element's fragment into
 * content_frame. The drawer toggle built in onCreate is then kept in step by onPostCreate,
 * configuration changes and options clicks.
 */
package cz.melleren.android.speakasap.seven

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import cz.melleren.android.speakasap.seven.fragments.AnswerFragment
import cz.melleren.android.speakasap.seven.models.ExerciseElement
import cz.melleren.android.speakasap.seven.utils.SettingsManager

import kotlin.properties.Delegates

class MainActivityMenu: MainActivity(){

    /**
     * These notNull delegates throw if read before onCreate assigns them, so the later lifecycle
     * callbacks depend on onCreate having run.
     */
    private var mDrawerToggle: ActionBarDrawerToggle by Delegates.notNull()
    private var mDrawerLayout: DrawerLayout by Delegates.notNull()
    private var mDrawerList: ListView by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDrawerList = findViewById(R.id.drawerList) as ListView
        val inflater : LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mDrawerList.addHeaderView(inflater.inflate(R.layout.home_button, mDrawerList, false))
        // A missing extra yields -1, so the footer appears only when the lessons' menu id is given.
        if(intent.getIntExtra(MainActivity.MENU_ID, -1) == cz.melleren.android.speakasap.seven.models.MenuItem.LESSONS){
            mDrawerList.addFooterView(inflater.inflate(R.layout.grammar_btn, mDrawerList, false))
        }
        mDrawerList.adapter = menuAdapter
        // An existing fragment means the activity was recreated with its content restored, so only
        // a fresh start picks the saved current element.
        if(getFragmentManager().findFragmentById(R.id.content_frame) == null){
            val current = SettingsManager.getInstance().getCurrentElement(menuId)
            selectItem(current)
        }
        mDrawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout
        mDrawerToggle = ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)

        // List positions are shifted by one because of the header view
        mDrawerList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (currentElement !is ExerciseElement) {
                selectItem(position - 1)
                mDrawerLayout.closeDrawer(mDrawerList)
            }else{
                (currentElement as ExerciseElement).reset()
                selectItem(position - 1)
                mDrawerLayout.closeDrawer(mDrawerList)
            }
        }
        mDrawerLayout.setDrawerListener(mDrawerToggle)
    }

    override fun initElement() {
    }

    /**
     * currentElement is read only after super.selectItem has run, and replace drops whatever
     * fragment content_frame held.
     */
    override fun selectItem(position: Int){
        super.selectItem(position)
        val fragment = currentElement.getFragment()
        val fragmentManager = getFragmentManager()
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
    }

    override fun getLayout():Int {
        return  R.layout.main_layout
    }

    override fun onPostCreate(savedInstanceState: Bundle?){
        super.onPostCreate(savedInstanceState)
        // syncState runs after restoration so the drawer indicator matches whether the drawer was
        // left open.
        mDrawerToggle.syncState()
        toolbar.title = currentElement.title
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home button to open or close the drawer; any other item goes to
        // MainActivity's handling.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true
        return super<MainActivity>.onOptionsItemSelected(item)
    }

    /**
     * The single View parameter fits the signature Android requires for onClick handlers named in
     * layout XML.
     */
    fun launchMainMenu(view: View){
        val intent = Intent(this, NavigationActivity::class.java)
        // With CLEAR_TOP, an existing instance in the task has the activities above it finished
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun launchGrammar(view: View){
       sendTrackerAction(this, R.string.category_book, R.string.action_open_drawer)
       val intent = Intent(this, GrammarActivity::class.java)
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
       startActivity(intent)
    }

    /**
     * The exercise's answers button: its tag names the answer page.
     */
    fun showAnswers(view: View){
        val fragment = AnswerFragment()
        val arguments = Bundle()
        // The tag must be a non-null String; anything else makes this cast throw.
        arguments.putString(AnswerFragment.FILENAME, view.tag as String)
        fragment.arguments = arguments
        // The answers open as a dialog fragment tagged "answers" over the current screen.
        fragment.show(getFragmentManager(), "answers")
    }
}
