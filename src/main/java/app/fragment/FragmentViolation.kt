/*
 * Abstract runtime exception that records the fragment a violation concerns, plus its message.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentViolation(val fragment: Fragment, violationMessage: String) : RuntimeException(violationMessage)
