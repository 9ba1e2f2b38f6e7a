/*
 * Shows the device-pairing screen and drives it entirely from the view model's state stream.
 * onCreate binds the layout, pre-fills the server URL and sends button taps to the view model as
 * beginPairing or retry calls. Each emitted PairingState goes to render, which redraws the URL
 * entry, pairing code, progress indicator, status text and retry button for that state. The
 * Success state closes the activity after a short delay.
 */
package com.zenderen.app.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenderen.app.R
import com.zenderen.app.databinding.ActivityPairingBinding
import com.zenderen.app.remote.PairingState
import com.zenderen.app.viewmodel.PairingViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Lets the user enter a server URL and shows the pairing code until this
 * device has been claimed.
 */
@AndroidEntryPoint
class PairingActivity : Hilt_PairingActivity() {

    /**
     * Assigned in onCreate before collection starts, so render can always use it.
     */
    private lateinit var binding: ActivityPairingBinding
    private val viewModel: PairingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pre-fill the current server URL.
        binding.serverUrlEditText.setText(viewModel.currentServerUrl())

        binding.connectButton.setOnClickListener {
            // A null field text is sent as an empty string rather than skipped.
            viewModel.beginPairing(binding.serverUrlEditText.text?.toString().orEmpty())
        }
        binding.retryButton.setOnClickListener { viewModel.retry() }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and is cancelled when it
            // stops, so views are never updated in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: PairingState) {
        // The URL entry is only shown while idle.
        binding.serverUrlEntry.isVisible = state is PairingState.Idle
        binding.retryButton.isVisible = state is PairingState.Failure

        when (state) {
            PairingState.Idle -> {
                // Two ellipsis characters fill the code view while no code exists.
                binding.pairingCode.text = "\u2026\u2026"
                binding.pairingProgress.isVisible = false
                binding.pairingStatus.text = ""
            }
            PairingState.Generating -> {
                binding.pairingCode.text = "\u2026\u2026"
                binding.pairingProgress.isVisible = true
                binding.pairingStatus.setText(R.string.pairing_waiting)
            }
            is PairingState.WaitingForClaim -> {
                binding.pairingCode.text = state.code
                binding.pairingProgress.isVisible = true
                binding.pairingStatus.setText(R.string.pairing_waiting)
            }
            // The code view keeps the last code shown, and finish runs 1500 ms later.
            PairingState.Success -> {
                binding.pairingProgress.isVisible = false
                binding.pairingStatus.setText(R.string.pairing_success)
                // Close shortly after showing success.
                binding.root.postDelayed({ finish() }, 1500L)
            }
            is PairingState.Failure -> {
                binding.pairingProgress.isVisible = false
                binding.pairingStatus.text = state.reason
            }
        }
    }
}
