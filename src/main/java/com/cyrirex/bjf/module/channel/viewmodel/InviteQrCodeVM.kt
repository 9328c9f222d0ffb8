/*
 * Requests the invite info for the current uniqid and, when it holds a non-empty url, encodes that
 * url into a QR bitmap published through qrCode.
 */
package com.cyrirex.bjf.module.channel.viewmodel

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.selmemex.module_base.base.BaseViewModel
import com.selmemex.module_base.util.UiUtils
import com.cyrirex.bjf.config.MemoryStorage
import com.cyrirex.bjf.network.AnyTypeSubscriber
import com.cyrirex.bjf.network.HouseApiLoader
import io.reactivex.Observable

class InviteQrCodeVM : BaseViewModel() {

    val qrCode by lazy { MutableLiveData<Bitmap>() }

    @SuppressLint("CheckResult")
    fun getShareInfo() {
        HouseApiLoader.otherInviteAgent(MemoryStorage.INSTANCE.uniqid)
            .subscribe(AnyTypeSubscriber(compositeDisposable, {
                // A null response or an empty url produces no bitmap, so qrCode keeps its previous
                // value.
                it?.let {
                    if (it.url.isNotEmpty()) {
                        createQRCode(it.url)
                    }
                }
            }))
    }

    @SuppressLint("CheckResult")
    private fun createQRCode(url: String) {
        Log.e("tag",url)
       // No scheduler is set, so encoding runs on the thread that calls subscribe here. The bitmap
       // is as wide as UiUtils.getScreenWidth() and drawn black, and an encoding error is only
       // printed.
       Observable.just(url)
            .map { QRCodeEncoder.syncEncodeQRCode(it, UiUtils.getScreenWidth(), Color.parseColor("#000000")) }
            .subscribe({
                qrCode.value = it
            },{
                it.printStackTrace()
            })
    }
}
