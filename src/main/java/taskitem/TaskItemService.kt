/*
 * Adapter for the configured lines of a report form, with two view types: 1 for a line whose view
 * is TYPE_MEDIA and 0 for every other line. Text rows keep their value as JSON under the line's
 * view key. Media rows keep a list, edited through a nested MediaAdapter and the host activity's
 * pickMedia. Each edit writes a new IssueItemValue into the line immediately.
 */
package taskitem

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.MediaItemProcessor
import com.telrolia.ecloudinspectbase.R
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import com.telrolia.ecloudinspectbase.base.issue.view.activity.pickMedia
import com.telrolia.ecloudinspectbase.base.issue.viewmodel.BaseIssueViewModel
import com.telrolia.ecloudinspectbase.bean.common.IssueConfigLine
import com.telrolia.ecloudinspectbase.bean.common.IssueItemValue
import com.telrolia.ecloudinspectbase.bean.type.IssueItemViewType
import kotlinx.coroutines.launch
import media.MediaAdapter
import org.json.JSONObject

/**
 * The rows of a report form: a text row is typed in, a media row takes photos and videos from the
 * host's picker. What is entered is written into the row's itemValue at once; rows are read-only
 * unless [editable].
 */
class TaskItemService(
    private val itemList: List<IssueConfigLine>?,
    private val editable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = itemList?.size ?: 0

    /**
     * itemList!! holds because getItemCount is 0 for a null list, so no position is ever asked
     * for.
     */
    override fun getItemViewType(position: Int): Int =
        if (itemList!![position].view == IssueItemViewType.TYPE_MEDIA.type) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 1) R.layout.ecloud_inspect_issue_item_media else R.layout.ecloud_inspect_issue_item_text,
                parent, false
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val line = itemList!![position]
        val view = holder.itemView
        // Required lines get a "* " prefix, and a missing name shows as empty text.
        view.findViewById<TextView>(R.id.tv_item_name).text = (if (line.required) "* " else "") + (line.name ?: "")
        if (getItemViewType(position) == 1) bindMedia(view, line) else bindText(view, line)
    }

    private fun bindText(view: View, line: IssueConfigLine) {
        // A line without view falls back to the TYPE_TEXT key, which is used both to read and to
        // write the JSON.
        val key = line.view ?: IssueItemViewType.TYPE_TEXT.type
        val edit = view.findViewById<EditText>(R.id.et_item_value)
        (edit.getTag(R.id.et_item_value) as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
        // show is parsed as JSON and the key read out; invalid JSON gives null and an empty field,
        // and a missing key gives an empty string.
        edit.setText(line.itemValue?.show?.let { runCatching { JSONObject(it).optString(key) }.getOrNull() })
        edit.isEnabled = editable
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each change replaces itemValue with a one-key object, so key k with input abc
                // gives {"k":"abc"}.
                line.itemValue = IssueItemValue(JSONObject().put(key, s.toString()).toString())
            }
        }
        edit.addTextChangedListener(watcher)
        edit.setTag(R.id.et_item_value, watcher)
    }

    private fun bindMedia(view: View, line: IssueConfigLine) {
        // Every bind takes a fresh copy of the line's media, together with a new three-column grid
        // and adapter.
        val list = BaseIssueViewModel.mediaOf(line).toMutableList()
        val rv = view.findViewById<RecyclerView>(R.id.rv_media_item)
        rv.layoutManager = GridLayoutManager(view.context, 3)
        // The adapter is lateinit because save refers to it before it exists; save runs only from
        // the adapter's callbacks, after the assignment below.
        lateinit var adapter: MediaAdapter
        val save = {
            line.itemValue = IssueItemValue(BaseIssueViewModel.mediaShow(list))
            adapter.update(list)
        }
        adapter = MediaAdapter(list, object : MediaAdapter.Callback {
            override fun onDeleteClick(position: Int, media: MediaItemDataWrapper) {
                list.remove(media)
                save()
            }

            override fun onMediaClick(position: Int, media: MediaItemDataWrapper) {}

            override fun onAddClick() {
                // The host must be a ComponentActivity. Each picked item is processed in the
                // activity's lifecycleScope, so the work is cancelled if the activity is
                // destroyed; otherwise the item is appended and saved.
                val activity = view.context as ComponentActivity
                activity.pickMedia { path, type ->
                    activity.lifecycleScope.launch {
                        list.add(MediaItemProcessor.process(MediaItemDataWrapper(type, path, null)))
                        save()
                    }
                }
            }
        })
        adapter.setForWatch(!editable)
        rv.adapter = adapter
    }
}
