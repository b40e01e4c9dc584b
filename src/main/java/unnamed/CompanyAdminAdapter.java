/*
 * Row adapter for the companies the user administers. It reuses CompanyAdapter's buildView to draw
 * each row and adds a click listener. The listener opens UpdateCompanyDetails for that row's
 * company, passes the company id as the companyID extra and plays a slide transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.UpdateCompanyDetails;

import java.util.ArrayList;

/**
 * Lists the companies the user administers. Tapping a row opens `UpdateCompanyDetails` for that
 * company.
 */
public class CompanyAdminAdapter extends CompanyAdapter {

	public Activity activity;

	public CompanyAdminAdapter(Activity activity, ArrayList<CompanyItem> list) {
		super(activity, R.layout.custom_row_spinner, list);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new listener is set on every getView call, so a recycled row always opens the company
		// at its current position.
		convertView = buildView(position, convertView, parent);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, UpdateCompanyDetails.class).putExtra("companyID", items.get(position).getCompanyId()));
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		return convertView;
	}
}
