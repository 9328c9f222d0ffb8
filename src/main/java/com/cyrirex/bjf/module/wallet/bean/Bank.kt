/*
 * Holds a bank id and name, each defaulting to empty.
 */
package com.cyrirex.bjf.module.wallet.bean

data class Bank (var id :String ="",
                 var name :String ="")
