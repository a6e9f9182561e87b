/*
 * Carries one sync pull reply from the server as a single kotlinx.serialization data class, so
 * every list and value in the reply is decoded together in one step.
 */
package com.alnolia.shared.api

import com.alnolia.shared.domain.CampaignDto
import com.alnolia.shared.domain.SlipTemplate
import com.alnolia.shared.domain.TargetProgress
import kotlinx.serialization.Serializable

/**
 * Only serverTime, customers, products, priceItems and noSaleReasons have no default, so input
 * missing any of them fails to decode; every other property falls back to an empty list, null or
 * false when its key is absent.
 */
@Serializable
data class SyncPullResponse(
    val serverTime: Long,
    val customers: List<CustomerDto>,
    val products: List<ProductDto>,
    val priceItems: List<PriceItemDto>,
    val noSaleReasons: List<String>,
    val users: List<UserRef> = emptyList(),
    val vehicle: VehicleDto? = null,
    val vehicleStock: List<StockLevelDto> = emptyList(),
    val me: UserInfo? = null,
    val docStatuses: List<DocStatusDto> = emptyList(),
    val cashBalanceKurus: Long? = null,
    val cashAccountName: String? = null,
    val cancelledPayments: List<DocStatusDto> = emptyList(),
    val accounts: List<AccountRefDto> = emptyList(),
    val depots: List<VehicleDto> = emptyList(),
    val company: CompanyInfo? = null,
    val campaigns: List<CampaignDto> = emptyList(),
    val slipTemplates: List<SlipTemplate> = emptyList(),
    val payLinks: Boolean = false,
    val targets: List<TargetProgress> = emptyList(),
    val containerTypes: List<ContainerTypeDto> = emptyList(),
    val tasks: List<FieldTaskDto> = emptyList(),
    val assets: List<CustomerAssetDto> = emptyList(),
    val surveys: List<SurveyDto> = emptyList()
)
