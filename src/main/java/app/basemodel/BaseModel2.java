package app.basemodel;

/**
 * Base of the models that a BasePresenter2 creates. release() runs when the presenter is
 * destroyed.
 */
public abstract class BaseModel2 {

    public void release() {
    }
}
