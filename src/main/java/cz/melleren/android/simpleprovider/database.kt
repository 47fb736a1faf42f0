/*
 * Declares one public top-level path string, readable from any file in the module.
 */
package cz.melleren.android.simpleprovider

val BASE_PATH = "items"
