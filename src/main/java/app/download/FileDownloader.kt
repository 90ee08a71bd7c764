/*
 * Declares an empty marker interface with no members; SimpleFileDownloader implements it.
 */
package app.download

interface FileDownloader
