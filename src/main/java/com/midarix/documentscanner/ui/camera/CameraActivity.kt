/*
 * Runs the document camera screen. It wires CameraView and the shutter, done, start and import
 * buttons to listener objects, and shapes the tabs and overlay from the view model's scan action.
 * Flash mode and auto-crop state live in the view model and are also written through
 * AnalyticsHelper.editor; the flash and crop menu items only mirror them. Images picked elsewhere
 * return through onActivityResult as URIs for the view model, whose page list is observed. Leaving
 * an ID scan, or a batch scan that has pages, first asks for confirmation and deletes the scan's
 * data on confirm.
 */
package com.midarix.documentscanner.ui.camera

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.otaliastudios.cameraview.controls.Flash
import com.midarix.documentscanner.R

import app.actions.ActionClickListener
import app.actions.ToolbarClickListener

import app.camera.CameraButtonClickListener
import app.camera.CameraEventListener
import app.camera.DeleteBatchDataJob
import app.camera.DeleteNewIdDataJob
import app.camera.initUiEvents
import app.camera.CaptureClickListener
import app.camera.FlashSelectionListener
import app.camera.ImageListObserver
import app.camera.InjectableActivity
import app.camera.ShutterTouchListener
import app.camera.TabSelectedListener

import app.dialog.ConfirmDialogFragment
import app.dialog.ScanAction

import analytics.AnalyticsHelper
import com.midarix.documentscanner.databinding.CameraActivityBinding

import kotlinx.coroutines.launch

class CameraActivity : InjectableActivity() {

	val viewModel : CameraViewModel by viewModels()

	lateinit var binding : CameraActivityBinding

	/**
	 * Exposed as a plain field to Java callers; it stays null until the posted lookup in
	 * onCreateOptionsMenu runs, so callers use safe calls.
	 */
	@JvmField
	var cropMenuItem: MenuItem? = null
	var flashMenuItem: MenuItem? = null
	var shrinkAnimator : ObjectAnimator? = null
	var growAnimator : ObjectAnimator? = null

	/**
	 * A single URI in data.data wins over clipData; if the result is not OK, or both are null,
	 * nothing happens and the progress bar stays hidden. Picking three images fills clipData with
	 * itemCount 3 and gives a list of three URIs.
	 */
	private fun onActivityResult(resultCode: Int, data: Intent?) {
		if (resultCode == RESULT_OK && data != null) {
			if (data.data != null) {
				binding.progressBar.visibility = View.VISIBLE
				onImagesSelected(listOf(data.data))
			} else if (data.clipData != null) {
				binding.progressBar.visibility = View.VISIBLE
				val mClipData = data.clipData!!
				val cnt = mClipData.itemCount
				val uris = mutableListOf<Uri>()
				for (i in 0 until cnt) {
					val uri = mClipData.getItemAt(i).uri
					uris.add(uri)
				}
				onImagesSelected(uris)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			// Only request code 1000 is handled here; other codes fall through to the superclass
			// alone.
			1000 -> onActivityResult(resultCode, data)
		}
	}

	private fun onImagesSelected(uris: List<Uri?>) {
		// Null URIs are dropped here, so the view model only ever receives a non-null list.
		viewModel.onImagesSelected(uris.filterNotNull())
	}

	fun enableCaptureButtons() {
		binding.doneContainer.isClickable = true
		binding.captureButton.isClickable = true
	}

	fun hideCaptureControls() {
		binding.doneContainer.visibility = View.INVISIBLE
		cropMenuItem?.setVisible(false)
	}

	// The names the capture listeners call these by.
	fun refreshCaptureState() = enableCaptureButtons()
	fun toggleCaptureHints() = hideCaptureControls()

	/**
	 * With librarySelected true nothing is toggled or shown: only the icon is synced to the
	 * current state. With false, an enabled state of true becomes false, the crop-off icon is set
	 * and an "off" toast appears.
	 */
	fun toggleAutoCrop(item: MenuItem, librarySelected: Boolean) {
		var stringId = 0
		if (!librarySelected) {
			// The auto-crop state is kept in isAutoCropEnabled and saved as "user_auto_crop_enabled",
			// so it survives restarts.
			val enabled = !viewModel.isAutoCropEnabled
			viewModel.isAutoCropEnabled = enabled
			AnalyticsHelper.getInstance()
			AnalyticsHelper.editor.putBoolean("user_auto_crop_enabled", enabled)
			AnalyticsHelper.editor.apply()
		}
		if (viewModel.isAutoCropEnabled) {
			stringId = R.string.autocrop_on
			item.setIcon(R.drawable.ic_crop_24)
		} else {
			stringId = R.string.autocrop_off
			item.setIcon(R.drawable.ic_crop_off_24)
		}
		if (!librarySelected) {
			// The toast is placed at the tab container's top edge so it does not cover the
			// toolbar.
			val offset = binding.tabContainer.top
			val toast = Toast.makeText(this, stringId, Toast.LENGTH_SHORT)
			toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offset)
			toast.show()
		}
	}

	private fun discardAndExit(dialog: ConfirmDialogFragment) {
		// page type 2 is an ID scan, 4 a batch scan
		if (viewModel.pageType == 2) {
			viewModel.viewModelScope.launch { viewModel.DeleteNewIdDataJob() }
		} else if (viewModel.pageType == 4) {
			viewModel.viewModelScope.launch { viewModel.DeleteBatchDataJob() }
		}
		// Calls the superclass handler directly, not this class's override, so the discard dialog
		// is not shown a second time.
		super.onBackPressed()
		dialog.dismiss()
	}

	fun showDiscardDialog(title: String) {
		val dialog = ConfirmDialogFragment()
		dialog.title = title
		dialog.description = getString(R.string.dialog_discard_id_info)
		dialog.listener = ConfirmDialogFragment.ConfirmListener { discardAndExit(dialog) }
		dialog.show(supportFragmentManager, null)
	}

	override fun onBackPressed() {
		// Any page type other than 2, and type 4 with no pages, exit at once without asking.
		if (viewModel.pageType != 2 && !(viewModel.pageType == 4 && viewModel.pages.value.isNotEmpty())) {
			super.onBackPressed()
			finish()
			return
		}
		// When isRetakingId() is true, the dialog is skipped and the screen closes directly.
		if (!isRetakingId()) {
			val title: String
			if (viewModel.pageType == 2) {
				title = getString(R.string.dialog_stop_id)
			} else {
				if (viewModel.pageType != 4) {
					return
				}
				if (viewModel.getPages_live().value.isNullOrEmpty()) {
					return
				}
				title = getString(R.string.dialog_stop_batch)
			}
			showDiscardDialog(title)
			return
		}
		super.onBackPressed()
		finish()
	}

	/**
	 * Flash values map 1 to on, 2 to auto and 3 to torch; 0 or any other value shows the off icon.
	 */
	fun updateFlashIcon(flashValue: Int, updateNumberIndicator: Boolean) {
		when (flashValue) {
			1 -> flashMenuItem?.setIcon(R.drawable.ic_flash_on_24)
			2 -> flashMenuItem?.setIcon(R.drawable.ic_flash_auto_24)
			3 -> flashMenuItem?.setIcon(R.drawable.ic_flash_torch_24)
			else -> flashMenuItem?.setIcon(R.drawable.ic_flash_off_24)
		}
		// update flash parts
		if (updateNumberIndicator)
			binding.flashOptionsView.setSetFlashOption(flashValue)
	}

	/**
	 * Uses the same 1 to 3 mapping as updateFlashIcon, so the camera, the icon and the saved
	 * choice stay in step. The options view is not updated from here.
	 */
	fun setFlashMode(i: Int) {
		when (i) {
			1 -> binding.cameraView.setFlash(Flash.ON)
			2 -> binding.cameraView.setFlash(Flash.AUTO)
			3 -> binding.cameraView.setFlash(Flash.TORCH)
			else -> binding.cameraView.setFlash(Flash.OFF)
		}

		updateFlashIcon(i, false) // update flash parts
		viewModel.flashOption = i
		AnalyticsHelper.getInstance()
		AnalyticsHelper.editor.putInt("user_flash_option", i)
		AnalyticsHelper.editor.apply()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The binding must be set before any later step, because setFlashMode and every listener
		// below read it.
		binding = CameraActivityBinding.inflate(layoutInflater)

		setContentView(binding.root)

		binding.flashOptionsView.optionClickListener = FlashSelectionListener(this)
		// Lets CameraView open and close the camera along with this activity's lifecycle.
		binding.cameraView.setLifecycleOwner(this)
		binding.cameraView.setPlaySounds(false)

		// Applies the stored flash choice before the camera starts. The menu does not exist yet,
		// so the icon update reaches a null item.
		setFlashMode(viewModel.flashOption)

		binding.cameraView.addCameraListener(CameraEventListener(this))

		binding.captureButton.setOnClickListener(CaptureClickListener(this))
		binding.captureButton.setOnTouchListener(ShutterTouchListener(this))

		binding.doneContainer.setOnClickListener(ToolbarClickListener(this, 1))
		binding.startButton.setOnClickListener(ActionClickListener(this, 1))
		binding.importImageButton.setOnClickListener(CameraButtonClickListener(this))

		when (viewModel.scanAction) {
			ScanAction.SIGNATURE -> {
				binding.cameraOverlay.visibility = View.VISIBLE
				binding.importImageButton.visibility = View.INVISIBLE
				binding.tabLayout.removeAllTabs()
				val tab = binding.tabLayout.newTab()
				tab.setText(R.string.tab_signature)
				binding.tabLayout.addTab(tab)
				// Posted so that it runs after layout, when tabContainer.top holds its measured
				// position and not 0.
				binding.tabContainer.post {
					val toastY = binding.tabContainer.top
					val msg = Toast.makeText(this, R.string.capture_signature_toast, Toast.LENGTH_LONG)
					msg.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, toastY)
					msg.show()
				}
			}
			ScanAction.RETAKE_ID_FRONT, ScanAction.RETAKE_ID_BACK -> {
				binding.tabLayout.removeAllTabs()
				val tab = binding.tabLayout.newTab()
				tab.setText(R.string.id)
				binding.tabLayout.addTab(tab)
				binding.exampleContainer.visibility = View.GONE
				binding.captureButton.visibility = View.VISIBLE
				binding.cameraOverlay.setIdCardMode()
				binding.cameraOverlay.setVisibility(View.VISIBLE)
				binding.textOverlay.visibility = View.VISIBLE
				// RETAKE_ID_BACK shows the back-side label; RETAKE_ID_FRONT shows the front.
				binding.textOverlay.setText(if (viewModel.scanAction == ScanAction.RETAKE_ID_BACK) R.string.ic_back else R.string.ic_front)
			}
			else -> {
				binding.cameraOverlay.initialize()
				binding.cameraOverlay.visibility = View.VISIBLE
				// A tab listener is added only in this branch, so the single-tab signature and
				// retake modes never react to tab selection.
				binding.tabLayout.addOnTabSelectedListener(TabSelectedListener(this))
			}
		}

		// The shutter scales down to 82% while pressed and springs back past full size through an
		// overshoot with tension 6; both take 200 ms.
		shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.captureButton,
			PropertyValuesHolder.ofFloat("scaleX", 0.82f),
			PropertyValuesHolder.ofFloat("scaleY", 0.82f))
		shrinkAnimator?.interpolator = DecelerateInterpolator()
		shrinkAnimator?.duration = 200

		growAnimator  = ObjectAnimator.ofPropertyValuesHolder(binding.captureButton,
			PropertyValuesHolder.ofFloat("scaleX", 1f),
			PropertyValuesHolder.ofFloat("scaleY", 1f))
		growAnimator?.interpolator = OvershootInterpolator(6f)
		growAnimator?.duration = 200

		lifecycleScope.launch { initUiEvents() }

		// Page list changes reach ImageListObserver only while this activity is at least started.
		viewModel.getPages_live().observe(this, ImageListObserver(this))
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.activity_main_camera_menu, menu)
		// The item lookup and crop icon sync are deferred to a later main-thread pass, so the menu
		// items stay null until it runs.
		Handler(Looper.getMainLooper()).post {
			cropMenuItem = menu.findItem(R.id.action_enable_crop)
			flashMenuItem = menu.findItem(R.id.action_flash)

			if (viewModel.isAutoCropEnabled) {
				cropMenuItem?.setIcon(R.drawable.ic_crop_24)
			} else {
				cropMenuItem?.setIcon(R.drawable.ic_crop_off_24)
			}
		}
		super.onCreateOptionsMenu(menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.action_flash -> {
				// Each tap on the flash item toggles the options view between visible and
				// invisible.
				if (binding.flashOptionsView.visibility == View.VISIBLE) {
					binding.flashOptionsView.visibility = View.INVISIBLE
				} else {
					binding.flashOptionsView.visibility = View.VISIBLE
				}
			}
			R.id.action_enable_crop -> toggleAutoCrop(item, false)
			// The toolbar's up button follows the same confirm-before-discard path as the system
			// back button.
			android.R.id.home -> onBackPressed()
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// An empty grantResults array also passes this check, because all() is true for an empty
		// array. The camera is opened only if it is not already open.
		if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
			// reopen the camera once all permissions are granted
			if (!binding.cameraView.isOpened)
				binding.cameraView.open()
		}
	}

	companion object
}
