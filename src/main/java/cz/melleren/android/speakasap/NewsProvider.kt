/*
 * Subclasses the shared news content provider, overriding only its authority and database version
 * values.
 */
package cz.melleren.android.speakasap

import cz.melleren.android.speakasap.news.NewsContentProvider

class NewsProvider : NewsContentProvider() {

    /**
     * Read from the top-level NEWS_AUTHORITY when each provider instance is constructed.
     */
    override val AUTHORITY = NEWS_AUTHORITY
    override val DB_VERSION = 221

}
