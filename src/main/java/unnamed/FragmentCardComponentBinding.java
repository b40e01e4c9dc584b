package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.adyen.checkout.card.CardView;

/** Binding for the layout fragment_card_component. */
public final class FragmentCardComponentBinding {

    public final LinearLayout rootView;

    public final CardView cardView;

    public final TextView header;

    public final AppCompatButton payButton;

    public final ContentLoadingProgressBar progressBar;

    public final RecyclerView cardList;

    public FragmentCardComponentBinding(
            LinearLayout rootView,
            CardView cardView,
            TextView header,
            AppCompatButton payButton,
            ContentLoadingProgressBar progressBar,
            RecyclerView cardList) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.header = header;
        this.payButton = payButton;
        this.progressBar = progressBar;
        this.cardList = cardList;
    }

    /**
     * Returns the same LinearLayout passed to the constructor, the hierarchy's top view.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate a new instance of layout fragment_card_component.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the
     * layout.
     * @param parent View to be the parent of the generated hierarchy.
     * @param attachToParent Whether the inflated hierarchy should be attached to the parent
     * view.
     * @return The binding FragmentCardComponentBinding for the given layout.
     */
    public static FragmentCardComponentBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view itself, so the root stays the
        // returned view and bind always sees the layout root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.fragment_card_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated fragment_card_component hierarchy; every listed view is required,
     * and lookups stop at the first absent one.
     */
    public static FragmentCardComponentBinding bind(View rootView) {
        // id holds the view being looked up, so a failure reports the missing one
        int id = ViewIds.cardView;
        // Casts assume each ID maps to the declared widget type; a mismatched view throws
        // ClassCastException rather than reporting it as missing.
        CardView cardView = (CardView) rootView.findViewById(id);
        if (cardView != null) {
            id = ViewIds.header;
            TextView header = (TextView) rootView.findViewById(id);
            if (header != null) {
                id = ViewIds.payButton;
                AppCompatButton payButton = (AppCompatButton) rootView.findViewById(id);
                if (payButton != null) {
                    id = ViewIds.progressBar;
                    ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView.findViewById(id);
                    if (progressBar != null) {
                        id = ViewIds.recyclerView_cardList;
                        RecyclerView cardList = (RecyclerView) rootView.findViewById(id);
                        if (cardList != null) {
                            // Casting the root assumes the layout's top-level element is a
                            // LinearLayout; any other root type throws ClassCastException here.
                            return new FragmentCardComponentBinding(
                                    (LinearLayout) rootView,
                                    cardView,
                                    header,
                                    payButton,
                                    progressBar,
                                    cardList);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's ID, so the message
        // names the first missing view, not the last one checked.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
