/*
 * Sends a web-page share to WeChat through its open SDK. shareWeb wraps the URL, title and
 * description in a WXMediaMessage and attaches a THUMB_SIZE-square thumbnail made from a bundled
 * image. It then tags the request with buildTransaction and hands it to MyApplication.wxApi. The
 * target scene is always the chat session.
 */
package com.cyrirex.bjf.wxconfig

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cyrirex.bjf.MyApplication
import com.cyrirex.bjf.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**
 * 分享帮助类
 */
object WxShareUtil {
    const val FRIEND = 0   //分享到好友
    const val CIRCLE = 1   //分享到朋友圈

    const val THUMB_SIZE = 150

    fun shareWeb(
        context: Context,
        webUrl: String = "http://www.qq.com",
        title: String = "",
        des: String = ""
    ) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = des
        val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.agent_broke_share)
        // The final true turns on filtering while scaling. The full-size bitmap is recycled right
        // after, because only the scaled copy is encoded and sent.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
        bmp.recycle()
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession//分享到好友界面

        MyApplication.wxApi.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A type prefix followed by the current time in milliseconds, such as "webpage" plus the
        // millisecond digits, gives each request a distinct tag. A null type yields the digits
        // alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

}
