package com.cyrirex.bjf.config

import com.selmemex.module_base.widget.tablayout.listener.CustomTabEntity

/**
 * A tab that shows only its title.
 */
class TabEntity(override val tabTitle: String) : CustomTabEntity
