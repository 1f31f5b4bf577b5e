/*
 * Person-picking search screen that sends what is typed in the search box to a presenter and shows
 * the paged results it sends back. Searching runs either on every text change or only on the
 * keyboard search key. Which one is chosen once, from presenter.fetchSearchMode() in initView.
 * Once the presenter reports the user list, a PersonChoiceAdapter is built and later pages reach
 * it through showPagingData. The adapter's load states switch between the loading, error and
 * result views, and select-all and confirm are passed on to the adapter.
 */
package com.telrolia.module_contacts.choice.group.search

import footer.ConfirmFooterAdapter
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import logger.LogFacade
import personchoice.PersonChoicePresenter
import personchoice.PersonChoiceView
import com.telrolia.ecloudbase.base.BaseActivity
import com.telrolia.module_contacts.R
import com.telrolia.module_contacts.api.bean.Contacts
import com.telrolia.widget.view.AlphaImageButton
import com.telrolia.widget.view.AlphaTextView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PersonChoiceSearchActivity :
    BaseActivity<PersonChoicePresenter>(),
    PersonChoiceView,
    PersonChoiceAdapter.SelectionListener {

    companion object

    /**
     * Null until onUserListLoaded runs setupResultList, so every use goes through a safe call and
     * does nothing before then.
     */
    private var adapter: PersonChoiceAdapter? = null

    private lateinit var imgBack: AlphaImageButton
    private lateinit var tvConfirm: AlphaTextView
    private lateinit var etSearch: EditText
    private lateinit var rvSearchResult: RecyclerView
    private lateinit var loadingLayout: View
    private lateinit var flError: View
    private lateinit var llResultRoot: View
    private lateinit var tvSelectedAll: AlphaTextView
    private lateinit var rvResult: RecyclerView
    private lateinit var tvConfirmResult: AlphaTextView

    // 0：输入即搜索，其他：点击键盘搜索键时搜索
    private var searchMode: Int = 0

    /**
     * The presenter must be created and attached before initView, which already calls
     * fetchSearchMode and loadInitialData on it. initListener must follow initView because it
     * reads searchMode and the views looked up there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_choice_search)
        presenter = PersonChoicePresenter()
        presenter.attachView(this@PersonChoiceSearchActivity)
        initView()
        initListener()
    }

    private fun initListener() {
        imgBack.setOnClickListener { onBackClicked(it) }
        // In mode 0 the text is sent untrimmed, so a single space triggers search(" "), while
        // emptying the box calls clearSearch instead.
        if (searchMode == 0) {
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        presenter.clearSearch()
                    } else {
                        presenter.search(s.toString())
                    }
                }

            })
        } else {
            etSearch.setOnEditorActionListener { v, actionId, event ->
                onSearchEditorAction(v, actionId, event)
            }
        }
        tvSelectedAll.setOnClickListener { onSelectAllClicked(it) }
    }

    private fun initView() {
        imgBack = findViewById(R.id.imgBack)
        tvConfirm = findViewById(R.id.tvConfirm)
        etSearch = findViewById(R.id.etSearch)
        rvSearchResult = findViewById(R.id.rvSearchResult)
        loadingLayout = findViewById(R.id.loadingLayout)

        flError = findViewById(R.id.flError)

        llResultRoot = findViewById(R.id.llResultRoot)
        tvSelectedAll = findViewById(R.id.tvSelectedAll)
        rvResult = findViewById(R.id.rvResult)
        tvConfirmResult = findViewById(R.id.tvConfirmResult)

        // Read before initListener runs, so the listener choice and the IME action set below
        // always agree.
        searchMode = presenter.fetchSearchMode()
        if (searchMode == 0) {
            etSearch.imeOptions = EditorInfo.IME_NULL
        } else {
            etSearch.imeOptions = EditorInfo.IME_ACTION_SEARCH
        }

        presenter.loadInitialData()
    }

    /**
     * The passed list is not used; the adapter is built from the presenter's selected and result
     * users instead.
     */
    override fun onUserListLoaded(userList: List<Contacts.DataBean.UserBean>) {
        setupResultList()
    }

    override fun showPagingData(datasBeanPagingData: PagingData<Map<String, Any>>) {
        // A page arriving before the adapter exists is not submitted.
        adapter?.submitData(lifecycle, datasBeanPagingData)
    }

    override fun closeView() {
        finish()
    }

    /**
     * 选中状态变化
     */
    override fun onSelectionChanged(hasItemSelected: Boolean, allSelected: Boolean) {
        LogFacade.debugFormat("选中状态变化:${hasItemSelected},${allSelected}")
    }

    fun setupResultList() {
        clearSearchState()
        rvSearchResult.layoutManager = LinearLayoutManager(this@PersonChoiceSearchActivity)
        adapter = PersonChoiceAdapter(
            presenter.fetchSelectedUsers(), presenter.fetchResultUsers(), this
        ).apply {
            setLoadStateListener(loadStateListener)
        }
        // adapter was assigned just above, so the !! holds; the footer's confirm click ends in
        // confirmSelection.
        rvSearchResult.adapter = adapter!!.withFooter(ConfirmFooterAdapter {
            onConfirmClicked(it)
        })
    }

    fun clearSearchState() {
    }

    /**
     * 列表加载状态
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { combinedLoadStates ->
        if (combinedLoadStates.refresh is LoadState.Loading) {
            // Only the refresh state is checked: a Loading refresh shows the inline loading layout
            // in mode 0 and a dialog in any other mode.
            if (searchMode == 0) {
                showLoading()
            } else {
                showLoadingDialog2()
            }
        } else {
            // Any non-Loading refresh hides the matching indicator. For example, in mode 1 a
            // refresh Error calls hideLoadingDialog, then hideLoadState, then showErrorView, while
            // NotLoading ends in showResultView.
            if (searchMode == 0) {
                hideLoading()
            } else {
                hideLoadingDialog()
            }
            adapter?.hideLoadState()
            if (combinedLoadStates.refresh is LoadState.Error) {
                showErrorView()
            } else {
                showResultView()
            }
        }
    }

    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingLayout.visibility = View.GONE
    }

    private fun showErrorView() {
        // The error view and the list are switched as a pair, so only one of them is visible at a
        // time.
        flError.visibility = View.VISIBLE
        rvSearchResult.visibility = View.GONE
    }

    private fun showResultView() {
        flError.visibility = View.GONE
        rvSearchResult.visibility = View.VISIBLE
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }


    /**
     * super is not called, so what back does is decided by presenter.exit; closeView is the path
     * here that calls finish.
     */
    override fun onBackPressed() {
        presenter.exit()
    }

    /**
     * 处理搜索逻辑
     */
    private fun onSearchEditorAction(
        v: TextView, actionId: Int, event: KeyEvent?
    ): Boolean {
        // Returning true consumes the search key even for empty input; other actions return false
        // and get the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed, so "  ab " searches for "ab", while "   " shows the toast.
            val keyword = etSearch.text.toString().trim()
            if (keyword.isNotEmpty()) {
                presenter.search(keyword)
            } else {
                showToast("请输入需要搜索的内容")
            }
            return true
        }
        return false
    }

    /**
     * 全选操作
     */
    private fun onSelectAllClicked(view: View) {
        adapter?.selectAll()
    }

    /**
     * 确认选择结果
     */
    private fun onConfirmClicked(view: View) {
        adapter?.confirmSelection()
    }
}
