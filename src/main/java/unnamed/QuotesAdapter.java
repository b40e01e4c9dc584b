/*
 * Binds a list of Quote to rows of the quote layout, reusing row views through a ViewHolder stored
 * in each row's tag. getView fills the five text views and sets three click listeners each time,
 * so a recycled row acts on the quote it now shows. Tapping the row opens QuoteDetails with the
 * reference under the QUOTEREF extra and a slide transition. The submit and reject buttons pass
 * the same reference to the hosting QuotesActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.QuoteDetails;
import com.mivenex.swiftcloud.QuotesActivity;

import java.util.ArrayList;

/**
 * Adapter for the quote list: each row shows a quote's reference, date, value, status and
 * supplier. Tapping the row opens the quote's details; its buttons submit or reject the quote.
 */
public class QuotesAdapter extends BaseAdapter {

    /**
     * Must be a QuotesActivity, because the submit and reject buttons cast it to one.
     */
    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<Quote> items;
    /**
     * Holder of the row bound last; each getView call replaces it, so it is meaningful only within
     * that call.
     */
    public ViewHolder holder;

    public QuotesAdapter(Activity activity, ArrayList<Quote> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow the order of the list, not the
        // quote.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row looks up its views and sets their fonts; a recycled row already carries
        // both, along with its holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_quote, parent, false);
            holder = new ViewHolder();
            holder.refView = (TextView) convertView.findViewById(R.id.txtQuoteRef);
            holder.dateView = (TextView) convertView.findViewById(R.id.txtQuoteDate);
            holder.valueView = (TextView) convertView.findViewById(R.id.txtQuoteValue);
            holder.statusView = (TextView) convertView.findViewById(R.id.txtQuoteStatus);
            holder.supplierView = (TextView) convertView.findViewById(R.id.txtSupplierName);
            holder.submitButton = (Button) convertView.findViewById(R.id.btnSubmitQuote);
            holder.rejectButton = (Button) convertView.findViewById(R.id.btnRejectQuote);
            holder.refView.setTypeface(FontManager.getInstance().getTypeface());
            holder.dateView.setTypeface(FontManager.getInstance().getTypeface());
            holder.valueView.setTypeface(FontManager.getInstance().getTypeface());
            holder.statusView.setTypeface(FontManager.getInstance().getTypeface());
            holder.supplierView.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Quote quote = items.get(position);
        holder.refView.setText(quote.getQuoteRef());
        holder.dateView.setText(quote.getQuoteDate());
        holder.valueView.setText(quote.getQuoteValue());
        holder.statusView.setText(quote.getStatus());
        holder.supplierView.setText(quote.getSupplierName());

        // The listeners read items.get(position) when clicked rather than keeping the Quote, so
        // they see the list as it is at that moment.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, QuoteDetails.class)
                        .putExtra("QUOTEREF", items.get(position).getQuoteRef()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuotesActivity) activity).requestSubmitQuote(items.get(position).getQuoteRef());
            }
        });

        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuotesActivity) activity).requestRejectQuote(items.get(position).getQuoteRef());
            }
        });

        return convertView;
    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    public class ViewHolder {
        public TextView refView, dateView, valueView, statusView, supplierView;
        public Button submitButton, rejectButton;
    }
}
