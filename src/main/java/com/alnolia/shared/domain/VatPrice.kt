package com.alnolia.shared.domain

/**
 * KDV'li ↔ KDV'siz liste fiyatı çevrimi.
 *
 * Kuruş üzerinden çalışır, kayan nokta yok.
 *
 * KDV % 20 için: 100 kuruş KDV'siz = 120 kuruş KDV'li. Geri dönüşte
 * bölme Money.roundDiv ile yuvarlanır.
 */
object VatPrice {

    /** KDV'siz → KDV'li. */
    fun withVat(netKurus: Long, vatRate: Int): Long =
        Money.roundDiv(netKurus * (100 + vatRate), 100)

    /** KDV'li → KDV'siz. */
    fun withoutVat(grossKurus: Long, vatRate: Int): Long =
        Money.roundDiv(grossKurus * 100, (100 + vatRate).toLong())

    /**
     * @param fromIncludes priceKurus **kendisi** hangi durumdaysa
     *  (kaynak) o değer
     * @param toIncludes hedef durum
     */
    fun convert(priceKurus: Long, vatRate: Int, fromIncludes: Boolean, toIncludes: Boolean): Long =
        when {
            // When both sides have the same VAT state, the price is returned untouched, with no
            // rounding.
            fromIncludes == toIncludes -> priceKurus
            // The source includes VAT, so VAT is stripped. Converting back rounds again and may
            // not give the original price.
            fromIncludes -> withoutVat(priceKurus, vatRate)
            else -> withVat(priceKurus, vatRate)
        }
}
