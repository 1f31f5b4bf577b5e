/*
 * Declares no members; it only serves as the model type that ContactsChoicePresenter binds to.
 */
package contacts;

import app.basemodel.BaseModel2;

public class ContactsChoiceModel extends BaseModel2 {
}
