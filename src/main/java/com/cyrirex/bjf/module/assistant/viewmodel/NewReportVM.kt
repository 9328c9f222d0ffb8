/*
 * Holds only a lazily created pageInfo LiveData, with no loading logic of its own.
 */
package com.cyrirex.bjf.module.assistant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.selmemex.module_base.base.BaseViewModel
import com.cyrirex.bjf.module.assistant.PageInfo

class NewReportVM : BaseViewModel() {

    val pageInfo by lazy { MutableLiveData<PageInfo>() }

}
