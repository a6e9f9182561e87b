/*
 * Serializable party record where only id and name are required, and kind defaults to MUSTERI when
 * omitted.
 */
package com.alnolia.shared.defter

import kotlinx.serialization.Serializable

@Serializable
data class DParty(val id:String, val kind:String="MUSTERI", val name:String, val phone:String="", val note:String="", val deleted:Boolean=false, val updatedAt:Long=0)
