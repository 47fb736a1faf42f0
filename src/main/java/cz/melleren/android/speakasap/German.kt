/*
 * Defines the authority string that NewsProvider reads as its content provider authority.
 */
package cz.melleren.android.speakasap

var NEWS_AUTHORITY = "cz.melleren.android.speakasap.seven.german.news"
