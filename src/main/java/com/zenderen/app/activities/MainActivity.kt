/*
 * Wires the home screen: one button opens PlayerActivity, one sends the user through PinActivity
 * with SettingsActivity named as the destination, and one leaves kiosk mode and closes the screen.
 * While the activity is at least started, it collects MainViewModel.hasPlayerUrl and enables the
 * player button only when a URL exists, showing a hint otherwise.
 */
package com.zenderen.app.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zenderen.app.boot.DeviceOwnerManager
import com.zenderen.app.databinding.ActivityMainBinding
import com.zenderen.app.viewmodel.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Home screen of the launcher: start the player, open the PIN-guarded settings, or exit.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Injected by the base class before onCreate, so the exit handler can rely on it.
     */
    @Inject lateinit var deviceOwnerManager: DeviceOwnerManager

    private lateinit var binding: ActivityMainBinding
    /**
     * Built through the base class's Hilt-aware factory and scoped to this activity.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonLaunchPlayer.setOnClickListener {
            startActivity(Intent(this, PlayerActivity::class.java))
        }
        binding.buttonCmsSettings.setOnClickListener {
            // The PIN screen gets its target as a class-name string extra.
            startActivity(
                Intent(this, PinActivity::class.java)
                    .putExtra(PinActivity.EXTRA_DESTINATION, SettingsActivity::class.java.name)
            )
        }
        binding.buttonExitApp.setOnClickListener {
            // Kiosk mode is left while the activity is still alive and usable as the context.
            deviceOwnerManager.exitKioskMode(this)
            finish()
        }

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the views are not updated
            // while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hasPlayerUrl.collect { hasUrl ->
                    binding.buttonLaunchPlayer.isEnabled = hasUrl
                    // For example, hasUrl false disables the button and shows the hint; true does
                    // the reverse.
                    binding.noUrlHint.isVisible = !hasUrl
                }
            }
        }
    }
}
