/*
 * Enumerates the actions, each with a Turkish title for display.
 */
package com.alnolia.shared.domain

/** İşlemler. */
enum class Action(val title: String) {
    VIEW("Gör"),
    CREATE("Oluştur"),
    EDIT("Düzenle"),
    DELETE("Sil"),
    APPROVE("Onayla"),
    PRINT("Yazdır"),
}
