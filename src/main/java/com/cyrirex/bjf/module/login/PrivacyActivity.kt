/*
 * Shows a screen holding one WebView that loads a fixed agreement page; other screens open it
 * through the companion start helper, which launches it from any given Context.
 */
package com.cyrirex.bjf.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selmemex.module_base.base.BaseActivity
import com.cyrirex.bjf.R

class PrivacyActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PrivacyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A plain WebViewClient makes links inside the page load in this WebView rather than in an
        // external browser.
        findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webview).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.webview).loadUrl("http://agreement.example/apph5/appagreement.html")
    }
}
