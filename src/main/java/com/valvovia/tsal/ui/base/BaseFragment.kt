package com.valvovia.tsal.ui.base

import androidx.fragment.app.Fragment

/**
 * Base of the screens' fragments.
 */
open class BaseFragment : Fragment()
