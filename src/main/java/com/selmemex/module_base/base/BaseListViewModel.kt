/*
 * Extends BaseViewModel with one LiveData holding a list of items.
 */
package com.selmemex.module_base.base

import androidx.lifecycle.MutableLiveData

open class BaseListViewModel<ListItem> : BaseViewModel(){
    var listData = MutableLiveData<List<ListItem>>()
}
