/*
 * Abstract violation type for fragment reuse, carrying the offending fragment.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentReuseViolation(fragment: Fragment, message: String) : FragmentViolation(fragment, message)
