package com.sysavik.mudule_base.adapter
