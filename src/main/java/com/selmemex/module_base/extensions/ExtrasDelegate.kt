/*
 * Property delegate that reads a value by key from an activity's intent extras or a fragment's
 * arguments, choosing the overload by the owner's type. It falls back to defaultValue when nothing
 * is found, and setValue only writes a log line.
 */
package com.selmemex.module_base.extensions

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ExtrasDelegate<T>(private val extraName: String, private val defaultValue: T) {
        operator fun getValue(thisRef: AppCompatActivity?, property: KProperty<*>): T {
            return getValue(extraName, thisRef) ?: defaultValue
        }

        operator fun getValue(thisRef: Fragment?, property: KProperty<*>): T {
            return getValue(extraName, thisRef) ?: defaultValue
        }

         private fun getValue(extraName: String, thisRef: AppCompatActivity?): T? {
            // Any null along this chain yields null, which the public getValue replaces with
            // defaultValue: no activity, no intent, no extras, or no entry for the key.
            return thisRef?.intent?.extras?.get(extraName) as? T
        }

         private fun getValue(extraName: String, thisRef: Fragment?): T? {
            return thisRef?.arguments?.get(extraName) as? T
        }

       operator fun setValue(thisRef:AppCompatActivity?,property:KProperty<*>,value:T){
           Log.i("Tag","ExtrasDelegate  AppCompatActivity setValue")
       }
    operator fun setValue(thisRef:Fragment?,property:KProperty<*>,value:T){
        Log.i("Tag","ExtrasDelegate  Fragment setValue")
    }

    }

fun <T : Any?> extraDelegate(extraName: String, defaultValue: T) = ExtrasDelegate<T>(extraName, defaultValue)

/**
 * Same as passing null as the default, so a missing extra reads as null.
 */
fun extraDelegate(extraName: String) = extraDelegate(extraName, null)
