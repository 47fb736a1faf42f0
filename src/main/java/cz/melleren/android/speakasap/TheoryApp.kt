package cz.melleren.android.speakasap

import cz.melleren.android.speakasap.seven.CustomApplication
import cz.melleren.android.speakasap.seven.models.AudioElement
import cz.melleren.android.speakasap.seven.models.Element
import cz.melleren.android.speakasap.seven.models.ExerciseElement
import cz.melleren.android.speakasap.seven.models.LessonElement
import cz.melleren.android.speakasap.seven.models.MenuItem
import cz.melleren.android.speakasap.seven.models.VideoElement

data class Lesson(val title: String, val filename: String)

/**
 * lesson is the number of the lesson's file, N in N.html.
 */
data class Exercise(val title: String, val filename: String, val lesson: Int)

data class YoutubeMaterial(val title: String, val code: String, val image: Int)

data class AudioMaterial(val title: String, val name: String, val lesson: Int)

/**
 * A course: its lessons, exercises, audios and videos make the menu's sections, at the indexes of
 * MenuItem's constants.
 */
abstract class TheoryApp : CustomApplication() {

    abstract val lessons: Array<Lesson>
    abstract val exercises: Array<Exercise>
    abstract val videos: Array<YoutubeMaterial>
    abstract val audios: Array<AudioMaterial>

    /**
     * One exercise element per lesson that has exercises, titled as that lesson: its first
     * exercise is the element's first page and the others follow in order.
     */
    override val menu: ArrayList<MenuItem> by lazy {
        arrayListOf(
            section(R.string.menu_lessons, lessons.map { LessonElement(it.title, it.filename) }),
            section(R.string.menu_exercises, exercises.groupBy { it.lesson }.map { (lesson, pages) ->
                ExerciseElement(lessons.first { it.filename == "$lesson.html" }.title, pages[0].filename,
                        *pages.drop(1).map { it.filename }.toTypedArray())
            }),
            section(R.string.menu_audio, audios.map { AudioElement(it.title, it.name) }),
            section(R.string.menu_video, videos.map { VideoElement(it.title, it.code) })
        )
    }

    private fun section(title: Int, elements: List<Element>): MenuItem {
        val section = MenuItem(getString(title))
        elements.forEach { section.addElement(it) }
        return section
    }
}
