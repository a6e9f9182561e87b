/*
 * Keeps parties, entries and cash in the local Room database, marks every local write dirty, and
 * leaves sending to the server to a background sync. Account calls go through Api, and all
 * successful sign-ins end in signedIn. signedIn decides whether the local tables survive a change
 * of business, then saves the session, runs a first sync and schedules the periodic job. sync is
 * serialized by a Mutex: it reads the dirty rows, sends them with the session cursor, merges the
 * reply in one transaction and only then advances the cursor. Logout and account deletion both
 * clear the tables, the stored business id, the widget and the periodic job.
 */
package com.cybetra.defter.data

import android.content.Context
import android.os.Build
import androidx.room.withTransaction
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.cybetra.defter.TotalsWidget
import com.alnolia.shared.defter.DAppVersion
import com.alnolia.shared.defter.DAuth
import com.alnolia.shared.defter.DBusinessUpdate
import com.alnolia.shared.defter.DCash
import com.alnolia.shared.defter.DEntry
import com.alnolia.shared.defter.DLogin
import com.alnolia.shared.defter.DParty
import com.alnolia.shared.defter.DPasswordChange
import com.alnolia.shared.defter.DRegister
import com.alnolia.shared.defter.DRegisterStarted
import com.alnolia.shared.defter.DResetFinish
import com.alnolia.shared.defter.DResetStart
import com.alnolia.shared.defter.DResetStarted
import com.alnolia.shared.defter.DSync
import com.alnolia.shared.defter.DVerify
import java.io.OutputStream
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Çevrimdışı birincil veri: her şey önce yereldedir, sync ayrı bir işlemdir. */
class Repo(private val context: Context) {

  val db = DefterDb.open(context)
  val dao = db.dao()
  val session = Session(context)
  private val api = Api()
  /**
   * Serializes sync so the worker, signedIn and shareLink never send the same dirty rows at once
   * or advance the cursor out of order.
   */
  private val syncLock = Mutex()
  /**
   * Stores the data version and the business id that the rows now in the local tables belong to.
   */
  private val prefs = context.getSharedPreferences("veri", Context.MODE_PRIVATE)

  init {
    // Eski veri sürümünden geçişte eşitleme imleci sıfırlanır.
    if (prefs.getInt("veriSurumu", 1) < DATA_VERSION) {
      if (session.state.value != null) session.resetCursor()
      prefs.edit().putInt("veriSurumu", DATA_VERSION).apply()
    }
  }

  /**
   * The manufacturer and model are capped at 60 characters before being sent with login and
   * verify.
   */
  private fun deviceName() = "${Build.MANUFACTURER} ${Build.MODEL}".take(60)

  // --- Okuma ---
  fun parties(): Flow<List<PartyRow>> =
    combine(dao.liveParties(), dao.liveEntries()) { p, e -> Ledger.rows(p, e) }.flowOn(Dispatchers.Default)

  // --- Hesap ---
  suspend fun register(r: DRegister): DRegisterStarted = api.register(r)

  suspend fun verify(id: String, code: String) {
    // The auth result of a confirmed registration goes through signedIn, exactly as a login does.
    signedIn(api.verify(DVerify(id, code, session.deviceId(), deviceName())))
  }

  suspend fun login(email: String, password: String) {
    signedIn(api.login(DLogin(email.trim(), password, session.deviceId(), deviceName())))
  }

  suspend fun resetStart(email: String): DResetStarted = api.resetStart(DResetStart(email.trim()))

  fun accountEmail(): String? = session.state.value?.user?.email

  suspend fun verifyPassword(password: String) {
    // Checks the password by performing a full login, so success also re-saves the session, syncs
    // and reschedules the periodic job.
    val email = accountEmail() ?: throw ApiFailure("Giriş yapılmamış")
    login(email, password)
  }

  /** Şifre sıfırlama: parolayı değiştirir, ardından yeni parolayla giriş yapar. */
  suspend fun resetFinish(id: String, code: String, email: String, password: String) {
    // Only the code is trimmed; the new password is sent and then used for login exactly as typed.
    api.resetFinish(DResetFinish(id, code.trim(), password))
    login(email, password)
  }

  private suspend fun signedIn(a: DAuth) {
    withContext(Dispatchers.IO) {
      // A null value means no business owns the local data yet, for example on first login or
      // after logout removed the key.
      val önceki = prefs.getString(KEY_ISLETME, null)
      if (önceki == null || önceki == a.business.id) {
        // Aynı hesap: yerel veri korunur.
        prefs.edit().putString(KEY_ISLETME, a.business.id).commit()
        return@withContext
      }
      // Başka hesap: gönderilmemiş kayıt varsa yerel veri silinmez, giriş reddedilir.
      if (dao.pendingNow() > 0) {
        // Throwing here leaves both the session and the stored business id unchanged, so the other
        // account's unsent rows stay intact.
        throw ApiFailure("Bu telefonda başka hesabın gönderilmemiş kayıtları var. Önce o hesapla girip eşitleyin.")
      }
      dao.clearEntries(); dao.clearParties(); dao.clearCash()
      prefs.edit().putString(KEY_ISLETME, a.business.id).commit()
    }
    // The session is saved only after the local-data decision has passed.
    session.save(a.token, a.business, a.user)
    // İlk çekim hemen; başarısız olursa periyodik eşitleme tamamlar.
    runCatching { sync() }
    // The periodic job is scheduled even when the first sync failed.
    scheduleSync()
  }

  /** Çıkış öncesi bekleyenler sunucuya gönderilir; gönderilemezse çıkış yapılmaz. */
  suspend fun logout(): Boolean {
    // A sync error is ignored here; the pending count that follows decides whether logout may
    // proceed.
    runCatching { sync() }
    if (dao.pendingNow() > 0) return false // çevrimiçi değil, bekleyen durabilir
    withContext(Dispatchers.IO) {
      dao.clearEntries(); dao.clearParties(); dao.clearCash()
      prefs.edit().remove(KEY_ISLETME).commit()
    }
    session.clear()
    TotalsWidget.clear(context)
    WorkManager.getInstance(context).cancelUniqueWork("esitleme")
    return true
  }

  suspend fun changePassword(current: String, newPassword: String) {
    val token = session.state.value?.token
      ?: throw ApiFailure("Giriş yapılmamış", unauthorized = true)
    api.changePassword(token, DPasswordChange(current, newPassword))
  }

  /** Hesabı siler. Önce sunucuda, sonra yerelde veri, PIN ve oturum silinir.
   *  Sunucu başarısız olursa yerelde hiçbir şeye dokunulmaz. */
  suspend fun deleteAccount(password: String) {
    // Returns silently when signed out. If api.deleteAccount throws, no local step below runs.
    val token = session.state.value?.token ?: return
    api.deleteAccount(token, password)
    withContext(Dispatchers.IO) {
      dao.clearEntries(); dao.clearParties(); dao.clearCash()
      prefs.edit().remove(KEY_ISLETME).commit()
    }
    TotalsWidget.clear(context)
    WorkManager.getInstance(context).cancelUniqueWork("esitleme")
    // The PIN is cleared before the session, after the data, the widget and the periodic job.
    Secure.setPin(context, null)
    session.clear()
  }

  // --- Taraflar ---
  suspend fun saveParty(id: String?, kind: String, name: String, phone: String, note: String): String {
    val now = System.currentTimeMillis()
    // A null id, or an id with no stored row, creates a party with a fresh UUID. The blank name is
    // overwritten by the copy below.
    val e = (if (id != null) dao.partyNow(id) else null)
      ?: PartyE(UUID.randomUUID().toString(), kind, name = "", updatedAt = now)
    val updated = e.copy(kind = kind, name = name.trim(), phone = phone.trim(), note = note.trim(),
      updatedAt = now, dirty = true)
    dao.upsertParty(updated)
    // Only syncSoon runs here, not changed, so saving a party does not refresh the widget.
    syncSoon()
    return updated.id
  }

  suspend fun deleteParty(id: String) {
    // This is a soft delete. The row stays as a dirty tombstone so sync can send the deletion; an
    // unknown id changes nothing but still schedules a sync.
    dao.partyNow(id)?.let { dao.upsertParty(it.copy(deleted = true, updatedAt = System.currentTimeMillis(), dirty = true)) }
    changed()
  }

  // --- Kayıtlar ---
  suspend fun saveEntry(
    id: String?, partyId: String, type: String, amountKurus: Long,
    note: String, dateMillis: Long, dueMillis: Long?, currency: String = "TRY",
  ) {
    val now = System.currentTimeMillis()
    // When an existing entry is edited, its partyId and createdBy are kept; partyId is used only
    // for a new entry.
    val e = (if (id != null) dao.entry(id) else null)
      ?: EntryE(UUID.randomUUID().toString(), partyId, type, amountKurus,
        dateMillis = dateMillis, createdBy = session.state.value?.user?.id, updatedAt = now)
    dao.upsertEntry(e.copy(
      type = type, amountKurus = amountKurus, note = note.trim(),
      dateMillis = dateMillis, dueMillis = dueMillis, currency = currency,
      updatedAt = now, dirty = true,
    ))
    changed()
  }

  /** Taksitli borç: her taksit ayrı kayıt olarak yazılır. */
  suspend fun savePlan(
    partyId: String, totalKurus: Long, count: Int,
    firstDue: LocalDate, note: String, dateMillis: Long, currency: String = "TRY",
  ) {
    val now = System.currentTimeMillis()
    val planId = UUID.randomUUID().toString()
    val userId = session.state.value?.user?.id
    // Each (amount, due date) pair becomes one GAVE entry. With count = 3, the entries share
    // planId and get planNo 1, 2 and 3 with planCount = 3.
    val taksitler = Ledger.splitPlan(totalKurus, count, firstDue)
    // Taksitlerin hepsi tek transaction'da yazılır.
    db.withTransaction {
      taksitler.forEachIndexed { i, (kurus, vade) ->
        dao.upsertEntry(EntryE(
          id = UUID.randomUUID().toString(), partyId = partyId, type = "GAVE",
          amountKurus = kurus, note = note.trim(), dateMillis = dateMillis,
          dueMillis = DefterExcel.epochOf(vade), createdBy = userId, updatedAt = now, dirty = true,
          currency = currency, planId = planId, planNo = i + 1, planCount = count,
        ))
      }
    }
    changed()
  }

  suspend fun deleteEntry(id: String) {
    dao.entry(id)?.let { dao.upsertEntry(it.copy(deleted = true, updatedAt = System.currentTimeMillis(), dirty = true)) }
    changed()
  }

  /** Plandaki tüm taksitleri tek transaction'da siler. */
  suspend fun deletePlan(planId: String) {
    val now = System.currentTimeMillis()
    db.withTransaction {
      // Every installment of the plan becomes a dirty tombstone with the same timestamp.
      dao.planEntries(planId).forEach { dao.upsertEntry(it.copy(deleted = true, updatedAt = now, dirty = true)) }
    }
    changed()
  }

  // --- Kasa ---
  suspend fun saveCash(id: String?, type: String, amountKurus: Long, category: String, note: String, dateMillis: Long) {
    val now = System.currentTimeMillis()
    val e = (if (id != null) dao.cash(id) else null)
      ?: CashE(id = UUID.randomUUID().toString(), type = type, amountKurus = amountKurus,
        dateMillis = dateMillis, updatedAt = now)
    // Category is cut to 60 characters and note to 500, after trimming.
    dao.upsertCash(e.copy(type = type, amountKurus = amountKurus,
      category = category.trim().take(60), note = note.trim().take(500),
      dateMillis = dateMillis, updatedAt = now, dirty = true))
    changed()
  }

  suspend fun deleteCash(id: String) {
    dao.cash(id)?.let { dao.upsertCash(it.copy(deleted = true, updatedAt = System.currentTimeMillis(), dirty = true)) }
    changed()
  }

  /**
   * Every data-changing write except saveParty ends here: a debounced sync plus a widget refresh.
   */
  private fun changed() {
    syncSoon()
    TotalsWidget.refresh(context)
  }

  // --- Sürüm denetimi ---
  /** Yeni sürüm varsa onu döndürür; hata olursa null. */
  suspend fun checkUpdate(): DAppVersion? = withContext(Dispatchers.IO) {
    // A network or parse failure yields null, the same as having no update.
    val v = runCatching { api.latestVersion() }.getOrNull() ?: return@withContext null
    // This number is compared with both versionCode and minVersionCode from the server.
    val güncel = 11
    when {
      v.versionCode <= güncel -> null
      v.url.isBlank() -> null
      // Play'den kurulduysa yalnız zorunlu güncellemede mağaza sayfası gösterilir.
      Store.fromPlay(context) -> if (güncel < v.minVersionCode) v.copy(url = Store.playUrl(context)) else null
      else -> v.copy(url = when {
        v.url.startsWith("http") -> v.url
        // Göreli adres sunucu adresine eklenir.
        else -> api.serverUrl + v.url
      })
    }
  }

  // --- Kur ---
  /** Sunucudan kurları çeker. true: tablo güncellendi. */
  suspend fun refreshRates(): Boolean {
    val token = session.state.value?.token ?: return false
    val taze = runCatching { api.rates(token) }.getOrNull() ?: return false
    if (taze.rates.isEmpty()) return false
    // Map + merges the two tables: fetched codes override stored ones, and codes the server omits
    // keep their old rates.
    session.rates = session.rates + taze.rates
    session.ratesInfo = "TCMB ${taze.date}"
    return true
  }

  // --- Dışa aktarım ---
  suspend fun exportExcel(out: OutputStream) {
    withContext(Dispatchers.IO) {
      // Deleted parties are dropped here, and their entries are dropped on the next lines even if
      // those entries are not deleted.
      val partiler = dao.allParties().filter { !it.deleted }
      // Silinmiş taraflara ait kayıtlar dışarıda kalır.
      val liveIds = partiler.map { it.id }.toSet()
      val kayitlar = dao.allEntries().filter { !it.deleted && it.partyId in liveIds }
      val personal = session.state.value?.business?.personal == true
      val kasa = dao.liveCashNow()
      Xlsx.write(out, DefterExcel.export(partiler, kayitlar, personal, kasa))
    }
  }

  /** Cybetra biçiminde dışa aktarım. */
  suspend fun exportCybetra(out: OutputStream): CybetraExport.Result = withContext(Dispatchers.IO) {
    // Unlike exportExcel, this export reads the live lists and builds rows through Ledger.rows; it
    // writes no cash sheet.
    val partiler = dao.livePartiesNow()
    val kayitlar = dao.liveEntriesNow()
    val result = CybetraExport.build(Ledger.rows(partiler, kayitlar))
    Xlsx.write(out, result.sheets)
    result
  }

  /** İçe aktarım için boş şablon. */
  suspend fun templateExcel(out: OutputStream) {
    withContext(Dispatchers.IO) {
      writeTemplateExcel(this, out, this@Repo)
    }
  }

  suspend fun applyImport(p: DefterExcel.Plan) = withContext(Dispatchers.IO) {
    val uid = session.state.value?.user?.id
    // Calls the two-argument applyImport, which this method does not call itself. Everything is
    // written in one transaction, so the import lands whole or not at all.
    db.withTransaction { applyImport(p, uid) }
    changed()
  }

  // --- Eşitleme ---
  suspend fun sync(): SyncInfo = syncLock.withLock { withContext(Dispatchers.IO) {
    val session = this@Repo.session
    // Throws an unauthorized failure when there is no session, before any row is read.
    val data = session.state.value ?: throw ApiFailure("Giriş yapılmamış", unauthorized = true)
    // Dirty rows are read once. These same lists are sent and then handed to syncRecords.
    val partiler = dao.dirtyParties()
    val kayitlar = dao.dirtyEntries()
    val kasa = dao.dirtyCash()
    val result = try {
      api.sync(data.token, DSync(data.cursor,
        partiler.map { DParty(it.id, it.kind, it.name, it.phone, it.note, it.deleted, it.updatedAt) },
        kayitlar.map { DEntry(it.id, it.partyId, it.type, it.amountKurus, it.note, it.dateMillis, it.dueMillis, it.createdBy, it.deleted, it.updatedAt, it.currency, it.planId, it.planNo, it.planCount) },
        kasa.map { DCash(it.id, it.type, it.amountKurus, it.category, it.note, it.dateMillis, it.deleted, it.updatedAt) },
        DATA_VERSION,
      ))
    } catch (e: ApiFailure) {
      // A rejected token ends the session, and the error is rethrown to the caller or worker.
      if (e.unauthorized) session.clear()
      throw e
    }
    // Server rows and the local dirty lists are merged in one transaction. If this throws, the
    // cursor below is not advanced and the next sync fetches the same changes again.
    db.withTransaction { syncRecords(this@withContext, partiler, kayitlar, kasa, result, this@Repo) }
    session.updateBusiness(result.business)
    session.synced(result.cursor)
    TotalsWidget.refresh(context)
    // Counts are sent, received and rejected. For example, 2 parties, 3 entries and 0 cash rows
    // sent gives 5.
    SyncInfo(partiler.size + kayitlar.size + kasa.size, result.parties.size + result.entries.size + result.cash.size, result.rejected)
  } }

  /** Birkaç saniye sonra tek seferlik eşitleme; bekleyen iş yenisiyle değiştirilir. */
  fun syncSoon() {
    // REPLACE restarts the 3-second delay, so a burst of edits leads to one sync about 3 seconds
    // after the last edit, once a network is available.
    val req = OneTimeWorkRequest.Builder(SyncWorker::class.java)
      .setInitialDelay(3, TimeUnit.SECONDS)
      .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
      .build()
    WorkManager.getInstance(context)
      .enqueueUniqueWork("hemen", ExistingWorkPolicy.REPLACE, req)
  }

  fun scheduleSync() {
    val req = PeriodicWorkRequest.Builder(SyncWorker::class.java, 30, TimeUnit.MINUTES)
      .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
      .build()
    // KEEP leaves an existing 30-minute schedule untouched, so calling this on every sign-in does
    // not reset its timing.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork("esitleme",
      ExistingPeriodicWorkPolicy.KEEP, req)
  }

  // --- İşletme ---
  suspend fun updateBusiness(r: DBusinessUpdate) {
    val token = session.state.value?.token ?: return
    // The server's returned business replaces the one stored in the session; without a token
    // nothing is sent.
    session.updateBusiness(api.updateBusiness(token, r))
  }

  suspend fun shareLink(partyId: String, renew: Boolean = false): String {
    // Taraf eşitlenmemişse önce eşitlenir.
    dao.partyNow(partyId)?.let { if (it.dirty) sync() }
    val token = session.state.value?.token ?: throw ApiFailure("Giriş yapılmamış")
    return api.shareLink(token, partyId, renew).url
  }

  suspend fun revokeLink(partyId: String) {
    // Without a session this returns quietly instead of throwing, unlike shareLink.
    val token = session.state.value?.token ?: return
    api.revokeLink(token, partyId)
  }

  /**
   * The preference key for the business id that owns the local rows.
   */
  companion object { private const val KEY_ISLETME = "isletme" }
}
