/*
 * Holds the news authority string that NewsProvider returns as its AUTHORITY.
 */
package ru.cyvobex.speakasap

val NEWS_AUTHORITY = "cz.melleren.android.speakasap.seven.german.news"
