/*
 * Pins down the code-to-title lookups, the phone help lesson catalogue and the JSON contract of
 * the Defter DTOs as written and read through the shared apiJson instance. The lookup tests fix
 * what each table returns for known codes, unknown codes and null. The wire tests encode and
 * decode through apiJson and compare whole objects, so a renamed field, a changed default or a new
 * required field fails here. The business fixture feeds the sync round trip.
 */
package com.alnolia.shared

import com.alnolia.shared.api.*
import com.alnolia.shared.defter.*
import com.alnolia.shared.domain.*
import com.alnolia.shared.help.*
import com.alnolia.shared.siparis.*
import kotlinx.serialization.SerializationException
import org.junit.Assert.*
import org.junit.Test

/** L17 code → title lookups, L18 phone help, L19 the Defter wire contract. */
class LookupWireTest {

    @Test
    fun codeTitles() {
        // An unknown booking code comes back as itself from title, but as an empty string from
        // customerText.
        assertEquals(listOf("Gelmedi", "X", ""), listOf(BookingStatus.title(BookingStatus.GELMEDI), BookingStatus.title("X"), BookingStatus.customerText("X")))
        // An unrecognised asset status falls back to a fixed title instead of echoing the code.
        assertEquals("Müşteride", CustomerAssetStatus.title("?"))
        assertEquals("Kayıp", CustomerAssetStatus.title(CustomerAssetStatus.LOST))
        // A null customer status reads as the active title.
        assertEquals("Aktif", CustomerStatus.title(null))
        assertEquals("Kilitli", CustomerStatus.title(CustomerStatus.LOCKED))
        assertEquals("Yapılamadı", FieldTaskStatus.title(FieldTaskStatus.FAILED))
        // Unknown field task codes fall back to the open title.
        assertEquals("Açık", FieldTaskStatus.title("?"))
        assertEquals("Yüklendi", LoadRequestStatus.title(LoadRequestStatus.APPROVED))
        assertEquals("Süresi doldu", PayLinkStatus.title(PayLinkStatus.EXPIRED))
        // Fixes both the order of PaymentType.all and the title of each entry.
        assertEquals(listOf("Nakit", "Kredi kartı", "Çek", "Senet", "Havale/EFT"), PaymentType.all.map { PaymentType.title(it) })
        // The lowercase code "saglam" gets the placeholder "-".
        assertEquals("-", ReturnReason.title("saglam"))
        assertEquals("SKT geçmiş / yaklaşmış", ReturnReason.title(ReturnReason.EXPIRED))
        // A null reason counts as restockable, while a damaged return does not.
        assertTrue(ReturnReason.restock(null))
        assertFalse(ReturnReason.restock(ReturnReason.DAMAGED))
        assertEquals("Sayım", StockMoveType.title(StockMoveType.COUNT))
        assertEquals(listOf("Evet / Hayır", "Sayı", "Seçenekli", "Yazı"), SurveyQType.all.map { SurveyQType.title(it) })
        // CardType.all is a map from code to title, not a list.
        assertEquals("Karma koli", CardType.all["KK"])
        assertEquals("Yeni müşteri (doğrulanmadı)", EkoTrust.title(EkoTrust.YENI))
        // Null trust and the KAPALI location flag both yield an empty title, so nothing is shown
        // for them.
        assertEquals("", EkoTrust.title(null))
        assertEquals("", LocFlag.title(LocFlag.KAPALI))
        assertEquals("Konum ilk kez kaydedildi", LocFlag.title(LocFlag.ILK))
        assertEquals("Yolda", Stage.title(Stage.YOLDA))
        // Unknown stages echo the code, while an unknown stock-show value falls back to a default
        // title.
        assertEquals("NEW", Stage.title("NEW"))
        assertEquals("Var / yok", StockShow.title("?"))
        assertEquals("Gösterme", StockShow.title(StockShow.GIZLE))
    }

    @Test
    fun phoneHelpLessons() {
        // Group order is part of the contract, not only membership.
        assertEquals(listOf("Başlarken", "Satış ve tahsilat", "Sahada", "Esnaf", "Sorun çözme"), PhoneHelp.groups)
        val lessons = PhoneHelp.lessons
        // Exactly 22 lessons, with no two sharing an id.
        assertEquals(22, lessons.size)
        assertEquals(lessons.size, lessons.map { it.id }.toSet().size)
        // Each lesson must sit in a listed group and have at least one step.
        assertTrue(lessons.all { it.group in PhoneHelp.groups && it.steps.isNotEmpty() })
        // at most one tip, and it comes last
        assertTrue(lessons.all { l -> l.steps.dropLast(1).none { it.isTip } })
        val byId = lessons.associateBy { it.id }
        val satis = byId.getValue("tel-satis")
        // Audiences and industries are compared as one pair, so a mismatch in either fails this
        // line.
        assertEquals(listOf("DAGITIM", "ATOLYE") to listOf("SICAK_SATIS"), satis.audiences to satis.industries)
        assertTrue(satis.steps.last().isTip)
        assertFalse(byId.getValue("tel-siparis").steps.any { it.isTip })
        // An empty audience list is a valid value for a lesson.
        assertEquals(emptyList<String>(), byId.getValue("tel-giris").audiences)
    }

    /**
     * Shared fixture with a phone and a trial end in epoch milliseconds, used inside the
     * DSyncResult below.
     */
    private val business = DBusiness("b1", "Dükkan", phone = "0555", trialEnds = 1_800_000_000_000)

    @Test
    fun defterDtosRoundTrip() {
        val sync = DSync(
            since = 42,
            parties = listOf(DParty("p1", name = "Ayşe", phone = "0532")),
            entries = listOf(DEntry("e1", "p1", "GAVE", 12_345, dateMillis = 1_000, dueMillis = 2_000, currency = "USD",
                planId = "pl", planNo = 2, planCount = 6)),
            cash = listOf(DCash("k1", "GIRIS", 500, category = "Satış", dateMillis = 3_000)),
        )
        // The sync payload is encoded and decoded back, and whole-object equality catches any
        // field that does not survive, including the plan fields on entries.
        val json = apiJson.encodeToString(DSync.serializer(), sync)
        assertEquals(sync, apiJson.decodeFromString(DSync.serializer(), json))
        // Reuses the sync lists and adds a rejected id and cash to round-trip the server's reply.
        val result = DSyncResult(99, sync.parties, sync.entries, business, rejected = listOf("e2"), cash = sync.cash)
        assertEquals(result, apiJson.decodeFromString(DSyncResult.serializer(), apiJson.encodeToString(DSyncResult.serializer(), result)))
        // Exact strings fix the key names on the wire.
        assertEquals("""{"password":"pw"}""", apiJson.encodeToString(DDeleteAccount.serializer(), DDeleteAccount("pw")))
        // The devCode left at its null default still appears in the output, so apiJson writes it
        // as an explicit null.
        assertEquals("""{"id":"i","message":"m","devCode":null}""", apiJson.encodeToString(DResetStarted.serializer(), DResetStarted("i", "m")))
    }

    @Test
    fun serverPayloadsDecodeWithDefaultsAndUnknownKeys() {
        // The unknown top-level key "extra" must be skipped, not fail decoding.
        val auth = apiJson.decodeFromString(DAuth.serializer(),
            """{"token":"t","business":{"id":"b1","name":"Dükkan","plan":"X"},"user":{"id":"u1","name":"Ali","email":"a@b.c"},"extra":1}""")
        // The user's fourth field is absent from the JSON and decodes as "OWNER".
        assertEquals(DAuth("t", DBusiness("b1", "Dükkan"), DUser("u1", "Ali", "a@b.c", "OWNER")), auth)
        // Missing rate fields take "" and "TCMB".
        assertEquals(DRates(mapOf("USD" to 32.5), "", "TCMB"), apiJson.decodeFromString(DRates.serializer(), """{"rates":{"USD":32.5}}"""))
        // An empty object is enough for DAppVersion, so every field has a default.
        assertEquals(DAppVersion(), apiJson.decodeFromString(DAppVersion.serializer(), "{}"))
        // A reply without rejected or cash decodes both as empty lists.
        val r = apiJson.decodeFromString(DSyncResult.serializer(), """{"cursor":5,"parties":[],"entries":[],"business":{"id":"b","name":"n"}}""")
        assertEquals(emptyList<String>() to emptyList<DCash>(), r.rejected to r.cash)
        // A share link with only url is refused, so DShareLink needs at least one more field that
        // has no default.
        assertThrows(SerializationException::class.java) { apiJson.decodeFromString(DShareLink.serializer(), """{"url":"u"}""") }
    }

    @Test
    fun sharedDtosThroughApiJson() {
        // SlipCustomer decodes from title alone.
        assertEquals(SlipCustomer("X"), apiJson.decodeFromString(SlipCustomer.serializer(), """{"title":"X"}"""))
        // The second question carries a choice list, so the round trip also covers nested option
        // lists.
        val survey = SurveyDto("s", "Memnuniyet", listOf(SurveyQuestion("q1", "Tekrar gelir misiniz?", SurveyQType.YESNO),
            SurveyQuestion("q2", "Hangi ürün?", SurveyQType.CHOICE, listOf("Çay", "Kahve"))))
        assertEquals(survey, apiJson.decodeFromString(SurveyDto.serializer(), apiJson.encodeToString(SurveyDto.serializer(), survey)))
    }
}
