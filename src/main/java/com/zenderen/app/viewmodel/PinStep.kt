/*
 * Names the three stages of the PIN check and change flow.
 */
package com.zenderen.app.viewmodel

enum class PinStep { VERIFY_CURRENT, ENTER_NEW, CONFIRM_NEW }
