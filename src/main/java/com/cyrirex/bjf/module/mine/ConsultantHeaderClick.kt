/*
 * A single shared click listener object whose onClick takes no action.
 */
package com.cyrirex.bjf.module.mine

import android.view.View

object ConsultantHeaderClick : View.OnClickListener  {

    override fun onClick(view: View) {

    }

}
