/*
 * Dialog with three buttons acting on one selected JSON item: cancel closes it, choose opens a
 * routed selection screen, and remove opens ReceiversRemoveActivity for a result. The item is set
 * through withSelectedItem before the dialog is shown. Both forward actions pass it as a string
 * extra named "selected" and then dismiss the dialog.
 */
package notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.drouter.router.Request;
import dialog.BaseDialog;
import notice.ContactsPathProvider;
import app.bootstrap.AppUtils;

import com.telrolia.module_notification.R;
import com.telrolia.module_notification.receivers.ReceiversRemoveActivity;

import org.json.JSONObject;

public class NotificationDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May stay null, in which case both forward actions send an empty string instead.
     */
    public JSONObject mSelectedJson;

    private void bindClicks(View view) {
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_choose).setOnClickListener(this);
        view.findViewById(R.id.btn_remove).setOnClickListener(this);
    }

    /**
     * Returns this dialog so the call can be chained while building it.
     */
    public NotificationDialog withSelectedItem(JSONObject json) {
        this.mSelectedJson = json;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_choose) {
            Bundle bundle = new Bundle();
            bundle.putString("selected", mSelectedJson != null ? mSelectedJson.toString() : "");
            // The target path comes from ContactsPathProvider, and the request carries a request
            // code of 0.
            Request routerRequest = AppUtils.route(ContactsPathProvider.getInstance().getChoicePath())
                    .putExtras(bundle)
                    .putExtra("router_start_activity_request_code", 0);
            routerRequest.start(getActivity());
            dismiss();
        } else if (id == R.id.btn_remove) {
            Intent intent = new Intent(v.getContext(), ReceiversRemoveActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("selected", mSelectedJson != null ? mSelectedJson.toString() : "");
            intent.putExtras(bundle);
            // Started from the hosting activity with request code 1, so the result is delivered to
            // that activity rather than to this dialog.
            getActivity().startActivityForResult(intent, 1);
            dismiss();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_receivers_edit, container, false);
        bindClicks(view);
        return view;
    }
}
