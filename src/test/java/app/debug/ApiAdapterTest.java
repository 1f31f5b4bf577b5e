/*
 * Builds a real RecyclerView under Robolectric and lays it out at 1080 by 2000 px so that holders
 * exist for both rows. It checks the texts each holder shows, the clipboard after a long press on
 * the result, and the latest toast. It also checks that the capture initializer already holds the
 * test application before the test body touches it.
 */
package app.debug;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.api.ApiInfo;

import com.telrolia.debuginfo.initializer.RequestCaptureInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The developer view of captured API calls: params and result shown as indented JSON, each copied
 * by a long press; the capture's context comes from androidx.startup at app start.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiAdapterTest {

    @Test
    public void showsCallsAsJsonAndCopiesThem() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's InitializationProvider, created at the process start, ran the initializer
        assertSame(app, RequestCaptureInitializer.applicationContext);
        // The first call has params in loose syntax, with an unquoted key and single quotes, and a
        // result containing <a=b>; the second has params cut off mid-object and an empty result.
        ApiAdapter adapter = new ApiAdapter(Arrays.asList(
                new ApiInfo("login", "{phone:'13800000001'}", "{\"success\":true,\"token\":\"<a=b>\"}"),
                new ApiInfo("broken", "{\"page\":", "")));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // An exact measure and layout make the list create and bind holders, so
        // findViewHolderForAdapterPosition returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ApiAdapter.ApiViewHolder first = (ApiAdapter.ApiViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("login", first.nameView.getText().toString());
        // The loose params come out as strict JSON, with a quoted key, double quotes and two-space
        // indentation.
        assertEquals("{\n  \"phone\": \"13800000001\"\n}", first.paramsView.getText().toString());
        // The text <a=b> is shown literally, not as escape sequences.
        assertEquals("{\n  \"success\": true,\n  \"token\": \"<a=b>\"\n}", first.resultView.getText().toString());
        // A long press on the result copies the reformatted text that is shown, not the raw input,
        // and shows a toast.
        first.resultView.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first.resultView.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("结果已复制!", ShadowToast.getTextOfLatestToast());

        // params cut short and an empty result show nothing
        ApiAdapter.ApiViewHolder second = (ApiAdapter.ApiViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("", second.paramsView.getText().toString());
        assertEquals("", second.resultView.getText().toString());
    }
}
