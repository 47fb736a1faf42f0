/*
 * Declares one public top-level string constant, an argument key whose value is "newsId".
 */
package cz.melleren.android.speakasap.news

val ARG_NEWS_ID = "newsId"
