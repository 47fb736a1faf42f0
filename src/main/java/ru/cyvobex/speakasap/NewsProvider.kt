package ru.cyvobex.speakasap

/**
 * News content provider registered under this app's news authority
 */
class NewsProvider: cz.melleren.android.speakasap.news.NewsContentProvider() {
    /**
     * Returns the package-level constant, so the authority is defined in one place.
     */
    override val AUTHORITY: String
        get() = NEWS_AUTHORITY
    override val DB_VERSION: Int
        get() = 221
}
