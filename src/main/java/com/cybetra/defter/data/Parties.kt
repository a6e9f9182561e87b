package com.cybetra.defter.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Live per-party rows, recomputed whenever a party or an entry changes. */
val Repo.parties: Flow<List<PartyRow>>
    get() = combine(dao.liveParties(), dao.liveEntries()) { ps, es ->
        Ledger.rows(ps, es)
    }
