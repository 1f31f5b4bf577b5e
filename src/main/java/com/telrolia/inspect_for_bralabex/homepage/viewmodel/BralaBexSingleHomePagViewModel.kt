package com.telrolia.inspect_for_bralabex.homepage.viewmodel

import com.telrolia.ecloudinspectbase.base.BaseViewModel

/** The single-page home's host screen: its page (BralaBexSingleHomePageFragment) loads the data. */
class BralaBexSingleHomePagViewModel : BaseViewModel<Unit>()
