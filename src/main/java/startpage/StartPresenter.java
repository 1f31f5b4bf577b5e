package startpage;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import app.baseview.BaseView2;

/**
 * Presenter of the patrol start page. The page only attaches to it; the tabs load their own data.
 */
public class StartPresenter extends BasePresenter2<BaseView2, BaseModel2> {
}
