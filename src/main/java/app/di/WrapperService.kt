package app.di

import android.content.Context
import com.belnevio.MMEWrapper
import com.belnevio.MMEWrapperSuspendable

/**
 * The deprecated suspendable view of [MMEWrapper], handed out by MMEWrapper.getInstanceSuspendable.
 */
class WrapperService(private val context: Context, private val wrapper: MMEWrapper) : MMEWrapperSuspendable
