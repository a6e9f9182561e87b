/*
 * Closed set of navigation destinations, where only Party carries an id.
 */
package com.cybetra.defter

/** Basit navigasyon durumu. */
sealed class Screen {
    data object Home : Screen()
    data class Party(val id: String) : Screen()
    data object Cybetra : Screen()
    data object Reminders : Screen()
    data object Settings : Screen()
}
