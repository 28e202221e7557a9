/*
 * Declares an empty interface that asks nothing of its implementers.
 */
package app.game.pkgame.listener

interface DialogCallback {
}
