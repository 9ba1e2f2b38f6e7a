/*
 * Settings screen that sends button taps to other activities or dialogs and puts both reset paths
 * behind a confirmation dialog. onCreate inflates the binding, wires every button and greys out
 * full device reset unless the view model reports device-owner status. The logs dialog shows one
 * snapshot of the view model's log flow. Factory reset clears WebView cookies and storage before
 * the view model is asked to reset, and full device reset reports failure only through its boolean
 * result.
 */
package com.zenderen.app.activities

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.zenderen.app.R
import com.zenderen.app.databinding.ActivitySettingsBinding
import com.zenderen.app.viewmodel.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Settings menu. Provides access to URL installation, pairing, device info,
 * logs, and guarded reset operations.
 */
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Assigned in onCreate before any listener can fire, so the click handlers may use it freely.
     */
    private lateinit var binding: ActivitySettingsBinding
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonInstallUrl.setOnClickListener {
            startActivity(Intent(this, InstallUrlActivity::class.java))
        }
        binding.buttonPairing.setOnClickListener {
            startActivity(Intent(this, PairingActivity::class.java))
        }
        binding.buttonDeviceInfo.setOnClickListener {
            startActivity(Intent(this, DeviceInfoActivity::class.java))
        }
        binding.buttonViewLogs.setOnClickListener { showLogsDialog() }
        binding.buttonFactoryReset.setOnClickListener { confirmFactoryReset() }
        binding.buttonFullDeviceReset.setOnClickListener { confirmFullDeviceReset() }
        binding.buttonBack.setOnClickListener { finish() }

        // Disable full device reset if not device owner
        if (!viewModel.isDeviceOwner()) {
            // A disabled view gets no click callbacks, so the confirm dialog cannot open; the
            // alpha only shows the greyed state.
            binding.buttonFullDeviceReset.isEnabled = false
            binding.buttonFullDeviceReset.alpha = 0.5f
        }
    }

    private fun showLogsDialog() {
        lifecycleScope.launch {
            // first() suspends for a single emission and then stops collecting, so the dialog
            // shows a snapshot that never refreshes.
            val logs = viewModel.recentLogs().first()
            val text = if (logs.isEmpty()) {
                "No log entries yet."
            } else {
                // Caps the text at the first 100 entries in flow order, each formatted like
                // "[level] category: message".
                logs.take(100).joinToString("\n") { "[${it.level}] ${it.category}: ${it.message}" }
            }
            // The label is needed because inside the coroutine lambda plain this is the
            // CoroutineScope, not a Context.
            AlertDialog.Builder(this@SettingsActivity)
                .setTitle(R.string.settings_view_logs)
                .setMessage(text)
                .setPositiveButton(R.string.action_ok, null)
                .show()
        }
    }

    private fun confirmFactoryReset() {
        AlertDialog.Builder(this)
            .setTitle(R.string.factory_reset_confirm_title)
            .setMessage(R.string.factory_reset_confirm_message)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                performFactoryReset()
            }
            .show()
    }

    private fun performFactoryReset() {
        // Clear WebView state
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()

        viewModel.factoryResetLauncher {
            val intent = Intent(this, MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK discards the whole back stack, this screen included, so
                // MainActivity starts as the only activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
        }
    }

    private fun confirmFullDeviceReset() {
        AlertDialog.Builder(this)
            .setTitle(R.string.settings_full_device_reset)
            .setMessage(R.string.factory_reset_full_confirm_message)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                if (!viewModel.fullDeviceReset()) {
                    // Shown only when fullDeviceReset returns false; nothing else reports the
                    // failure.
                    Toast.makeText(this, "Full device reset requires Device Owner provisioning", Toast.LENGTH_LONG).show()
                }
            }
            .show()
    }
}
