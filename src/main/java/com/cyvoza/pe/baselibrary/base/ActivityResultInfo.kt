/*
 * Pairs an activity result code with its returned Intent for subscribers.
 */
package com.cyvoza.pe.baselibrary.base

import android.content.Intent

data class ActivityResultInfo(var resultCode: Int, var data: Intent)
