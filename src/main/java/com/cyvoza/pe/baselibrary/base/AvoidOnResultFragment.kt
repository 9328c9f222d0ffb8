/*
 * Turns startActivityForResult into an RxJava Observable that emits one ActivityResultInfo.
 * startForResult creates a PublishSubject and registers it under its request code when subscribed;
 * onActivityResult removes it from the map and pushes the result.
 */
package com.cyvoza.pe.baselibrary.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selmemex.module_base.extensions.ifNotNull
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

class AvoidOnResultFragment : Fragment() {

    /**
     * Pending subjects keyed by request code; a later call with the same code replaces the earlier
     * entry.
     */
    private val mSubjects = HashMap<Int ,PublishSubject<ActivityResultInfo>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so pending subjects survive activity
        // recreation.
        retainInstance = true
    }

    /**
     * 开始页面并返回结果
     */
    fun startForResult(requestCode : Int ,intent : Intent) :Observable<ActivityResultInfo>{
        val subject = PublishSubject.create<ActivityResultInfo>()
        // Registration and launch run on each subscription, so nothing starts until someone
        // subscribes.
        return subject.doOnSubscribe {
            mSubjects[requestCode] = subject
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 页面返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Removing the entry means a second result with the same code finds no subject.
        val subject = mSubjects.remove(requestCode)
        ifNotNull(subject, data) { resultSubject, resultData ->
            resultSubject.onNext(ActivityResultInfo(resultCode, resultData))
            resultSubject.onComplete()
        }
    }
}
