/*
 * Resource's factories set only SUCCESS or ERROR; LOADING is declared here.
 */
package app.util

enum class ResourceStatus { SUCCESS, ERROR, LOADING }
