/*
 * Collects a PIN from a text field and passes it to PinViewModel, together with whether the screen
 * was opened in change-PIN mode. It then reacts to the returned event. An error is shown under the
 * field. A new step changes the title. A completed change finishes with RESULT_OK. A successful
 * check opens the activity named in the intent and closes this one.
 */
package com.zenderen.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.zenderen.app.R
import com.zenderen.app.databinding.ActivityPinBinding
import com.zenderen.app.viewmodel.PinStep
import com.zenderen.app.viewmodel.PinUiEvent
import com.zenderen.app.viewmodel.PinViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PinActivity : Hilt_PinActivity() {

    companion object {
        const val EXTRA_DESTINATION = "destination_activity"
        const val EXTRA_CHANGE_PIN_MODE = "change_pin_mode"
    }

    private lateinit var binding: ActivityPinBinding
    private val viewModel: PinViewModel by viewModels()
    /**
     * Read once from the intent in onCreate and passed with every submission.
     */
    private var isChangeFlow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isChangeFlow = intent.getBooleanExtra(EXTRA_CHANGE_PIN_MODE, false)

        if (isChangeFlow) {
            binding.pinTitle.setText(R.string.pin_title)
        }

        binding.pinSubmit.setOnClickListener { submit() }
        // Any editor action, whatever its id, submits the PIN and is reported as handled.
        binding.pinEditText.setOnEditorActionListener { _, _, _ ->
            submit()
            true
        }
        binding.pinEditText.requestFocus()
    }

    private fun submit() {
        val entered = binding.pinEditText.text?.toString().orEmpty()
        // Blank input returns early, so the view model is not called and the field is not cleared.
        if (entered.isBlank()) return

        when (val event = viewModel.submit(entered, isChangeFlow)) {
            is PinUiEvent.NavigateToDestination -> navigateToDestination()
            is PinUiEvent.PinChangedSuccessfully -> {
                Toast.makeText(this, R.string.pin_saved, Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            }
            is PinUiEvent.ShowError -> showError(event.messageResId)
            is PinUiEvent.AdvanceTo -> advanceUi(event.step)
        }

        // Runs after every event, errors included, so each attempt starts from an empty field.
        binding.pinEditText.text?.clear()
    }

    private fun advanceUi(step: PinStep) {
        // INVISIBLE rather than GONE hides the earlier error but keeps its layout space.
        binding.pinError.visibility = View.INVISIBLE
        binding.pinTitle.setText(
            when (step) {
                PinStep.ENTER_NEW -> R.string.pin_new
                PinStep.CONFIRM_NEW -> R.string.pin_confirm
                PinStep.VERIFY_CURRENT -> R.string.pin_title
            }
        )
    }

    private fun showError(messageResId: Int) {
        binding.pinError.setText(messageResId)
        binding.pinError.visibility = View.VISIBLE
    }

    // The destination activity is passed by its class name.
    private fun navigateToDestination() {
        val destinationName = intent.getStringExtra(EXTRA_DESTINATION)
        // With no destination extra, the screen simply closes.
        if (destinationName == null) {
            finish()
            return
        }
        try {
            val destinationClass = Class.forName(destinationName)
            startActivity(Intent(this, destinationClass))
        } finally {
            finish()
        }
    }
}
