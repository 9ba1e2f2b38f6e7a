/*
 * Lets the user enter a URL, passes it to InstallUrlViewModel through save, and shows the outcome
 * of validating it. Both the button and an editor action read the field and call save. The view
 * model's state flow then drives render, which toggles the progress bar, the button's enabled flag
 * and the status text. On success the activity closes itself after a short delay.
 */
package com.zenderen.app.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenderen.app.R
import com.zenderen.app.databinding.ActivityInstallUrlBinding
import com.zenderen.app.network.UrlValidationResult
import com.zenderen.app.viewmodel.InstallUrlUiState
import com.zenderen.app.viewmodel.InstallUrlViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InstallUrlActivity : Hilt_InstallUrlActivity() {
    private lateinit var binding: ActivityInstallUrlBinding
    private val viewModel: InstallUrlViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstallUrlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null or blank stored URL falls back to the hint string, which is set as real text
        // rather than as a hint, so saving untouched input submits that string.
        binding.urlEditText.setText(viewModel.currentUrl()?.takeIf { it.isNotBlank() }
            ?: getString(R.string.install_url_hint))
        binding.saveUrlButton.setOnClickListener {
            // A null Editable becomes an empty string before it reaches save.
            viewModel.save(binding.urlEditText.text?.toString().orEmpty())
        }
        binding.urlEditText.setOnEditorActionListener { _, _, _ ->
            // Like the disabled button, an editor action starts no save while one is validating,
            // so a hardware enter's key down and up save once.
            if (viewModel.state.value !is InstallUrlUiState.Validating) {
                viewModel.save(binding.urlEditText.text?.toString().orEmpty())
            }
            // Returning true consumes every editor action, whatever its id.
            true
        }

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts each time
            // it returns to that state, so render is called again with whatever the flow then
            // emits.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect(::render)
            }
        }
    }

    private fun render(state: InstallUrlUiState) {
        binding.urlProgress.isVisible = state is InstallUrlUiState.Validating
        // The button stays disabled while validating.
        binding.saveUrlButton.isEnabled = state !is InstallUrlUiState.Validating
        binding.urlStatus.text = when (state) {
            InstallUrlUiState.Idle -> ""
            InstallUrlUiState.Validating -> getString(R.string.install_url_validating)
            InstallUrlUiState.Success -> {
                getString(R.string.install_url_success).also {
                    // Close the screen shortly after showing the success message
                    binding.urlEditText.postDelayed({ finish() }, 800)
                }
            }
            is InstallUrlUiState.Error -> {
                // This when is an expression, so it must cover each UrlValidationResult case, and
                // Valid yields empty status text.
                when (val reason = state.reason) {
                    UrlValidationResult.Valid -> ""
                    UrlValidationResult.DnsFailure -> getString(R.string.install_url_error_dns)
                    UrlValidationResult.Timeout -> getString(R.string.install_url_error_timeout)
                    UrlValidationResult.ConnectionFailure -> getString(R.string.install_url_error_connection)
                    is UrlValidationResult.HttpError -> getString(R.string.install_url_error_http, reason.code)
                    UrlValidationResult.InvalidScheme -> getString(R.string.install_url_error_scheme)
                    UrlValidationResult.Malformed -> getString(R.string.install_url_error_malformed)
                }
            }
        }
    }
}
