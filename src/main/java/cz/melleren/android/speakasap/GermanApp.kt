/*
 * Describes one German course as a subclass of TheoryApp by supplying its version numbers, lesson
 * pages, exercise pages, YouTube videos and audio tracks as arrays of catalogue entries, plus one
 * APK file descriptor. Lessons, exercises and audios are linked by a lesson number that equals the
 * digit in the lesson's HTML page name, not the "Урок" number in its title. On creation the app
 * runs the base setup first and then initializes the news content provider with its authority.
 */
package cz.melleren.android.speakasap

import cz.melleren.android.speakasap.seven.models.APKFile
import cz.melleren.android.speakasap.news.NewsContentProvider

class GermanApp : TheoryApp() {

    /**
     * Built once during construction and then shared by every apkFiles read. It takes mainVersion
     * through the overridden getter, which already returns 40 here because that getter reads no
     * instance state.
     */
    private val files = arrayOf(
        APKFile(true, mainVersion, 80_991_642)
    )

    /**
     * A constant getter that also feeds the descriptor in files, so changing it changes the
     * version stored there at the next construction.
     */
    override val mainVersion: Int
        get() = 40

    override val patchVersion: Int
        get() = 0

    /**
     * A fresh array is built on every read, so a caller that modifies it does not affect later
     * reads. Each entry's position, counted from 1, equals the number in its page name. Because
     * Урок 1 takes two pages, the page numbers run one ahead of the "Урок" number from Урок 2
     * onward: "Урок 2" is 3.html.
     */
    override val lessons: Array<Lesson>
        get() = arrayOf(
            Lesson("Урок 1. Часть 1. Местоимения", "1.html"),
            Lesson("Урок 1. Часть 2. Числительные. Спряжение глагола sein (быть)", "2.html"),
            Lesson("Урок 2. Вопросительные предложения", "3.html"),
            Lesson("Урок 3. Модальные глаголы", "4.html"),
            Lesson("Урок 4. Придаточные предложения", "5.html"),
            Lesson("Урок 5. Аккузатив", "6.html"),
            Lesson("Урок 6. Датив", "7.html"),
            Lesson("Урок 7. Прошедшее время", "8.html")
        )

    /**
     * The last argument is the page number of the owning lesson, not its "Урок" number. For
     * example, "Урок 2" exercises carry 3 because that lesson is 3.html, and their files are named
     * lesson3exN.html. Like lessons, a new array is built on every read.
     */
    override val exercises: Array<Exercise>
        get() = arrayOf(
            Exercise("Урок 1. Часть 1. Местоимения. Упражнение 1", "lesson1ex1.html", 1),
            Exercise("Урок 1. Часть 1. Местоимения. Упражнение 2", "lesson1ex2.html", 1),
            Exercise("Урок 1. Часть 2. Числительные. Спряжение глагола sein (быть). Упражнение 1", "lesson2ex1.html", 2),
            Exercise("Урок 2. Вопросительные предложения. Упражнение 1", "lesson3ex1.html", 3),
            Exercise("Урок 2. Вопросительные предложения. Упражнение 2", "lesson3ex2.html", 3),
            Exercise("Урок 2. Вопросительные предложения. Упражнение 3", "lesson3ex3.html", 3),
            Exercise("Урок 2. Вопросительные предложения. Упражнение 4", "lesson3ex4.html", 3),
            Exercise("Урок 2. Вопросительные предложения. Упражнение 5", "lesson3ex5.html", 3),
            Exercise("Урок 3. Модальные глаголы. Упражнение 1", "lesson4ex1.html", 4),
            Exercise("Урок 3. Модальные глаголы. Упражнение 2", "lesson4ex2.html", 4),
            Exercise("Урок 3. Модальные глаголы. Упражнение 3", "lesson4ex3.html", 4),
            Exercise("Урок 4. Придаточные предложения. Упражнение 1", "lesson5ex1.html", 5),
            Exercise("Урок 4. Придаточные предложения. Упражнение 2", "lesson5ex2.html", 5),
            Exercise("Урок 5. Аккузатив. Упражнение 1", "lesson6ex1.html", 6),
            Exercise("Урок 5. Аккузатив. Упражнение 2", "lesson6ex2.html", 6),
            Exercise("Урок 5. Аккузатив. Упражнение 3", "lesson6ex3.html", 6),
            Exercise("Урок 6. Датив. Упражнение 1", "lesson7ex1.html", 7),
            Exercise("Урок 6. Датив. Упражнение 2", "lesson7ex2.html", 7),
            Exercise("Урок 7. Прошедшее время. Упражнение 1", "lesson8ex1.html", 8),
            Exercise("Урок 7. Прошедшее время. Упражнение 2", "lesson8ex2.html", 8)
        )

    /**
     * Each entry pairs a title with a YouTube video identifier and a drawable resource. No entry
     * carries a lesson number, so videos such as the pronunciation one need no matching lesson.
     */
    override val videos: Array<YoutubeMaterial>
        get() = arrayOf(
            YoutubeMaterial("О произношении в иностранном языке", "eRdIHJLBnl4", R.drawable.video_0),
            YoutubeMaterial("Местоимения. Спряжение глагола sein", "np8pTO5x3u4", R.drawable.video_1),
            YoutubeMaterial("Спряжение глаголов", "DK7nG2kgRls", R.drawable.video_1_1),
            YoutubeMaterial("Спряжение глаголов. Вопросительные предложения", "1GVRukkjln4", R.drawable.video_2),
            YoutubeMaterial("Модальные глаголы", "UkMbt52XL54", R.drawable.video_3),
            YoutubeMaterial("Придаточные предложения", "uAyRBGKyRh8", R.drawable.video_4),
            YoutubeMaterial("Придаточные предложения 2", "nx7qA0ipMlo", R.drawable.video_4_1),
            YoutubeMaterial("Артикли, падежи, предлоги", "5u9wqICX2iM", R.drawable.video_5),
            YoutubeMaterial("Немецкие артикли der, die, das. Номинатив, Аккузатив", "-7SM8-rYNTo", R.drawable.video_5_1),
            YoutubeMaterial("Номинатив, Датив. Nominativ, Dativ", "PEGr9GfN0tM", R.drawable.video_6),
            YoutubeMaterial("Прошедшее время", "pjOJaja7Y_U", R.drawable.video_7)
        )

    /**
     * The last argument follows the same page numbering as exercises, while the file names follow
     * the "Урок" numbering. For example, "lesson2" carries 3, and Урок 1 is split into lesson1_1
     * (1) and lesson1_2 (2). The answer tracks of Урок 1 count on across both parts, so
     * lesson1_answer3 belongs to part 2.
     */
    override val audios: Array<AudioMaterial>
        get() = arrayOf(
            AudioMaterial("Урок 1. Часть 1. Местоимения", "lesson1_1", 1),
            AudioMaterial("Урок 1. Часть 1. Местоимения. Упражнение 1", "lesson1_answer1", 1),
            AudioMaterial("Урок 1. Часть 1. Местоимения. Упражнение 2", "lesson1_answer2", 1),

            AudioMaterial("Урок 1. Часть 2. Числительные. Спряжение глагола sein - быть", "lesson1_2", 2),
            AudioMaterial("Урок 1. Часть 2. Числительные. Спряжение глагола sein - быть. Упражнение 1", "lesson1_answer3", 2),

            AudioMaterial("Урок 2. Вопросительные предложения", "lesson2", 3),
            AudioMaterial("Урок 2. Вопросительные предложения. Упражнение 1", "lesson2_answer1", 3),
            AudioMaterial("Урок 2. Вопросительные предложения. Упражнение 2", "lesson2_answer2", 3),
            AudioMaterial("Урок 2. Вопросительные предложения. Упражнение 3", "lesson2_answer3", 3),
            AudioMaterial("Урок 2. Вопросительные предложения. Упражнение 4", "lesson2_answer4", 3),
            AudioMaterial("Урок 2. Вопросительные предложения. Упражнение 5", "lesson2_answer5", 3),

            AudioMaterial("Урок 3. Модальные глаголы", "lesson3", 4),
            AudioMaterial("Урок 3. Модальные глаголы. Упражнение 1", "lesson3_answer1", 4),
            AudioMaterial("Урок 3. Модальные глаголы. Упражнение 2", "lesson3_answer2", 4),
            AudioMaterial("Урок 3. Модальные глаголы. Упражнение 3", "lesson3_answer3", 4),

            AudioMaterial("Урок 4. Придаточные предложения", "lesson4", 5),
            AudioMaterial("Урок 4. Придаточные предложения. Упражнение 1", "lesson4_answer1", 5),
            AudioMaterial("Урок 4. Придаточные предложения. Упражнение 2", "lesson4_answer2", 5),

            AudioMaterial("Урок 5. Аккузатив", "lesson5", 6),
            AudioMaterial("Урок 5. Аккузатив. Упражнение 1", "lesson5_answer1", 6),
            AudioMaterial("Урок 5. Аккузатив. Упражнение 2", "lesson5_answer2", 6),
            AudioMaterial("Урок 5. Аккузатив. Упражнение 3", "lesson5_answer3", 6),

            AudioMaterial("Урок 6. Датив", "lesson6", 7),
            AudioMaterial("Урок 6. Датив. Упражнение 1", "lesson6_answer1", 7),
            AudioMaterial("Урок 6. Датив. Упражнение 2", "lesson6_answer2", 7),

            AudioMaterial("Урок 7. Прошедшее время", "lesson7", 8),
            AudioMaterial("Урок 7. Прошедшее время. Упражнение 1", "lesson7_answer1", 8),
            AudioMaterial("Урок 7. Прошедшее время. Упражнение 2", "lesson7_answer2", 8)
        )

    /**
     * Returns the same array that was built at construction, unlike the catalogue getters above,
     * which allocate a new array on each read.
     */
    override val apkFiles: Array<APKFile>?
        get() = files

    override fun onCreate() {
        super.onCreate()
        // Runs only after the base class onCreate has returned, passing the authority constant
        // that is visible to this class.
        NewsContentProvider.init(NEWS_AUTHORITY)
    }
}
