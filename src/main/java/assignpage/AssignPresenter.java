package assignpage;

import com.telrolia.module_ytinspect.assign.AssignActivity;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;

/**
 * Presenter of the inspection patrol's assign screen; the people come with the screen's intent
 * and the choice is kept by the screen itself.
 */
public class AssignPresenter extends BasePresenter2<AssignActivity, BaseModel2> {
}
