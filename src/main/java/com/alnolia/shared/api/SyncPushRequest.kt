package com.alnolia.shared.api

import kotlinx.serialization.Serializable

/**
 * Push request carrying pending entities for a device.
 * Every list defaults to empty, so it may be left out of the payload.
 */
@Serializable
data class SyncPushRequest(
    val deviceId: String,
    val documents: List<DocumentDto> = emptyList(),
    val payments: List<PaymentDto> = emptyList(),
    val visits: List<VisitDto> = emptyList(),
    val customers: List<CustomerDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val stockMoves: List<StockMoveDto> = emptyList(),
    /** Purchase intakes (alım). */
    val purchases: List<PurchaseSyncDto> = emptyList(),
    /** Revised documents, sent as plain DocumentDto. */
    val revisions: List<DocumentDto> = emptyList(),
    /** Cancels, kept apart from revisions. */
    val cancels: List<CancelSyncDto> = emptyList(),
    val containerMoves: List<ContainerMoveDto> = emptyList(),
    val exchanges: List<ExchangeDto> = emptyList(),
    val surveyResponses: List<SurveyResponseDto> = emptyList(),
)
