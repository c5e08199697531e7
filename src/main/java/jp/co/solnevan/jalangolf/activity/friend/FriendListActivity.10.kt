package jp.co.solnevan.jalangolf.activity.friend

import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import jp.co.solnevan.jalangolf.CommonDialog
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.adapter.AddFriendGroupTagSelectRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.EditGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendGroupTagRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.FriendListRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.ManageGroupRecyclerAdapter
import jp.co.solnevan.jalangolf.adapter.PlayerPartyAlignmentAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ui.CustomEditText
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.EmojiFilter
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GroupUpdateResponseType
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask
import calvizo.core.util.ApplicationUtil

class FriendListActivity : AbstractAuthActivity(),
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    DialogItemClickListenerInterface,
    FriendGroupTagRecyclerAdapter.OnItemClickListener,
    FriendListRecyclerAdapter.OnItemClickListener,
    AddFriendGroupTagSelectRecyclerAdapter.OnItemClickListener,
    OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
    ManageGroupRecyclerAdapter.OnItemClickListener,
    EditGroupRecyclerAdapter.OnItemClickListener,
    PlayerPartyAlignmentAdapter.OnItemClickListener {

    // ---------------------------------------------UI------------------------------------------------------------------
    private val dialog = CommonDialog(this)

    // ---------------------------------------------BottomSheetDialog--------------------------------------------------------------------------
    private lateinit var registerFriendBottomSheetDialog: BottomSheetDialog
    private lateinit var manageGroupBottomSheetDialog: BottomSheetDialog
    private lateinit var editGroupBottomSheetDialog: BottomSheetDialog

    // API to call once the one-time token has been obtained
    private var execApiKinds: String? = null

    // --------------------------------------------ボトムシートフレンド登録------------------------------------------------
    private val mEditTextFriendNameForRegister = arrayOfNulls<CustomEditText>(4)
    private val cancelRegisterFriendBtnForRegister = arrayOfNulls<ImageView>(4)
    private lateinit var registerForm2: RelativeLayout
    private lateinit var registerForm3: RelativeLayout
    private lateinit var registerForm4: RelativeLayout
    private lateinit var mAddFriendRegisterBtn: RelativeLayout
    private lateinit var mFriendRegisterBtn: Button
    private lateinit var closeFriendRegister: ImageView

    /**
     * グループ新規登録／グループ削除／グループ編集
     * API処理結果
     *
     * @param result GroupUpdateResponseType
     */
    private fun groupUpdateResponse(result: GroupUpdateResponseType?) {
        when {
            result == null -> {
                this.dialog.dismissProgressDialog()
                // Posts to the main looper so the snack bar is shown from the main thread.
                Handler(Looper.getMainLooper()).post {
                    showSnackBar("ERROR", "5", this.getString(R.string.error_no_network_title), this.getString(R.string.error_no_network_message))
                }
            }
            // Must come before the `>= 400` branch: a 401 sends the user back through login
            // instead of showing an error message.
            result.statusCode == 401 -> {
                this.dialog.dismissProgressDialog()
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                this.clearCookie()
                login()
            }
            result.statusCode >= 400 -> {
                this.dialog.dismissProgressDialog()
                if (CollectionUtils.isEmpty(result.error)) {
                    showSnackBar("ERROR", "5", this.getString(R.string.error_connection_title), this.getString(R.string.error_connection_message))
                } else {
                    val message = StringBuilder()
                    for (error in result.error) {
                        message.append(error.message).append("\n")
                    }
                    // Drops the trailing newline added after the last entry, e.g. errors "A" and
                    // "B" build "A\nB\n" and show "A\nB". The list is non-empty here, so length is
                    // at least 1.
                    showSnackBar("ERROR", "5", null, StringBuilder(message.substring(0, message.length - 1)).toString())
                }
            }
            else -> {
                // Precondition: both group sheets must already be initialized, because dismissing
                // an unset lateinit property throws.
                this.reload()
                this.editGroupBottomSheetDialog.dismiss()
                this.manageGroupBottomSheetDialog.dismiss()
                this.dialog.dismissProgressDialog()
                showSnackBar("SUCCESS", "0", this.getString(R.string.success_manage_group_message), null)
            }
        }
    }


    /**
     * ワンタイムトークン取得
     */
    private fun callOnetimeTokenApi() {
        // When offline, the error is shown without starting the token task; the pending API kind
        // is cleared by onetimeTokenApiNetworkError.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message)
            this@FriendListActivity.dialog.dismissProgressDialog()
        } else {
            val dto = OnetimeTokenWsRequestDto()
            dto.accessToken = CipherAccessTokenUtils.get(this)
            val mOnetimeTokenRequestTask = OnetimeTokenRequestTask(this, this)
            mOnetimeTokenRequestTask.execute(dto)
        }
    }

    /**
     * ワンタイムトークン取得結果
     *
     * @param result OnetimeTokenWsResponseDto
     */
    override fun onetimeTokenRequest(result: OnetimeTokenWsResponseDto?) {
        if (result == null) {
            onetimeTokenApiNetworkError(R.string.error_no_network_title, R.string.error_no_network_message)
            this@FriendListActivity.dialog.dismissProgressDialog()
        } else {
            if (result.statusCode >= 400) {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message)
                this@FriendListActivity.dialog.dismissProgressDialog()
            } else if ("OK" == result.status) {
                // Only an "OK" status routes the token to the API named in execApiKinds; a null or
                // unlisted kind calls nothing. The `!!` throws if an OK response has no
                // mOnetimeTokenDto.
                when (execApiKinds) {
                    "FRIEND_APPLY" -> callFriendApplyApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_ISSUE" -> callFriendIssueApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_DELETE" -> callFriendDeleteApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_UPDATE" -> callFriendUpdateApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "GROUP_UPDATE" -> callGroupUpdateApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "GROUP_PRIORITY" -> callGroupPriorityApi(result.mOnetimeTokenDto!!.onetimeToken)
                    "FRIEND_REGISTER" -> callFriendRegisterApi(result.mOnetimeTokenDto!!.onetimeToken)
                }
                // Cleared after dispatch so a later token response is never routed to this
                // finished request.
                execApiKinds = null
            } else if ("AUTH_FAILED" == result.status) {
                // Token auth failure is handled like a 401 from the group update API: reset the
                // login start page, clear cookies and log in again.
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd")
                this.clearCookie()
                login()
            } else {
                onetimeTokenApiNetworkError(R.string.error_connection_title, R.string.error_connection_message)
                this@FriendListActivity.dialog.dismissProgressDialog()
            }
        }
    }

    /**
     * ワンタイムトークン取得エラー処理
     */
    private fun onetimeTokenApiNetworkError(titleId: Int, messageId: Int) {
        // The snack bar code depends on which API was pending; with a null or unlisted kind, no
        // message is shown.
        when (execApiKinds) {
            "FRIEND_APPLY" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "FRIEND_ISSUE" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "FRIEND_DELETE" -> showSnackBar("ERROR", "0", getString(titleId), getString(messageId))
            "FRIEND_UPDATE" -> showSnackBar("ERROR", "2", getString(titleId), getString(messageId))
            "GROUP_UPDATE" -> showSnackBar("ERROR", "5", getString(titleId), getString(messageId))
            "GROUP_PRIORITY" -> showSnackBar("ERROR", "4", getString(titleId), getString(messageId))
            "FRIEND_REGISTER" -> showSnackBar("ERROR", "1", getString(titleId), getString(messageId))
        }
        // Cleared on every error path that runs through here, so the next token request starts
        // with no pending API.
        execApiKinds = null
    }

    // ----------------------------------------フレンド登録------------------------------------------------------------------------------------------------

    /** 友人直接登録ボトムシートダイアログ画面表示  */
    private fun viewRegisterFriendBottomSheetDialog() {
        val bottomSheetRegisterFriendView = LayoutInflater.from(this).inflate(R.layout.parts_bottom_sheet_friend_register, findViewById<ViewGroup>(R.id.bottom_sheet_friend_register_container))
        // Opens fully expanded so all four entry forms can be seen without dragging the sheet.
        registerFriendBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        registerFriendInit(bottomSheetRegisterFriendView)
        setRegisterFriendEventListener()
        // Indexes 0 to 3 cover every slot of the four-element form arrays.
        registerFriendInputInit(0)
        registerFriendInputInit(1)
        registerFriendInputInit(2)
        registerFriendInputInit(3)
        // Content is set after the views are wired and initialized, so the sheet is complete when
        // shown.
        registerFriendBottomSheetDialog.setContentView(bottomSheetRegisterFriendView)
        registerFriendBottomSheetDialog.show()
        // Tracks the register screen each time the sheet is opened, not when a friend is actually
        // registered.
        SiteCatalystWrapper.getInstance(application).trackFriendRegister()
    }

    /**
     * 友人直接登録ボトムシート初期化
     *
     * @param bottomSheetRegisterFriendView View
     */
    private fun registerFriendInit(bottomSheetRegisterFriendView: View) {
        val form1 = bottomSheetRegisterFriendView.findViewById<RelativeLayout>(R.id.register_form_1)
        mEditTextFriendNameForRegister[0] = form1.findViewById(R.id.name_edit_text)
        addGroupInit(form1, 0)
        cancelRegisterFriendBtnForRegister[0] = form1.findViewById(R.id.cancel_register_friend_button)
        // The first form has no cancel button, so at least one entry row always remains; only rows
        // 2 to 4 get cancel listeners.
        cancelRegisterFriendBtnForRegister[0]?.visibility = View.GONE
        form1.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm2 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_2)
        mEditTextFriendNameForRegister[1] = registerForm2.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm2, 1)
        cancelRegisterFriendBtnForRegister[1] = registerForm2.findViewById(R.id.cancel_register_friend_button)
        registerForm2.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm3 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_3)
        mEditTextFriendNameForRegister[2] = registerForm3.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm3, 2)
        cancelRegisterFriendBtnForRegister[2] = registerForm3.findViewById(R.id.cancel_register_friend_button)
        registerForm3.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        registerForm4 = bottomSheetRegisterFriendView.findViewById(R.id.register_form_4)
        mEditTextFriendNameForRegister[3] = registerForm4.findViewById(R.id.name_edit_text)
        addGroupInit(registerForm4, 3)
        cancelRegisterFriendBtnForRegister[3] = registerForm4.findViewById(R.id.cancel_register_friend_button)
        registerForm4.findViewById<RelativeLayout>(R.id.alignment_layout).visibility = View.GONE

        mAddFriendRegisterBtn = bottomSheetRegisterFriendView.findViewById(R.id.add_friend_register_button)
        mFriendRegisterBtn = bottomSheetRegisterFriendView.findViewById(R.id.friend_register_button)
        closeFriendRegister = bottomSheetRegisterFriendView.findViewById(R.id.close_friend_register)

        // 絵文字入力制限
        val inputFilters = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(50))
        val inputFiltersForTag = arrayOf<InputFilter>(EmojiFilter.getFilter()[0], InputFilter.LengthFilter(200))
        mEditTextFriendNameForRegister[0]?.filters = inputFilters
        mEditTextFriendNameForRegister[1]?.filters = inputFilters
        mEditTextFriendNameForRegister[2]?.filters = inputFilters
        mEditTextFriendNameForRegister[3]?.filters = inputFilters
    }

    /**
     * 友人直接登録画面イベントリスナー
     */
    private fun setRegisterFriendEventListener() {
        // Relies on registerFriendInit having filled indexes 1 to 3; calling this first throws on
        // `!!`.
        cancelRegisterFriendBtnForRegister[1]!!.setOnClickListener(this)
        cancelRegisterFriendBtnForRegister[2]!!.setOnClickListener(this)
        cancelRegisterFriendBtnForRegister[3]!!.setOnClickListener(this)
        mAddFriendRegisterBtn.setOnClickListener(this)
        mFriendRegisterBtn.setOnClickListener(this)
        closeFriendRegister.setOnClickListener(this)
    }
}
