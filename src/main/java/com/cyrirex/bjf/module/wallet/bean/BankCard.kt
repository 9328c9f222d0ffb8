package com.cyrirex.bjf.module.wallet.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A bound bank card; Parcelable so the card list can hand it to the withdraw and unbind screens.
 */
@Parcelize
data class BankCard(var id: String = "",
                    var bankid: String = "",
                    var bankname: String = "",
                    var card: String = "",
                    var branch_name: String = "") : Parcelable
