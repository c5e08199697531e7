/*
 * Watches a memo field in a ConsiderListPlanSetRecyclerAdapter row and, after each edit, passes
 * the group code stored in the field's tag to the adapter's updateMemo listener, unless the
 * adapter's memoUpdateCheck flag is set.
 */
package jp.co.solnevan.jalangolf.adapter

import android.text.Editable
import android.text.TextWatcher

class MemoTextWatcher(private val adapter: ConsiderListPlanSetRecyclerAdapter, private val holder: ConsiderListPlanSetRecyclerAdapter.ViewHolder) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        if (adapter.memoUpdateCheck) return
        val groupCode = holder.editTextMemo.tag.toString()
        adapter.mOnItemClickListener!!.updateMemo(groupCode)
    }

}
