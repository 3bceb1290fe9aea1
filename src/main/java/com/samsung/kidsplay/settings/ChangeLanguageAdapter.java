/*
 * Shows the available languages as a RecyclerView list of radio-style rows and applies the one the
 * user taps. Rows come from two string arrays in resources, keys and values, read at the same
 * index, and the item count is the length of the key array. The checked row starts at
 * LocaleManager's display position. Tapping an unchecked row moves the selection, logs an
 * analytics event, redraws the two affected rows and asks LocaleManager to switch the locale to
 * the new index.
 */
package com.samsung.kidsplay.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

import org.json.JSONObject;

public class ChangeLanguageAdapter extends RecyclerView.Adapter<ChangeLanguageAdapter.ViewHolder> {
  /**
   * Filled by the injection call in the constructor; it has to be set before mSelected is read.
   */
  @Inject
  LocaleManager mLocaleManager;

  /**
   * Index of the checked row, compared against adapter positions when binding and on each tap.
   */
  private int mSelected;
  private String[] mKeys, mValues;
  private Context mContext;

  ChangeLanguageAdapter(Context context) {
    mContext = context;
    // Injection must come before the next line, which reads mLocaleManager.
    SKApplication.getInstance().getAppComponent().inject(this);
    mSelected = mLocaleManager.getDisplayPosition();
    // The two arrays are read at the same index, so they must be the same length: the item count
    // comes from the keys, while binding and logging also index the values.
    mKeys = mContext.getResources().getStringArray(R.array.languages_key_array);
    mValues = mContext.getResources().getStringArray(R.array.languages_value_array);
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout relativeLayout;
    private TextView txtValue;
    private TextView txtKey;
    private ImageView imageView;
    private View divider;

    private ViewHolder(View itemView) {
      super(itemView);
      relativeLayout = itemView.findViewById(R.id.relative_layout);
      txtValue = itemView.findViewById(R.id.txt_value);
      txtKey = itemView.findViewById(R.id.txt_key);
      imageView = itemView.findViewById(R.id.image_view);
      divider = itemView.findViewById(R.id.divider);
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Ln.d("onCreateViewHolder");
    LayoutInflater inflater = LayoutInflater.from(mContext);
    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    View v = inflater.inflate(R.layout.language_list_item, parent, false);
    return new ViewHolder(v);
  }


  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Ln.d("onBindViewHolder: Position : " + position);
    holder.txtValue.setText(mValues[position]);
    holder.txtKey.setText(mKeys[position]);
    holder.imageView.setImageResource(position == mSelected ? R.drawable.radio_button_checked :
        R.drawable.radio_button_unchecked);
    // The position is read when the click happens, not captured at bind time, because a holder can
    // move or be reused. Example: with mSelected 0, tapping row 2 logs values 0 to 2, redraws rows
    // 0 and 2, then switches the locale to 2. Tapping the row that is already checked does
    // nothing.
    holder.relativeLayout.setOnClickListener(view -> {
      if(holder.getAdapterPosition() != mSelected){
        int oldSelectedPos = mSelected;
        mSelected = holder.getAdapterPosition();
        logLanguageChangeEvent(oldSelectedPos, mSelected);
        // The old row is redrawn as well so its radio icon turns unchecked.
        notifyItemChanged(oldSelectedPos);
        notifyItemChanged(mSelected);
        mLocaleManager.changeLocale(mSelected);
      }
    });

    // Both branches are needed because recycled holders keep the visibility set by an earlier
    // bind; only the last row hides its divider.
    if(position == mValues.length - 1){
      holder.divider.setVisibility(View.GONE);
    } else {
      holder.divider.setVisibility(View.VISIBLE);
    }
  }


  @Override
  public int getItemCount() {
    return mKeys.length;
  }

  /**
   * Any exception, including a JSONException or a bad index, is caught and logged, so the caller
   * still goes on to redraw the rows and change the locale.
   */
  private void logLanguageChangeEvent(int oldLanguagePosition, int newLanguagePosition) {
    try {
      JSONObject obj = new JSONObject();
      obj.put("old language", mValues[oldLanguagePosition]);
      obj.put("new language", mValues[newLanguagePosition]);
      AnalyticsManager.INSTANCE.logEvent("language changed", obj);
    } catch (Exception e) {
      Ln.e("Exception : " + e.getMessage());
    }
  }
}
