/*
 * Finds the header's action and title TextViews inside an inflated view and keeps the title for
 * later use.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PaymentMethodHeaderBinding
{
  public final TextView title;
  
  public PaymentMethodHeaderBinding(LinearLayout paramLinearLayout, TextView paramTextView1, TextView paramTextView2)
  {
    title = paramTextView2;
  }
  
  public static PaymentMethodHeaderBinding bind(View paramView)
  {
    // i holds the id currently being looked up, so when either view is absent the exception names
    // the first missing id. The root view itself must be a LinearLayout, or the cast fails.
    int i = ViewIds.payment_method_header_action;
    TextView localTextView1 = (TextView)paramView.findViewById(i);
    if (localTextView1 != null)
    {
      i = ViewIds.payment_method_header_title;
      TextView localTextView2 = (TextView)paramView.findViewById(i);
      if (localTextView2 != null) {
        return new PaymentMethodHeaderBinding((LinearLayout)paramView, localTextView1, localTextView2);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(paramView.getResources().getResourceName(i)));
  }
}
