package bottomsheet

/** Callbacks of a list bottom sheet. */
interface BottomSheetCallbacks {
    /** Told when an item of the sheet's list is tapped: its position and its data. */
    interface Listener {
        fun onBottomSheetItemClick(position: Int, data: Any)
    }
}
