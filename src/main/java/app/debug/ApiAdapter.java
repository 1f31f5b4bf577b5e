/*
 * Shows a list of API call records in a RecyclerView, each row with the call name, its params and
 * its result. onBindViewHolder parses params and result leniently as JSON and re-prints them
 * indented with Gson; text that is empty or fails to parse shows as blank. Long-pressing any of
 * the three text views copies its current text to the clipboard and shows a short toast.
 */
package app.debug;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiInfo;
import app.util.ClipboardUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.telrolia.dwebview.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public class ApiAdapter extends RecyclerView.Adapter<ApiAdapter.ApiViewHolder> {
    /**
     * Pretty printing gives indented output, and with HTML escaping off characters such as < and =
     * are printed as they are rather than as unicode escapes.
     */
    public Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().disableHtmlEscaping().create();
    /**
     * The list passed to the constructor is kept by reference, not copied.
     */
    public List<ApiInfo> apis;

    public ApiAdapter(List<ApiInfo> list) {
        this.apis = list;
    }

    @Override
    public void onBindViewHolder(ApiViewHolder holder, int position) {
        // The position is read from the holder rather than taken from the position argument.
        final ApiInfo apiInfo = this.apis.get(holder.getAdapterPosition());
        JsonElement paramsElement = null;
        ApiViewHolder.getNameView(holder).setText(apiInfo.getName());
        String paramsJson = apiInfo.getParams();
        // Null or empty params skip parsing and leave paramsElement null, so the params text is
        // cleared.
        if (!TextUtils.isEmpty(paramsJson)) {
            StringReader stringReader = null;
            JsonReader jsonReader = null;
            try {
                stringReader = new StringReader(paramsJson);
                jsonReader = new JsonReader(stringReader);
                // Lenient mode accepts loosely formatted input, such as unquoted names or
                // single-quoted strings, so such records still display.
                jsonReader.setLenient(true);
                // Any parse failure, including a syntax error, is caught below and leaves
                // paramsElement null, so the view is cleared instead of the bind failing.
                paramsElement = JsonParser.parseReader(jsonReader);
            } catch (Exception e) {
                // 无法解析时不显示参数
            } finally {
                // Both readers are closed; closing the JsonReader also closes the StringReader it
                // wraps, and closing a StringReader a second time has no effect.
                if (stringReader != null) {
                    stringReader.close();
                }
                if (jsonReader != null) {
                    try {
                        jsonReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The result text goes through the same lenient parse as the params.
        JsonElement resultElement = null;
        String resultJson = apiInfo.getResult();
        if (!TextUtils.isEmpty(resultJson)) {
            StringReader resultStringReader = null;
            JsonReader resultJsonReader = null;
            try {
                resultStringReader = new StringReader(resultJson);
                resultJsonReader = new JsonReader(resultStringReader);
                resultJsonReader.setLenient(true);
                resultElement = JsonParser.parseReader(resultJsonReader);
            } catch (Exception e) {
                // 无法解析时不显示结果
            } finally {
                if (resultStringReader != null) {
                    resultStringReader.close();
                }
                if (resultJsonReader != null) {
                    try {
                        resultJsonReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Values that parsed are shown; others clear the view.
        if (paramsElement != null) {
            ApiViewHolder.getParamsView(holder).setText(this.gson.toJson(paramsElement));
        } else {
            ApiViewHolder.getParamsView(holder).setText("");
        }
        if (resultElement != null) {
            ApiViewHolder.getResultView(holder).setText(this.gson.toJson(resultElement));
        } else {
            ApiViewHolder.getResultView(holder).setText("");
        }
        // Listeners are set again on every bind, so a recycled row copies the values of its
        // current record and not those of an earlier one.
        ApiViewHolder.getNameView(holder).setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public boolean onLongClick(View v) {
                ClipboardUtil.copy(v.getContext(), apiInfo.getName());
                Toast.makeText(v.getContext(), "方法名已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        ApiViewHolder.getParamsView(holder).setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public boolean onLongClick(View v) {
                // Copies the text as displayed, which is the pretty-printed JSON or an empty
                // string, not the raw params string.
                ClipboardUtil.copy(v.getContext(), ApiViewHolder.getParamsView(holder).getText().toString());
                Toast.makeText(v.getContext(), "参数已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        ApiViewHolder.getResultView(holder).setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public boolean onLongClick(View v) {
                ClipboardUtil.copy(v.getContext(), ApiViewHolder.getResultView(holder).getText().toString());
                Toast.makeText(v.getContext(), "结果已复制!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public ApiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a, parent, false);
        return new ApiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.apis.size();
    }

    public static class ApiViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView paramsView;
        public TextView resultView;

        public ApiViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.h);
            this.paramsView = itemView.findViewById(R.id.g);
            this.resultView = itemView.findViewById(R.id.j);
        }

        /**
         * These static accessors take the holder explicitly and return the views it looked up once
         * in its constructor.
         */
        public static TextView getNameView(ApiViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getParamsView(ApiViewHolder holder) {
            return holder.paramsView;
        }

        public static TextView getResultView(ApiViewHolder holder) {
            return holder.resultView;
        }
    }
}
