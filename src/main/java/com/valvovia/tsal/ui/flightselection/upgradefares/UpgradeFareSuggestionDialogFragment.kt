package com.valvovia.tsal.ui.flightselection.upgradefares

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.UpgradeFareSuggestionDialogBinding
import app.dialog2.SafeDialogFragment
import com.valvovia.tsal.R

class UpgradeFareSuggestionDialogFragment : SafeDialogFragment() {

    private val viewModel: UpgradeFareSuggestionDialogViewModel by viewModels()
    private lateinit var binding: UpgradeFareSuggestionDialogBinding
    /**
     * Kept only in this field, not in arguments or saved state, so a recreated fragment has no
     * listener until setmDialogListener is called again.
     */
    private var mDialogListener: BookingProccedDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFragmentFullScreen)

        // Runs on every creation, including recreation; without arguments the view model keeps its
        // state.
        arguments?.let { viewModel.parseArguments(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = UpgradeFareSuggestionDialogBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@UpgradeFareSuggestionDialogFragment.viewModel
            closeImage.setOnClickListener { dismiss() }
            tertiaryButton.setOnClickListener {
                val primaryFare = this@UpgradeFareSuggestionDialogFragment.viewModel.selectedFare1.get()
                // A null or empty fare keeps the dialog open and skips the listener.
                if (!primaryFare.isNullOrEmpty()) {
                    dismiss()
                    // Throws if no listener was set, so one must be set before a button is tapped
                    // while its fare is non-empty.
                    mDialogListener!!.proceedButtonClicked(primaryFare)
                }
            }
            primaryButton.setOnClickListener {
                val tertiaryFare = this@UpgradeFareSuggestionDialogFragment.viewModel.selectedFare2.get()
                if (!tertiaryFare.isNullOrEmpty()) {
                    dismiss()
                    mDialogListener!!.proceedButtonClicked(tertiaryFare)
                }
            }
            secondaryButton.setOnClickListener {
                val secondaryFare = this@UpgradeFareSuggestionDialogFragment.viewModel.selectedFare1.get()
                if (!secondaryFare.isNullOrEmpty()) {
                    dismiss()
                    mDialogListener!!.proceedButtonClicked(secondaryFare)
                }
            }
        }
        return binding.root
    }

    fun setmDialogListener(mDialogListener: BookingProccedDialogListener?) {
        this.mDialogListener = mDialogListener
    }

    interface BookingProccedDialogListener {
        fun proceedButtonClicked(selectedFare: String)
    }
}
