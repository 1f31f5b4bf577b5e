package assigning;

import com.telrolia.module_tornezo.assign.AssignActivity;

import app.base.BasePresenter2;
import app.basemodel.BaseModel2;

/**
 * Presenter of the assign screen; the choice is kept by the screen itself.
 */
public class AssignPresenter extends BasePresenter2<AssignActivity, BaseModel2> {
}
