package presenter

import app.base.Destroyable

/** The presenter of a screen that keeps its logic in a view model instead. */
interface Presenter : Destroyable
