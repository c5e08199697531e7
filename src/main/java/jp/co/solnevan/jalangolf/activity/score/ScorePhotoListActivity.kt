/*
 * Shows the stored score photos in a grid under a header, lets the user pick photos to delete, and
 * opens a tapped photo in a detail screen. The photo list comes from the saved instance state or,
 * on a fresh start, from the DAO. init must run after the list is set, because it builds the title
 * and adapter from it. A toolbar trash button opens an overflow menu whose selected-delete entry
 * puts the adapter into checkbox mode; checked ids collect in checkedByDeleteArray and the confirm
 * dialog's callback deletes them. After a deletion, or on return from the detail screen, the list
 * is reloaded from the DAO and a new adapter is built.
 */
package jp.co.solnevan.jalangolf.activity.score

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.gms.common.util.CollectionUtils

import jp.co.solnevan.jalangolf.JalanGolfConstants
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity
import jp.co.solnevan.jalangolf.adapter.ScorePhotoCassetteAdapter
import jp.co.solnevan.jalangolf.adapter.ScorePhotoCassetteAdapter.OnCheckedChangeListener
import jp.co.solnevan.jalangolf.adapter.ScorePhotoCassetteAdapter.OnItemClickListener
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.ScorePhotoCassetteDao
import jp.co.solnevan.jalangolf.dto.ScorePhotoDto
import jp.co.solnevan.jalangolf.ui.HeaderGridView

/**
 * スコア撮影データ一覧画面
 */
class ScorePhotoListActivity : AbstractCommonDialogSetActivity(), View.OnClickListener,
    View.OnTouchListener, OnItemClickListener,
    OnCheckedChangeListener {

    /**
     * Toolbar trash button that toggles the overflow menu; hidden while selecting photos and
     * whenever the list is empty.
     */
    private lateinit var mDustButton: View

    /**
     * Shown together with the menu and given this activity as its touch listener, so that a tap
     * outside the menu closes it.
     */
    private lateinit var mOverFlowPanel: View

    private lateinit var mActionButtonLayout: View

    /**
     * Holds the delete and cancel buttons; visible only while checkboxes are shown.
     */
    private lateinit var mButtonLayout: View

    private lateinit var mGridView: HeaderGridView

    private lateinit var mEmptyView: View

    private lateinit var mSelectedDeleteTextView: View

    private lateinit var mDeleteButton: View

    private lateinit var mCancelButton: View

    private lateinit var mAllDeleteTextView: View

    private var mScorePhotoCassetteDao: ScorePhotoCassetteDao? = null

    private var mAdapter: ScorePhotoCassetteAdapter? = null

    /**
     * Null until onCreate; null or empty makes the screen show the empty view and a count of 0.
     */
    private var mScorePhotoList: ArrayList<ScorePhotoDto>? = null

    /**
     * Used as a set of checked photo ids: each key maps to itself, filled and emptied by the
     * adapter's check callback.
     */
    private val checkedByDeleteArray = mutableMapOf<Int, Int>()

    private lateinit var resultScorePhotoLauncher: ActivityResultLauncher<Intent>


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_photo_list)
        setToolbar(
            R.id.tool_bar, R.string.ScorePhotoList_Title_Label,
            R.drawable.ic_back
        )

        mScorePhotoCassetteDao = ScorePhotoCassetteDao(this)
        // A recreated activity reuses the saved list instead of querying the DAO again.
        mScorePhotoList = if (savedInstanceState != null) {
            BundleCompat.getParcelableArrayList(
                savedInstanceState, SCORE_PHOTO_LIST,
                ScorePhotoDto::class.java
            )
        } else {
            mScorePhotoCassetteDao!!.findAll()
        }

        init()

        // Any return from the detail screen reloads the list, whatever its result code, since
        // photos may have changed there.
        resultScorePhotoLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                scorePhotoResult()
            }

        // Pads the root view by the system bar insets and returns the insets unchanged, so child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.score_photo_list_parent),
            { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                windowInsets
            })

    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(SCORE_PHOTO_LIST, mScorePhotoList)
        super.onSaveInstanceState(outState)

    }

    /**
     * Runs after onCreate, so the adapter built in init keeps the list read there; only the field
     * is replaced.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mScorePhotoList = BundleCompat.getParcelableArrayList(
            savedInstanceState, SCORE_PHOTO_LIST,
            ScorePhotoDto::class.java
        )
    }

    override fun onResume() {
        super.onResume()
        // Reports the current photo count, sending "0" when the list is null or empty.
        if (!CollectionUtils.isEmpty(mScorePhotoList)) {
            SiteCatalystWrapper.getInstance(application).trackSCORE26(
                mScorePhotoList!!.size.toString()
            )
        } else {
            SiteCatalystWrapper.getInstance(application).trackSCORE26(
                "0"
            )
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the overflow panel is handled; returning false for other views leaves their touches
        // to normal handling.
        if (v === mOverFlowPanel) {
            mOverFlowPanel.visibility = View.GONE
            mOverFlowPanel.setOnTouchListener(null)
            mActionButtonLayout.visibility = View.GONE
            return true
        }
        return false
    }

    override fun onClick(v: View) {
        if (v === mDustButton) {

            // Toggles the menu: a second tap on the trash button closes it the same way a tap on
            // the panel does.
            if (mActionButtonLayout.visibility == View.VISIBLE) {
                mOverFlowPanel.visibility = View.GONE
                mOverFlowPanel.setOnTouchListener(null)
                mActionButtonLayout.visibility = View.GONE
            } else {
                mOverFlowPanel.visibility = View.VISIBLE
                mOverFlowPanel.setOnTouchListener(this)
                mActionButtonLayout.visibility = View.VISIBLE
            }

        } else if (v === mSelectedDeleteTextView) {
            // Enters selection mode: closes the menu, swaps the trash button for the delete/cancel
            // bar and makes the adapter draw checkboxes.
            mOverFlowPanel.visibility = View.GONE
            mOverFlowPanel.setOnTouchListener(null)
            mActionButtonLayout.visibility = View.GONE
            mDustButton.visibility = View.GONE
            mButtonLayout.visibility = View.VISIBLE
            with(mAdapter) {
                this?.checkBoxVisible = true
                this?.notifyDataSetChanged()
            }
        } else if (v === mDeleteButton) {
            // With nothing checked, a different dialog is shown instead of the delete
            // confirmation.
            if (checkedByDeleteArray.isNotEmpty()) {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO)
            } else {
                showDialogFragment(JalanGolfConstants.DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM)
            }
        } else if (v === mCancelButton) {
            // Leaves selection mode and drops every check, both here and in the adapter, so no
            // stale ids remain for a later delete.
            mDustButton.visibility = View.VISIBLE
            mButtonLayout.visibility = View.GONE
            checkedByDeleteArray.clear()
            with(mAdapter) {
                this?.allClear()
                this?.checkBoxVisible = false
                this?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only calls super; deletion is handled in onNegativeClick.
     */
    override fun onPositiveClick(id: Int) {
        super.onPositiveClick(id)
    }

    override fun onNegativeClick(id: Int) {
        // Dialog 131 confirms deletion of the checked photos
        if (JalanGolfConstants.DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO == id) {
            // Only ids that are both checked and present in the current list are deleted. Example:
            // list ids 3, 5, 8 with 5 and 8 checked deletes "5" and "8".
            mScorePhotoList!!.forEach { scorePhotoDto ->
                checkedByDeleteArray[scorePhotoDto.id]?.let { photoId ->
                    mScorePhotoCassetteDao!!.deleteIdByScorePhoto(photoId.toString())
                }
            }
            mDustButton.visibility = View.VISIBLE
            mButtonLayout.visibility = View.GONE
            checkedByDeleteArray.clear()
            // Reloads from the DAO so the grid and count reflect what is actually stored after the
            // deletions.
            mScorePhotoCassetteDao?.let {
                mScorePhotoList = it.findAll()
            }

            if (CollectionUtils.isEmpty(mScorePhotoList)) {
                mGridView.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
                mDustButton.visibility = View.GONE
                setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(0枚)")
                SiteCatalystWrapper.getInstance(application).trackSCORE26(
                    "0"
                )
            } else {
                // The count is capped for display: 12 photos shows "(12枚)", while 10000 or more
                // shows "(9999枚)".
                if (mScorePhotoList!!.size < 10000) {
                    setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(" + mScorePhotoList!!.size + "枚)")
                } else {
                    setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(9999枚)")
                }
                SiteCatalystWrapper.getInstance(application).trackSCORE26(
                    mScorePhotoList!!.size.toString()
                )
            }
            // A new adapter is built from the reloaded list, which also starts it with checkboxes
            // hidden and nothing checked.
            mGridView.adapter = null
            mAdapter = null
            mAdapter = ScorePhotoCassetteAdapter(this, false, mScorePhotoList!!)
            mAdapter!!.setOnClickListener(this, this)
            mGridView.adapter = mAdapter
        } else {
            super.onNegativeClick(id)
        }
    }

    /**
     * Keeps checkedByDeleteArray in step with the adapter's checkboxes; unchecking an id that is
     * not there does nothing.
     */
    override fun onScorePhotoItemCheckedChangeListener(id: Int, isChecked: Boolean) {
        if (isChecked) {
            checkedByDeleteArray[id] = id
        } else {
            checkedByDeleteArray.remove(id)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onItemClickListener(position: Int, scorePhotoDto: ScorePhotoDto) {
        val intent = Intent(this, ScorePhotoMainActivity::class.java)
        intent.putExtra(POSITION, position)
        // The detail screen receives the grid position and the photo, keyed by the DTO's canonical
        // class name.
        intent.putExtra(ScorePhotoDto::class.java.canonicalName, scorePhotoDto as Parcelable)
        resultScorePhotoLauncher.launch(intent)
    }

    private fun init() {
        mDustButton = findViewById(R.id.parts_delete_button)
        mDustButton.setOnClickListener(this)

        mOverFlowPanel = findViewById(R.id.OverFlowPanel)

        mActionButtonLayout = findViewById(R.id.OverFlowLayout)

        mSelectedDeleteTextView = findViewById(R.id.selected_delete)
        mSelectedDeleteTextView.setOnClickListener(this)

        mAllDeleteTextView = findViewById(R.id.all_delete)
        // Hidden here and never shown by this class, so selected-delete is the only delete entry
        // in the menu.
        mAllDeleteTextView.visibility = View.GONE

        mButtonLayout = findViewById(R.id.button_layout)

        mDeleteButton = findViewById(R.id.parts_button_delete)
        mDeleteButton.setOnClickListener(this)

        mCancelButton = findViewById(R.id.parts_button_cancel)
        mCancelButton.setOnClickListener(this)

        mGridView = findViewById(R.id.grid_view)

        mEmptyView = findViewById(R.id.linear_empty_score_reserve)
        // Same empty/count logic as after a deletion and on return from the detail screen, so the
        // title stays consistent.
        if (CollectionUtils.isEmpty(mScorePhotoList)) {
            mGridView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
            mDustButton.visibility = View.GONE
            setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(0枚)")
        } else {
            if (mScorePhotoList!!.size < 10000) {
                setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(" + mScorePhotoList!!.size + "枚)")
            } else {
                setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(9999枚)")
            }
        }

        mAdapter = mScorePhotoList?.let {
            ScorePhotoCassetteAdapter(this, false, it)
        }
        mAdapter!!.setOnClickListener(this, this)
        // Header inflated without a parent and added before the adapter is set.
        val header: View = layoutInflater.inflate(R.layout.parts_score_photo_header, null)
        mGridView.addHeaderView(header)
        mGridView.adapter = mAdapter
    }

    /**
     * Rebuilds the title, empty view and adapter from a fresh DAO query after the detail screen
     * returns; pending checks are not cleared here.
     */
    private fun scorePhotoResult() {
        mScorePhotoCassetteDao?.let {
            mScorePhotoList = it.findAll()
        }

        val isEmpty: Boolean = CollectionUtils.isEmpty(mScorePhotoList)
        if (isEmpty) {
            mGridView.visibility = View.GONE
            mEmptyView.visibility = View.VISIBLE
            mDustButton.visibility = View.GONE
            setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(0枚)")
        } else {
            if (mScorePhotoList!!.size < 10000) {
                setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(" + mScorePhotoList!!.size + "枚)")
            } else {
                setToolbarTitle(getString(R.string.ScorePhotoList_Title_Label) + "(9999枚)")
            }
        }
        mGridView.adapter = null
        mAdapter = null
        mAdapter = mScorePhotoList?.let { ScorePhotoCassetteAdapter(this, false, it) }
        mAdapter!!.setOnClickListener(this, this)
        mGridView.adapter = mAdapter
    }

    companion object {
        /**
         * Extra key for the tapped item's position sent to the detail screen.
         */
        private const val POSITION = "position"
        /**
         * Bundle key under which the photo list survives activity recreation.
         */
        private const val SCORE_PHOTO_LIST = "score_photo_list"
    }
}
