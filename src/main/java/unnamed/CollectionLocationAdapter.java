package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.CollectionLocationsActivity;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.common.CheckableRelativeLayout;
import com.mivenex.swiftcloud.common.InertCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * List adapter showing collection locations, letting the user pick one and choose a collection
 * date and time for it.
 */
public class CollectionLocationAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; row positions index straight into it, and selection state is
     * stored on its elements, not in the views.
     */
    public ArrayList<DeliveryAddress> locations;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Overwritten on every getView call, so it only refers to the row most recently bound;
     * callbacks must capture their own spinners instead of reading this field.
     */
    public LocationViewHolder holder; // Holder for view elements in ListView (ViewHolder pattern)

    // Time and date options for collection
    public ArrayList<CollectionDate> dateOptions = new ArrayList<>();
    /**
     * Each list starts with one placeholder entry, so freshly bound spinners always show a label
     * even before any server reply.
     */
    public ArrayList<CollectionTime> timeOptions = new ArrayList<>();

    /**
     * Constructor for the CollectionLocationAdapter.
     * Initializes the adapter with the given context and list of delivery addresses.
     * @param context The context where the adapter is used.
     * @param locations The list of delivery addresses.
     */
    public CollectionLocationAdapter(Context context, ArrayList<DeliveryAddress> locations) {
        // The context is cast to CollectionLocationsActivity and Activity throughout, so this
        // adapter only works when created by that activity.
        this.context = context;
        this.locations = locations;
        inflater = LayoutInflater.from(context);

        // Placeholder entries shown until the real dates and times are loaded
        CollectionDate od = new CollectionDate();
        // The label acts as the spinner prompt text; the placeholder carries no date id, so it
        // must never be sent to loadTimes.
        od.setLabel("Collection Date");
        dateOptions.add(od);

        CollectionTime ot = new CollectionTime();
        ot.setLabel("Time");
        timeOptions.add(ot);
    }

    /**
     * OnClickListener to handle parent layout click events, propagating click to the first child.
     */
    public View.OnClickListener parentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ViewGroup) view.getParent()).getChildAt(0).performClick();
        }
    };

    /**
     * Static accessors let DateLoadCallback and DateSelectionListener reach this adapter's state
     * without holding a second reference to it.
     */
    public static ArrayList<DeliveryAddress> getLocations(CollectionLocationAdapter adapter) {
        return adapter.locations;
    }

    public static Context getContext(CollectionLocationAdapter adapter) {
        return adapter.context;
    }

    /**
     * Entry point used after a date is chosen or restored, so that time loading always goes
     * through loadTimes and its progress handling.
     */
    public static void requestTimes(CollectionLocationAdapter adapter, int position, String depotCode, CollectionDate date, Spinner cboTime) {
        adapter.loadTimes(position, depotCode, date, cboTime);
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the locations list is
        // reordered or changed.
        return position;
    }

    /**
     * Loads available collection dates based on the provided depot code and updates the UI accordingly.
     * @param position The position of the item in the list.
     * @param depotCode The code of the depot.
     * @param cboDate The Spinner UI element for date selection.
     * @param cboTime The Spinner UI element for time selection.
     */
    public final void loadDates(final int position, String depotCode, final Spinner cboDate, final Spinner cboTime) {
        // Shows the dialog only when none is visible, because a date load and a time load can
        // overlap and a second show would stack dialogs.
        if (((CollectionLocationsActivity) context).getProgressDialog() == null || (((CollectionLocationsActivity) context).getProgressDialog() != null
                && !((CollectionLocationsActivity) context).getProgressDialog().isShowing())) {
            ((CollectionLocationsActivity) context).showProgress();
        }

        // The server picks its handler from p_module, and the same name is passed to
        // ApiRequestTask as the service name so the reply can be matched to it.
        List<NameValuePair> cmd = new ArrayList<>();
        cmd.add(new BasicNameValuePair("p_module", "ListCollectionDates"));
        // Every request carries the current session id; a null session is sent unchanged.
        cmd.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        cmd.add(new BasicNameValuePair("p_msg", MessageBuilder.buildDepotRequest(depotCode)));

        // Use a callback for handling the API response
        DateLoadCallback callback = new DateLoadCallback(this, cboDate, position, depotCode, cboTime);
        // The reply goes to DateLoadCallback, which fills the date spinner and then triggers
        // loadTimes for the chosen date.
        new ApiRequestTask(context, cmd, "ListCollectionDates", callback).execute();
    }


    /**
     * Loads available collection times for a given depot code and selected date, then updates the UI.
     * @param position The position of the item in the list.
     * @param depotCode The code of the depot.
     * @param date The selected date for which times are to be loaded.
     * @param cboTime The Spinner UI element for time selection.
     */
    public final void loadTimes(final int position, String depotCode, final CollectionDate date, final Spinner cboTime) {
        // Show a progress dialog if it's not already visible.
        if (((CollectionLocationsActivity) context).getProgressDialog() == null || (((CollectionLocationsActivity) context).getProgressDialog() != null
                && !((CollectionLocationsActivity) context).getProgressDialog().isShowing())) {
            ((CollectionLocationsActivity) context).showProgress();
        }

        // Prepare the API request parameters
        List<NameValuePair> cmd = new ArrayList<>();
        cmd.add(new BasicNameValuePair("p_module", "ListCollectionTimes"));
        cmd.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        // Times are asked for a depot and a single date id, so each date change needs a new
        // request.
        cmd.add(new BasicNameValuePair("p_msg", MessageBuilder.buildDepotCollectXml(depotCode, date.getDateId())));

        // Progress is hidden in both outcomes, including an empty reply, so the dialog never stays
        // open after a response.
        new ApiRequestTask(context, cmd, "ListCollectionTimes", new ApiCallback() {
            @Override
            public void onError(String webServiceName, Exception ae) {
                // Hide the progress dialog when an error occurs.
                ((CollectionLocationsActivity) context).hideProgress();
            }

            @Override
            public void onSuccess(String webServiceName, Object data, ArrayList<?> listData) {
                // Hide the progress dialog on successful data retrieval.
                ((CollectionLocationsActivity) context).hideProgress();

                if (data != null) {
                    // The result is assumed to hold CollectionTime items; any other element type
                    // fails only later, when an item is read.
                    ArrayList<CollectionTime> dataVal = (ArrayList<CollectionTime>) data;
                    if (dataVal != null) {
                        // If there are available times, update the UI.
                        if (dataVal.size() > 0) {
                            // Initialize the TimeSpinnerAdapter for the time Spinner.
                            TimeSpinnerAdapter adapter = new TimeSpinnerAdapter(context, 0, dataVal);
                            cboTime.setAdapter(adapter);

                            // Listen for selection changes in the time Spinner.
                            cboTime.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                // Each selection writes time, date and time id back to the
                                // location, so the chosen slot survives when the row is rebound.
                                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

                                    String time = ((CollectionTime) parent.getSelectedItem()).getTime();
                                    String TiId = ((CollectionTime) parent.getSelectedItem()).getTimeId();
                                    // Update the selected time and date in the associated location object.
                                    locations.get(position).setTime(time);
                                    // The date from this request is stored with the time, keeping
                                    // date and time consistent even if another date was stored
                                    // before.
                                    locations.get(position).setDate(date.getDate());
                                    locations.get(position).setTimeId(TiId);
                                }

                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Check if a previously selected time should be set as selected in the Spinner.
                            if (locations.get(position).getTime() != null && !TextUtils.isEmpty(locations.get(position).getTime())) {
                                for (int i = 0; i < dataVal.size(); i++) {
                                    // The previous time is restored only when the stored date
                                    // matches this one; otherwise the first slot is shown, though
                                    // the stored values are not changed here.
                                    if (date.getDate().equalsIgnoreCase(locations.get(position).getDate())) {
                                        if (dataVal.get(i).getTime().equalsIgnoreCase(locations.get(position).getTime())) {
                                            // Selecting a slot fires the listener above, which
                                            // also saves the slot's time id.
                                            cboTime.setSelection(i);

                                            // Set the selected time slot ID if not already set.
                                            if (TextUtils.isEmpty(locations.get(position).getTimeId())) {
                                                locations.get(position).setTimeId(dataVal.get(i).getTimeId());
                                            }
                                        }
                                    } else {
                                        cboTime.setSelection(0); // Stored date differs from this date; use the first time.
                                    }
                                }
                            } else {
                                // Set the default time to the first available time.
                                cboTime.setSelection(0);
                                // Only the time is set here; the time id is filled in by the
                                // selection listener once it fires for position 0.
                                locations.get(position).setTime(dataVal.get(0).getTime());
                            }
                        } else {
                            // If no time slots are available, show an error message.
                            new MessageDialog(context, context.getString(R.string.error_title), context.getString(R.string.error_message), context.getString(R.string.button_ok), "", "",
                                    new DialogListener() {
                                        @Override
                                        public void onPositiveClick(String buttonText, String transactionInfo) {
                                            // Do nothing; user acknowledges the error message.
                                        }

                                        @Override
                                        public void onNegativeClick(String buttonText, String transactionInfo) {
                                            // Do nothing; user acknowledges the error message.
                                        }
                                    });
                        }
                    }
                }
            }
        }).execute();
    }


    /**
     * Sends the depot of the given DeliveryAddress to the server and returns the address to the
     * calling activity.
     * @param address The DeliveryAddress object to set as the delivery depot.
     */
    public final void setDeliveryDepot(final DeliveryAddress address) {
        // Any exception while building or starting the request is caught and printed, leaving the
        // user on this screen.
        try {
            // Show the progress dialog while making the API request.
            ((CollectionLocationsActivity) context).showProgress();

            // Prepare the API request parameters.
            List<NameValuePair> cmd = new ArrayList<>();
            cmd.add(new BasicNameValuePair("p_module", "setDeliveryDepotCC"));
            cmd.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            // Only the depot code is sent; the chosen date and time travel back in the result
            // intent.
            cmd.add(new BasicNameValuePair("p_msg", MessageBuilder.buildDepotRequest2(address.getDepotCode())));

            new ApiRequestTask(context, cmd, "setDeliveryDepotCC", new ApiCallback() {
                @Override
                public void onError(String webServiceName, Exception ae) {
                    // Hide the progress dialog when an error occurs.
                    ((CollectionLocationsActivity) context).hideProgress();
                }

                @Override
                public void onSuccess(String webServiceName, Object data, ArrayList<?> listData) {
                    // Hide the progress dialog on successful data retrieval.
                    ((CollectionLocationsActivity) context).hideProgress();

                    // The launching intent is reused as the result, so its extras go back together
                    // with the address.
                    Intent resultIntent = ((Activity) context).getIntent();

                    // Check if the collection type is "T" and validate date and time.
                    if (address.getCollectionType().equalsIgnoreCase("T")) {
                        if (TextUtils.isEmpty(address.getDate()) || TextUtils.isEmpty(address.getTime())) {
                            // The depot has already been sent to the server at this point, even
                            // though the user still has to pick a slot.
                            new MessageDialog(context, context.getString(R.string.error_title), context.getString(R.string.enter_dateandTime), context.getString(R.string.button_ok), "", "", new DialogListener() {
                                @Override
                                public void onPositiveClick(String buttonText, String transactionInfo) {
                                    // Do nothing; user acknowledges the error message.
                                }

                                @Override
                                public void onNegativeClick(String buttonText, String transactionInfo) {
                                    // Do nothing; user acknowledges the error message.
                                }
                            });
                        } else {
                            // Set the selected address as the result and finish the activity.
                            resultIntent.putExtra("CheckOutAddress", address);
                            ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                            ((Activity) context).finish();
                        }
                    } else {
                        // Set the selected address as the result and finish the activity.
                        resultIntent.putExtra("CheckOutAddress", address);
                        ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                        ((Activity) context).finish();
                    }
                }
            }).execute();
        } catch (Throwable e) {
            // Failures are only logged, so the progress dialog shown above can stay open if the
            // request never starts.
            e.printStackTrace();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view recycling: a recycled row keeps its holder in its tag, so every field
        // below must be set again for each position.
        if (convertView == null) {
            // View Creation
            convertView = inflater.inflate(R.layout.collectionlocation_listitem, parent, false);
            holder = new LocationViewHolder();
            holder.parentLayout = convertView.findViewById(R.id.rlParent);
            holder.checkBox = convertView.findViewById(R.id.rdbtnCollectionItem);
            holder.nameView = convertView.findViewById(R.id.txtcollectionName);
            holder.address1View = convertView.findViewById(R.id.txtcollectionAddress1);
            holder.address2View = convertView.findViewById(R.id.txtcollectionAddress2);
            holder.address3View = convertView.findViewById(R.id.txtcollectionAddress3);
            holder.address4View = convertView.findViewById(R.id.txtcollectionAddress4);
            holder.postCodeView = convertView.findViewById(R.id.txtPostCode);
            holder.telephoneView = convertView.findViewById(R.id.txtTelephone);
            holder.hourTitleView = convertView.findViewById(R.id.txtcollectionHourTitle);
            holder.dateDropdownText = convertView.findViewById(R.id.txtDateDropdown);
            holder.timeDropdownText = convertView.findViewById(R.id.txtTimeDropdown);
            holder.dateLayout = convertView.findViewById(R.id.relDateDropdown);
            holder.timeLayout = convertView.findViewById(R.id.relTimeDropdown);
            holder.slotContainer = convertView.findViewById(R.id.lltmslotcontainer);
            holder.dateSpinner = convertView.findViewById(R.id.spnDateDropdown);
            holder.timeSpinner = convertView.findViewById(R.id.spnTimeDropdown);
            holder.addressButton = convertView.findViewById(R.id.btnDeliverAddress);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }

        // Check if themeColor is available and set backgroundColor
        if (SwiftCloudApplication.getInstance().apiClient.getThemeColor() != null) {
            // parseColor throws IllegalArgumentException for a malformed colour string, which
            // would stop the row from being drawn.
            holder.addressButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getThemeColor()));
            holder.addressButton.setTextColor(Color.WHITE);
        }

        DeliveryAddress location = locations.get(position);
        holder.dateSpinner.setPrompt("Date");
        holder.timeSpinner.setPrompt("Time");

        // Rows start with the placeholder adapters; only the selected row's spinners are then
        // replaced by loadDates with real data.
        DateSpinnerAdapter dateAdapter = new DateSpinnerAdapter(context, 0, dateOptions);
        holder.dateSpinner.setAdapter(dateAdapter);
        TimeSpinnerAdapter timeAdapter = new TimeSpinnerAdapter(context, 0, timeOptions);
        holder.timeSpinner.setAdapter(timeAdapter);
        // Tapping the label clicks its parent's first child, so the text acts like opening the
        // spinner beside it.
        holder.dateDropdownText.setOnClickListener(parentClickListener);
        holder.timeDropdownText.setOnClickListener(parentClickListener);
        // Populate the view holder with data and UI elements
        if (location != null) {
            holder.nameView.setText(location.getName());

            // Each address line is hidden when empty but its text is still set, so a recycled row
            // never shows another location's text.
            if (TextUtils.isEmpty(location.getAddress1())) {
                holder.address1View.setVisibility(View.GONE);
            } else {
                holder.address1View.setVisibility(View.VISIBLE);
            }
            holder.address1View.setText(location.getAddress1());

            if (TextUtils.isEmpty(location.getAddress2())) {
                holder.address2View.setVisibility(View.GONE);
            } else {
                holder.address2View.setVisibility(View.VISIBLE);
            }
            holder.address2View.setText(location.getAddress2());
            if (TextUtils.isEmpty(location.getAddress3())) {
                holder.address3View.setVisibility(View.GONE);
            } else {
                holder.address3View.setVisibility(View.VISIBLE);
            }
            holder.address3View.setText(location.getAddress3());
            if (TextUtils.isEmpty(location.getAddress4())) {
                holder.address4View.setVisibility(View.GONE);
            } else {
                holder.address4View.setVisibility(View.VISIBLE);
            }
            holder.address4View.setText(location.getAddress4());
            if (TextUtils.isEmpty(location.getPostCode())) {
                holder.postCodeView.setVisibility(View.GONE);
            } else {
                holder.postCodeView.setVisibility(View.VISIBLE);
            }
            holder.postCodeView.setText(location.getPostCode());
            if (TextUtils.isEmpty(location.getTelephone())) {
                holder.telephoneView.setVisibility(View.GONE);
            } else {
                holder.telephoneView.setVisibility(View.VISIBLE);
            }
            // The prefix is always added; a null number is shown as "null", though the view is
            // hidden when the value is empty.
            holder.telephoneView.setText("Telephone: " + location.getTelephone());


            // getCollectionType must not be null here, or equalsIgnoreCase throws.
            if (location.getCollectionType().equalsIgnoreCase("T")) {
                holder.hourTitleView.setVisibility(View.GONE);
                holder.slotContainer.setVisibility(View.VISIBLE);
            } else {
                holder.hourTitleView.setVisibility(View.VISIBLE);
                holder.slotContainer.setVisibility(View.GONE);
                holder.hourTitleView.setText(location.getCollectionType() + "");
            }

            // Turns the selection flag into the boolean; anything other than "Y", including empty
            // or null, counts as not selected, and the flag is normalised to "Y" or "N".
            if (!TextUtils.isEmpty(locations.get(position).getSelectedFlag())) {
                if (locations.get(position).getSelectedFlag().equalsIgnoreCase("Y")) {
                    locations.get(position).setSelected(true);
                    locations.get(position).setSelectedFlag("Y");
                } else {
                    locations.get(position).setSelected(false);
                    locations.get(position).setSelectedFlag("N");
                }
            } else {
                locations.get(position).setSelected(false);
                locations.get(position).setSelectedFlag("N");
            }

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Select this location
                    locations.get(position).setSelected(true);
                    // Exactly one location is selected after a click; all others are cleared
                    // before the redraw.
                    locations.get(position).setSelectedFlag("Y");

                    // Deselect all other locations
                    for (int j = 0; j < getCount(); j++) {
                        if (j != position) {
                            locations.get(j).setSelected(false);
                            locations.get(j).setSelectedFlag("N");
                        }
                    }
                    // The redraw rebinds the selected row, and its getView call starts the date
                    // load.
                    notifyDataSetChanged();
                }
            });
            if (locations.get(position).isSelected()) {
                if (location.getCollectionType().equalsIgnoreCase("T")) {
                    holder.hourTitleView.setVisibility(View.GONE);
                    holder.slotContainer.setVisibility(View.VISIBLE);
                }
                holder.checkBox.setChecked(true);
                holder.addressButton.setVisibility(View.VISIBLE);
                // A new date request is sent on every bind of the selected row, including
                // scrolling, so each redraw costs a server call.
                loadDates(position, locations.get(position).getDepotCode(), holder.dateSpinner, holder.timeSpinner);
                holder.dateSpinner.setEnabled(true);
                holder.timeSpinner.setEnabled(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.addressButton.setVisibility(View.GONE);
                holder.dateSpinner.setEnabled(false);
                holder.timeSpinner.setEnabled(false);
                // Unselected timed rows show their hour title in place of the slot spinners.
                if (locations.get(position).getCollectionType().equalsIgnoreCase("T")) {
                    holder.hourTitleView.setVisibility(View.VISIBLE);
                    holder.slotContainer.setVisibility(View.GONE);
                    holder.hourTitleView.setText(locations.get(position).getHourTitle() + "");
                }
            }

            // Handle submit button click
            holder.addressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current row's location is read at click time, so changes made by the
                    // spinners are included.
                    onSubmitClick(CollectionLocationAdapter.this, locations.get(position));
                }
            });
        }

        return convertView;
    }

    // Handle submit button click by setting the delivery depot
    public static void onSubmitClick(CollectionLocationAdapter adapter, DeliveryAddress address) {
        adapter.setDeliveryDepot(address);
    }

    /**
     * `LocationViewHolder` is an inner class that holds references to the UI elements
     * of each item in the ListView, following the ViewHolder pattern.
     * It contains views such as checkboxes, text views, layouts, spinners, and buttons.
     */
    public class LocationViewHolder {
        /**
         * The parent layout for each ListView item.
         */
        public CheckableRelativeLayout parentLayout;
        /**
         * Checkbox for selecting or deselecting a location.
         */
        public InertCheckBox checkBox;
        /**
         * TextView to display the name of the location.
         */
        public TextView nameView;
        /**
         * TextView to display the first line of the address for collection.
         */
        public TextView address1View;
        /**
         * TextView to display the second line of the address for collection.
         */
        public TextView address2View;
        /**
         * TextView to display the third line of the address for collection.
         */
        public TextView address3View;
        /**
         * TextView to display the fourth line of the address for collection.
         */
        public TextView address4View;
        /**
         * TextView to display the postcode of the location.
         */
        public TextView postCodeView;
        /**
         * TextView to display the telephone number for the location.
         */
        public TextView telephoneView;
        /**
         * TextView to display hour-related information.
         */
        public TextView hourTitleView;
        /**
         * TextView for date selection.
         */
        public TextView dateDropdownText;
        /**
         * TextView for time selection.
         */
        public TextView timeDropdownText;
        /**
         * RelativeLayout container for date selection.
         */
        public RelativeLayout dateLayout;
        /**
         * RelativeLayout container for time selection.
         */
        public RelativeLayout timeLayout;
        /**
         * LinearLayout container to hold date and time slot elements.
         */
        public LinearLayout slotContainer;
        /**
         * Spinner for date selection.
         */
        public Spinner dateSpinner;
        /**
         * Spinner for time selection.
         */
        public Spinner timeSpinner;
        /**
         * Button to submit address information.
         */
        public Button addressButton;
    }

}
