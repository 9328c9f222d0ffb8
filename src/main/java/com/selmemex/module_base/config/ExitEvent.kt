/*
 * Declares ExitEvent, an empty class with no fields or behaviour.
 */
package com.selmemex.module_base.config

class ExitEvent {

}
