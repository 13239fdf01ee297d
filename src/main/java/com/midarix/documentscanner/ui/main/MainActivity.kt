/*
 * Shows the scanned-document list and sends PDFs and images to the view model for import, whether
 * they come from share or view intents, the PDF picker, the gallery or other activity results.
 * onCreate builds the view binding by hand, sets up the app-open ad and bumps the launch counter.
 * It then wires the views and handles the launch intent, but only when storage permission is
 * already granted; otherwise onRequestPermissionsResult does both once the grant arrives. A
 * contextual action mode puts the adapter into selection mode for select-all and delete, and the
 * companion helpers hide or restore the utility bar, camera FAB and scroll listener while that
 * mode or the search view is open. onResume reloads documents unless the view model's skipReload
 * flag asks to skip one reload.
 */
package com.midarix.documentscanner.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.free.ads.AppOpenManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.midarix.documentscanner.RateActivity
import com.midarix.documentscanner.R
import com.midarix.documentscanner.persistence.AppDatabase
import com.midarix.documentscanner.ui.inapp.InappActivity
import com.midarix.documentscanner.ui.settings.SettingsActivity
import com.tenjin.android.TenjinSDK
import kotlinx.coroutines.launch
import app.actions.ShowDialogRunnable
import app.image.DialogHelper
import app.image.CameraUtils
import utils.StorageUtils
import app.rate.RateUtils
import app.rate.RatePrefs
import app.dialog.ConfirmDialogFragment
import dialogs.SortDialogFragment
import adapters.DocumentAdapter
import app.editpage.EditPageObserver
import com.midarix.documentscanner.BaseActivity
import app.ui.coroutines.InitEventsCoroutine
import home.MultiSelectClickListener
import home.ViewTypeClickListener
import home.CameraClickListener
import home.SortClickListener
import home.ItemClickListener
import home.RationaleAcceptListener
import home.RationaleRejectListener
import home.SettingsOpenListener
import home.SettingsRejectListener
import ad.manager.AdManager
import prefs.DocumentPrefs
import inject.ComponentHolder
import com.midarix.documentscanner.databinding.PageListBinding
import actions.DeleteConfirmAction
import actions.ViewTypeObserver
import startup.hook.StartupHook
import java.util.ArrayList
import java.util.HashMap

/**
 * Also serves as the sort dialog's listener, so the chosen sort type arrives in
 * onSortTypeSelected.
 */
class MainActivity : BaseActivity(), SortDialogFragment.Listener {
    /**
     * Assigned in onCreate before setContentView; scrollListener and the companion helpers read
     * it, so they must not run earlier.
     */
    lateinit var binding: PageListBinding
    /**
     * Created lazily on first access; the SavedStateHandle given to the factory is the same one
     * onSortTypeSelected writes "sortType" into.
     */
    val viewModel: MainPageViewModel by viewModels {
        // The view model takes the database parts, which the default factory cannot supply.
        object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                // One database instance is shared with the three DAOs taken from it.
                val db = AppDatabase.getDatabase(application)
                @Suppress("UNCHECKED_CAST")
                return MainPageViewModel(db, db.documentDao(), db.pageDao(), db.documentWithPagesDao(), handle, application) as T
            }
        }
    }
    /**
     * Holds the sort dialog while it is open; onSortTypeSelected dismisses it and sets this back
     * to null.
     */
    var dialog: SortDialogFragment? = null
    /**
     * hasStoragePermissions checks every entry here and requests only those not yet granted.
     */
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )
    /**
     * Request codes; each result is routed back by these values in onActivityResult and
     * onRequestPermissionsResult.
     */
    val importPdfRequestCode = 1011
    val permissionRequestCode = 1111
    @JvmField
    val adapter = DocumentAdapter(ArrayList())
    /**
     * Non-null only while the contextual bar is shown; updateSelectAllItem and
     * updateActionModeTitle do nothing while it is null.
     */
    var actionMode: ActionMode? = null

    val actionModeCallback: ActionMode.Callback =
        object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.menuInflater.inflate(R.menu.activity_main_context_menu, menu)
                // Selection mode must be set before notifyDataSetChanged so that every row rebinds
                // with selection state.
                adapter.selectionMode = true
                adapter.clearSelection(false)
                adapter.notifyDataSetChanged()
                updateActionModeTitle(this@MainActivity, mode)
                // Hides the utility bar and FAB and detaches the scroll listener, so scrolling
                // cannot bring the FAB back during selection.
                hideFabs(this@MainActivity)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Returning false tells the framework the menu was not changed.
                return false
            }

            // Undoes onCreateActionMode and clears the field, so later title and menu updates
            // become no-ops until a new mode starts.
            override fun onDestroyActionMode(mode: ActionMode) {
                adapter.selectionMode = false
                adapter.notifyDataSetChanged()
                actionMode = null
                showFabs(this@MainActivity)
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.action_delete -> {
                        showDeleteDialog()
                        return true
                    }
                    R.id.action_selectAll -> {
                        // The item's current title is the toggle state: updateSelectAllItem swaps
                        // it between select_all and action_deselectAll. Clearing before addAll
                        // leaves the selection exactly equal to the item list.
                        if (item.title == applicationContext.getString(R.string.select_all)) {
                            adapter.selectedItems.clear()
                            adapter.selectedItems.addAll(adapter.items)
                            adapter.notifyDataSetChanged()
                        } else {
                            adapter.clearSelection(true)
                        }
                        updateActionModeTitle(this@MainActivity, actionMode)
                        updateSelectAllItem()
                        return true
                    }
                }
                return false
            }
        }
    /**
     * Scrolling down always hides the camera FAB, scrolling up hides it only while it is shown,
     * and it reappears once scrolling stops.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                binding.cameraFab.show()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 || (dy < 0 && binding.cameraFab.isShown)) {
                binding.cameraFab.hide()
            }
        }
    }

    /**
     * Reading this property has a side effect: when any permission is missing it starts a
     * permission request and returns false, and the flow then continues in
     * onRequestPermissionsResult. When everything is already granted it returns true and requests
     * nothing.
     */
    val hasStoragePermissions: Boolean
        get() {
            val toBeGrantedList: MutableList<String> = ArrayList()
            for (one in storagePermissions.toList()) {
                val granted = ContextCompat.checkSelfPermission(
                    this,
                    one
                ) == PackageManager.PERMISSION_GRANTED
                if (!granted) {
                    toBeGrantedList.add(one)
                }
            }
            if (toBeGrantedList.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    this,
                    toBeGrantedList.toTypedArray(),
                    permissionRequestCode
                )
                return false
            }
            return true
        }

    fun handleIncomingIntent(intent: Intent) {
        val action = intent.action
        val type = intent.type

        if (StorageUtils.isStorageFull()) {
            showInsufficientStorageToast(this)
            return
        }

        if (Intent.ACTION_VIEW == action && type != null) {
            if ("application/pdf" == type) {
                val uri = intent.data
                if (uri != null) {
                    viewModel.importPdf(uri, false, "")
                }
            }
        } else if (Intent.ACTION_SEND == action && type != null) {
            if ("application/pdf" == type) {
                val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                if (uri != null) {
                    viewModel.importPdf(uri, false, "")
                }
            } else if (type.startsWith("image/")) {
                handleSharedUris(intent)
            }
        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
            handleSharedUris(intent)
        }
    }


    /**
     * Runs once from onCreate, or from onRequestPermissionsResult after the grant.
     */
    fun initViews() {
        binding.folderRecycler.run {
            setHasFixedSize(true)
            // RecyclerView.Adapter throws if setHasStableIds is called after observers are
            // registered, so it is only set while none exist.
            if (!this@MainActivity.adapter.hasObservers()) {
                this@MainActivity.adapter.setHasStableIds(true)
            }
            setAdapter(this@MainActivity.adapter)
            // Starts in list layout; ViewTypeObserver applies the value from viewTypeLiveData when
            // it changes.
            setViewType(0)
            addOnScrollListener(scrollListener)
        }
        adapter.listener = ItemClickListener(this)
        binding.sortButton.setOnClickListener(SortClickListener(this))
        binding.viewTypeButton.setOnClickListener(ViewTypeClickListener(this))
        binding.multiSelectButton.setOnClickListener(MultiSelectClickListener(this))
        binding.cameraFab.setOnClickListener(CameraClickListener(this))
        // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { InitEventsCoroutine(this@MainActivity).run() }

        viewModel.editPageEvent.observe(this, EditPageObserver(this, 1))
        viewModel.viewTypeLiveData.observe(this, ViewTypeObserver(this))
    }

    /**
     * 0 selects a vertical list; any other value, such as 1, gives a three-column grid.
     */
    fun setViewType(viewType: Int) {
        adapter.viewType = viewType
        binding.folderRecycler.layoutManager = if (viewType == 0) {
            LinearLayoutManager(this)
        } else {
            GridLayoutManager(this, 3)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A single picked image arrives in data and several in clipData; data is checked
            // first, so clipData is read only when data is null.
            1000 -> {
                if (data != null) {
                    if (data.data != null) {
                        val uri = data.data
                        viewModel.importImage(uri!!)
                    } else if (data.clipData != null) {
                        val clipData = data.clipData
                        val items = mutableListOf<Uri>()
                        for (i in 0 until clipData!!.itemCount) {
                            val item = clipData.getItemAt(i)
                            val uri = item.uri
                            items.add(uri)
                        }
                        viewModel.importImages(items)
                    }
                }
            }
            importPdfRequestCode -> {
                // The PDF picker result is imported only on RESULT_OK with a URI.
                if (resultCode == RESULT_OK && data != null) {
                    val uri = data.data
                    if (uri != null) {
                        viewModel.importPdf(uri, false, "")
                    }
                }
            }
            // Decides whether to show the rating prompt. A stored user_rate of 5 never shows it. A
            // missing rating (-1) shows it once action_count reaches 5. Any other rating shows it
            // when launch_count is at least 10, or else when ten days have passed since
            // last_show_time_key. For example, rating 3 with 4 launches and a last show 11 days
            // ago shows it.
            1003 ->{

                var shouldShow = false

                // Check if user already gave the top rating
                val hasRated = RatePrefs.getRatePrefs().getInt("user_rate", -1) == 5

                if (!hasRated) {

                    // First time (user never rated)
                    if (RatePrefs.getRatePrefs().getInt("user_rate", -1) == -1) {

                        // Show after 5 actions
                        val actionCount =
                            RatePrefs.getRatePrefs().getInt("action_count", 0)

                        if (actionCount >= 5) {
                            shouldShow = true
                        }

                    } else {

                        // User rated before with less than 5 stars
                        val launchCount =
                            RatePrefs.getRatePrefs().getInt("launch_count", 0)

                        if (launchCount >= 10) {
                            shouldShow = true
                        } else {

                            // Show again once 10 days have passed since the last time
                            val lastShow =
                                RatePrefs.getRatePrefs().getLong("last_show_time_key", 0L)

                            // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms. A missing
                            // last_show_time_key defaults to 0, so the difference is always large
                            // enough.
                            val tenDaysMillis = 10L * 24 * 60 * 60 * 1000

                            if (System.currentTimeMillis() - lastShow >= tenDaysMillis) {
                                shouldShow = true
                            }
                        }
                    }
                }

                // Show dialog with delay
                if (shouldShow) {

                    // Posted 300 ms later through a Handler bound to the current thread's looper,
                    // which here is the main thread.
                    Handler().postDelayed(
                        ShowDialogRunnable(this),
                        300
                    )
                }
            }
        }

    }

    override fun onCreate(bundle: Bundle?) {
        StartupHook.attach(this)
        super.onCreate(bundle)
        // Inflated without a parent; setContentView attaches it below.
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Same failure as generated view binding code when a required view is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Each required view is looked up by ID, and an absent one throws at once instead of
        // leaving a null field in the binding.
        val cameraFab = ViewBindings.findChildViewById<FloatingActionButton>(rootView, R.id.camera_fab)
            ?: missingView(R.id.camera_fab)
        val emptyView = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.emptyView)
            ?: missingView(R.id.emptyView)
        val emptyIcon = ViewBindings.findChildViewById<ImageView>(rootView, R.id.emptyIcon)
            ?: missingView(R.id.emptyIcon)
        val folderRecycler = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.folder_recycler)
            ?: missingView(R.id.folder_recycler)
        val multiSelectButton = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.multiSelect_button)
            ?: missingView(R.id.multiSelect_button)
        val sortButton = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.sort_button)
            ?: missingView(R.id.sort_button)
        val utilityBar = ViewBindings.findChildViewById<CardView>(rootView, R.id.utilityBar)
            ?: missingView(R.id.utilityBar)
        val viewTypeButton = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.viewType_button)
            ?: missingView(R.id.viewType_button)
        // The arguments must follow the order of PageListBinding's constructor parameters.
        binding = PageListBinding(
            rootView as ConstraintLayout,
            cameraFab,
            emptyView,
            emptyIcon,
            folderRecycler,
            multiSelectButton,
            sortButton,
            utilityBar,
            viewTypeButton
        )
        setContentView(binding.root)

        // The shared AppOpenManager is created on demand, flagged to show on start and then asked
        // to load an ad.
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = AppOpenManager(application)
        }
        AppOpenManager.instance!!.showOnStart = true
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = AppOpenManager(application)
        }
        AppOpenManager.instance!!.loadAd()

        // Counts activity creations; the rating check under request code 1003 compares this
        // counter against 10.
        val launchCount = RatePrefs
            .getRatePrefs()
            .getInt("launch_count", 0)

        RatePrefs
            .getRatePrefs()
            .edit()
            .putInt("launch_count", launchCount + 1)
            .apply()
        val event = FirebaseAnalytics.getInstance(this)
        event.setUserProperty("version_name", "1.4.2")
        // Reading the property may start a permission request; when it returns false, initViews
        // and intent handling wait for onRequestPermissionsResult.
        if (hasStoragePermissions) {
            initViews()
            handleIncomingIntent(intent)
        }
    }

    /**
     * Expression body: each handled item yields true, and any other item falls through to the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_import_pdf -> {
            if (StorageUtils.isStorageFull()) {
                showInsufficientStorageToast(this)
            } else {
                disableAppOpenAds()
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to openable PDFs,
                // and the extras ask for local files and a single selection.
                val pickIntent = Intent()
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
                pickIntent.action = Intent.ACTION_OPEN_DOCUMENT
                pickIntent.type = "application/pdf"
                pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                startActivityForResult(pickIntent, importPdfRequestCode)
            }
            true
        }
        R.id.action_settings -> {
            startActivity(Intent(this, SettingsActivity::class.java))
            true
        }

        R.id.action_rate -> {

            startActivity(Intent(this, RateActivity::class.java))
            true
        }
        R.id.action_gallery -> {
            // Like the PDF import, the gallery is not opened when storage is full.
            if (StorageUtils.isStorageFull()) {
                showInsufficientStorageToast(this)
            } else {
                disableAppOpenAds()
                CameraUtils.openGallery(this, true)
            }

            true
        }
        R.id.action_feedback -> {
            RateUtils.sendFeedback(this)


            true
        }
        R.id.action_subscription-> {
            startActivity(Intent(this, InappActivity::class.java))
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Creates the shared holder if needed, then clears the image picker and edit page
        // components each time the list comes back into view.
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = ComponentHolder()
        }
        ComponentHolder.instance!!.imagePickerComponent = null
        if (ComponentHolder.instance == null) {
            ComponentHolder.instance = ComponentHolder()
        }
        ComponentHolder.instance!!.editPageComponent = null
        // skipReload suppresses exactly one reload and then resets, so the next resume reloads
        // again.
        if (viewModel.skipReload) {
            viewModel.skipReload = false
        } else {
            viewModel.loadDocuments()
        }

        // The banner container is hidden for VIP users and shown otherwise, checked again on every
        // resume.
        if (AdManager.isVip()) {
            findViewById<View>(R.id.banner_fragment).visibility = View.GONE;
        } else {
            findViewById<View>(R.id.banner_fragment).visibility = View.VISIBLE;
        }

    var tenjin: TenjinSDK = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        tenjin.setAppStore(TenjinSDK.AppStoreType.googleplay);
        tenjin.connect();

    }

    override fun onStart() {
        super.onStart()
        // Asks the ad manager to load the "enter" ad each time the activity starts.
        AdManager.getInstance().loadAd("enter", null);
    }
    /**
     * Only a different sort type is saved to the view model, the saved state and prefs, and
     * triggers a reload. Choosing the current type just closes the dialog.
     */
    override fun onSortTypeSelected(sortType: Int) {
        if (viewModel.sortType != sortType) {
            viewModel.sortType = sortType
            viewModel.savedStateHandle.set("sortType", sortType)
            DocumentPrefs.editor.putInt("main_document_sortType", viewModel.sortType)
            DocumentPrefs.editor.apply()
            viewModel.loadDocuments()
        }
        if (dialog?.isAdded == true) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    /**
     * Only data and clipData are read here, with a single URI in data taking precedence over
     * clipData.
     */
    fun handleSharedUris(intent: Intent) {

        if (intent.data != null) {
            val uri = intent.data
            viewModel.importImage(uri!!)
        } else if (intent.clipData != null) {
            val clipData = intent.clipData
            val items = mutableListOf<Uri>()
            for (i in 0 until clipData!!.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                items.add(uri)
            }
            viewModel.importImages(items)
        }
    }

    /**
     * The search view filters the adapter on each keystroke, and the done key replaces the
     * keyboard's default action.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // filter as you type
                adapter.filter?.filter(newText)
                return true
            }

            // Returning false leaves submit handling to the SearchView, because filtering already
            // happened while typing.
            override fun onQueryTextSubmit(query: String) = false
        })
        // Search hides the FAB and utility bar as selection mode does; returning true lets the
        // expand or collapse go ahead.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                hideFabs(this@MainActivity)
                return true
            }
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                showFabs(this@MainActivity)
                return true
            }
        })
        super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Intents sent to the running activity take the same import routing as the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIncomingIntent(intent)
        }
    }

    /**
     * DeleteConfirmAction receives both the activity and the dialog, and the deletion happens only
     * when the user confirms.
     */
    private fun showDeleteDialog() {
        ConfirmDialogFragment().run {
            title = this@MainActivity.getString(R.string.delete)
            description = this@MainActivity.getString(R.string.dialog_delete_information)
            listener = DeleteConfirmAction(this@MainActivity, this)
            show(supportFragmentManager, null)
        }
    }

    /**
     * Completes the permission flow started by hasStoragePermissions. When nothing is denied, it
     * runs the deferred half of onCreate: initViews and handling of the activity's intent.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // Denied permissions are keyed by name, so one entry is kept per permission.
            val deniedPermissionList: MutableMap<String?, Int> = HashMap()
            var deniedCount = 0
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionList[permissions[i]] = grantResults[i]
                    deniedCount++
                }
            }
            if (deniedCount != 0) {
                for (entry in deniedPermissionList.entries) {
                    val permissionName = entry.key
                    // With no rationale to show, the permission is treated as permanently denied.
                    // The settings dialog is shown and the loop stops, so no further dialogs
                    // follow.
                    val isPermanentlyDenied =
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName!!)
                    if (isPermanentlyDenied) {
                        DialogHelper.showAlertDialog(
                            this,
                            getString(R.string.permission_allow_permission),
                            getString(R.string.permission_access_settings),
                            SettingsOpenListener(this),
                            getString(R.string.permission_reject),
                            SettingsRejectListener(this)
                        )
                        break
                    } else {
                        // A rationale dialog is shown for each denied permission that can still be
                        // requested.
                        DialogHelper.showAlertDialog(
                            this,
                            getString(R.string.permission_reason),
                            getString(R.string.permission_grant),
                            RationaleAcceptListener(this),
                            getString(R.string.permission_reject),
                            RationaleRejectListener(this)
                        )
                    }
                }
            } else {
                initViews()
                handleIncomingIntent(intent)
            }
        }
    }

    /**
     * The title reads deselect-all when the counts are equal (for example 4 of 4, and also 0 of 0)
     * and select-all otherwise.
     */
    fun updateSelectAllItem() {
        actionMode?.menu?.findItem(R.id.action_selectAll)?.title =
            if (adapter.selectedItems.size == adapter.items.size) {
                getString(R.string.action_deselectAll)
            } else {
                getString(R.string.select_all)
            }
    }

    /**
     * The helpers take the activity as a parameter, so listener classes holding a MainActivity can
     * call them.
     */
    companion object {
        fun hideFabs(activity: MainActivity) {
            with(activity.binding) {
                utilityBar.visibility = View.GONE
                if (cameraFab.isShown) {
                    cameraFab.hide()
                }
                // Detaching the listener keeps the idle-scroll callback from showing the FAB again
                // while it should stay hidden.
                folderRecycler.removeOnScrollListener(activity.scrollListener)
            }
        }

        fun showFabs(activity: MainActivity) {
            with(activity.binding) {
                utilityBar.visibility = View.VISIBLE
                // The FAB and its scroll listener come back together, and only when the FAB is not
                // already shown.
                if (!cameraFab.isShown) {
                    cameraFab.show()
                    folderRecycler.addOnScrollListener(activity.scrollListener)
                }
            }
        }

        fun updateActionModeTitle(activity: MainActivity, mode: ActionMode?) {
            // Shows the selected count and a label, e.g. 3 selected gives "3 " followed by the
            // label string.
            mode?.title = activity.adapter.selectedItems.size.toString() + " " + activity.resources.getString(R.string.title_mainActivity_action_mode)
        }
    }
}
