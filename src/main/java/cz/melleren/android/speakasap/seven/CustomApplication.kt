package cz.melleren.android.speakasap.seven

import android.app.Application
import android.content.Context

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import cz.melleren.android.speakasap.seven.models.APKFile
import cz.melleren.android.speakasap.seven.models.AudioElement
import cz.melleren.android.speakasap.seven.models.MenuItem
import cz.melleren.android.speakasap.seven.utils.SettingsManager

/**
 * The app: its expansion file versions, its menu and its tracker. SettingsManager is ready once
 * onCreate has run.
 */
abstract class CustomApplication : Application() {

    abstract val mainVersion: Int
    abstract val patchVersion: Int
    abstract val apkFiles: Array<APKFile>?

    /**
     * Sections at the indexes of MenuItem's constants.
     */
    abstract val menu: ArrayList<MenuItem>

    val tracker = Tracker()

    val launcherIcon: Int
        get() = applicationInfo.icon

    override fun onCreate() {
        super.onCreate()
        SettingsManager.getInstance().init(this)
    }

    /**
     * The track after element in the audio section, which becomes the section's current one. After
     * the last track comes the first when repeat is set, else null.
     */
    fun getNextAudio(element: AudioElement, repeat: Boolean): AudioElement? {
        val audios = menu[MenuItem.AUDIO]
        var next = audios.getPosition(element) + 1
        if (next == audios.elementsCount) {
            if (!repeat) {
                return null
            }
            next = 0
        }
        SettingsManager.getInstance().setCurrentElement(MenuItem.AUDIO, next)
        return audios.getElement(next) as AudioElement
    }
}

/**
 * Sends an event whose category and action are the given strings.
 */
fun sendTrackerAction(context: Context, category: Int, action: Int) {
    (context.applicationContext as CustomApplication).tracker
            .send(HitBuilders.EventBuilder(context.getString(category), context.getString(action)).build())
}
