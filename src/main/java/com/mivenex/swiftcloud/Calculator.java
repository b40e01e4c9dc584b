/*
 * Runs a simple calculator screen that builds an arithmetic expression as text on a display,
 * evaluates it with exp4j, and hands the result back to the activity that started it. onCreate
 * sets up the window and, only when the session check passes, initViews wires the header, styles
 * the keypad and attaches the listeners. The listeners share the numberEntered, dotEntered and
 * error flags, which decide what may be appended next. After a successful evaluation the equals
 * button is relabelled, so a second press returns the result and the launching position with
 * RESULT_OK. A menu broadcast closes the screen, and onResume refreshes the basket badge.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import unnamed.FontManager;
import unnamed.AppUtils;

public class Calculator extends Activity {

	public RelativeLayout headerLayout, homeButton, basketButton;

	public TextView screen, basketLabel;
	/**
	 * True when the display ends in a digit; operators, the dot and evaluation all require it, so
	 * "5+" cannot take another operator straight away.
	 */
	public boolean numberEntered;
	/**
	 * True once the current number has a decimal point; an operator resets it, and a shown result
	 * sets it so "15.0" cannot get a second dot.
	 */
	public boolean dotEntered;
	/**
	 * True while the display shows "Error"; the next digit replaces the text instead of appending
	 * to it.
	 */
	public boolean error;

	public Activity activity;

	/**
	 * Read from the launching intent's "position" extra, 0 when absent, and returned unchanged
	 * alongside the result.
	 */
	public int position;

	public Button equalButton;

	public Drawable digitPressedDrawable, digitNormalDrawable;
	public Drawable equalPressedDrawable, equalNormalDrawable;

	/**
	 * Holds no action until initViews adds the menu action; onDestroy uses its action count to
	 * know whether the receiver was registered.
	 */
	public IntentFilter menuFilter = new IntentFilter();

	/**
	 * The array order only drives styling and listener binding; each key appends its own button
	 * text, not its index.
	 */
	public int[] digitButtonIds = {
			R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree,
			R.id.btnFour, R.id.btnFive, R.id.btnSix,
			R.id.btnSeven, R.id.btnEight, R.id.btnNine
	};

	public int[] operatorButtonIds = {
			R.id.btnAdd, R.id.btnSubtract, R.id.btnMultiply, R.id.btnDivide
	};

	/**
	 * Handles the two header buttons by view id; any other id does nothing.
	 */
	public void click(View view) {
		int id = view.getId();

		if (id == R.id.relBasketCount) {
			// The application's logged-in flag is cleared before the Basket activity starts with a
			// slide in from the right.
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			startActivity(new Intent(activity, Basket.class));
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.relHomeButton) {
			// Home behaves like Back and closes this screen.
			onBackPressed();
		}
	}


	public void initViews() {
		homeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
		basketButton = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		basketLabel = (TextView) findViewById(R.id.txtBasket);
		equalButton = (Button) findViewById(R.id.btnEqual);
		Button zeroButton = (Button) findViewById(R.id.btnZero);
		Button oneButton = (Button) findViewById(R.id.btnOne);
		Button twoButton = (Button) findViewById(R.id.btnTwo);
		Button threeButton = (Button) findViewById(R.id.btnThree);

		// The receiver is registered only when initViews runs, that is only when the session check
		// in onCreate passes, so onDestroy unregisters it only when its action was added here.
		menuFilter.addAction("com.swiftcloud.menu");
		registerReceiver(menuReceiver, menuFilter);

		basketLabel.setTypeface(FontManager.getInstance().getTypeface());
		headerLayout.setBackgroundColor(Color
				.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

		// activity is assigned only here, so the basket Intent in click relies on initViews having
		// run.
		activity = this;

		resizeLayout(homeButton);
		resizeLayout(basketButton);

		// Pressed states share one light grey fill, while normal states use the theme colour; all
		// four use the same grey border.
		digitPressedDrawable = AppUtils.createBorderedDrawable("#ffd9d9d9", "#ffcecece");
		equalPressedDrawable = AppUtils.createBorderedDrawable("#ffd9d9d9", "#ffcecece");
		String themeColor = SwiftCloudApplication.getInstance().getThemeColor();
		digitNormalDrawable = AppUtils.createBorderedDrawable(themeColor, "#ffcecece");
		equalNormalDrawable = AppUtils.createBorderedDrawable(themeColor, "#ffcecece");

		position = getIntent().getIntExtra("position", 0);

		// Must run after the four drawables above exist, because the selectors reference them.
		applyButtonStyles();

		screen = (TextView) findViewById(R.id.txtScreen);

		// Listeners are bound after screen is found, because every listener writes to it.
		bindDigitListeners();
		bindControlListeners();
	}

	public final void applyButtonStyles() {
		try {
			// Each digit key gets its own StateListDrawable, but all of them share the same
			// pressed and normal Drawable instances.
			for (int buttonId : digitButtonIds) {
				StateListDrawable digitSelector = new StateListDrawable();
				// The pressed entry must come before the wildcard, because the first matching
				// state wins and the wildcard matches every state.
				digitSelector.addState(new int[] { android.R.attr.state_pressed }, digitPressedDrawable);
				digitSelector.addState(StateSet.WILD_CARD, digitNormalDrawable);
				findViewById(buttonId).setBackgroundDrawable(digitSelector);

				int primaryColor = Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor());
				int contrastColor = AppUtils.contrastTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
				
				// Pressed text takes the theme colour, the same colour as the normal background,
				// so a held key looks inverted; the { 0 } spec ends matching at once and acts as
				// the fallback for every other state.
				ColorStateList textColorStates = new ColorStateList(new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] { 0 }
				}, new int[] { primaryColor, contrastColor });
				((Button) findViewById(buttonId)).setTextColor(textColorStates);
			}

			// Operators reuse the digit drawables, so they look the same as number keys.
			for (int buttonId : operatorButtonIds) {
				StateListDrawable operatorSelector = new StateListDrawable();
				operatorSelector.addState(new int[] { android.R.attr.state_pressed }, digitPressedDrawable);
				operatorSelector.addState(StateSet.WILD_CARD, digitNormalDrawable);
				findViewById(buttonId).setBackgroundDrawable(operatorSelector);

				int primaryColor = Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor());
				int contrastColor = AppUtils.contrastTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

				ColorStateList textColorStates = new ColorStateList(new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] { 0 }
				}, new int[] { primaryColor, contrastColor });
				((Button) findViewById(buttonId)).setTextColor(textColorStates);
			}

			StateListDrawable dotSelector = new StateListDrawable();
			dotSelector.addState(new int[] { android.R.attr.state_pressed }, digitPressedDrawable);
			dotSelector.addState(StateSet.WILD_CARD, digitNormalDrawable);
			findViewById(R.id.btnDot).setBackgroundDrawable(dotSelector);

			int primaryColor = Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor());
			int contrastColor = AppUtils.contrastTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

			ColorStateList textColorStates = new ColorStateList(new int[][] {
					new int[] { android.R.attr.state_pressed },
					new int[] { 0 }
			}, new int[] { primaryColor, contrastColor });
			((Button) findViewById(R.id.btnDot)).setTextColor(textColorStates);

			StateListDrawable clearSelector = new StateListDrawable();
			clearSelector.addState(new int[] { android.R.attr.state_pressed }, digitPressedDrawable);
			clearSelector.addState(StateSet.WILD_CARD, digitNormalDrawable);
			findViewById(R.id.btnClear).setBackgroundDrawable(clearSelector);

			((Button) findViewById(R.id.btnClear)).setTextColor(textColorStates);

			StateListDrawable equalSelector = new StateListDrawable();
			equalSelector.addState(new int[] { android.R.attr.state_pressed }, equalPressedDrawable);
			equalSelector.addState(StateSet.WILD_CARD, equalNormalDrawable);
			// Only the equals key uses the separate equal drawables.
			findViewById(R.id.btnEqual).setBackgroundDrawable(equalSelector);

			((Button) findViewById(R.id.btnEqual)).setTextColor(textColorStates);
		} catch (Throwable e) {
			// A failure, such as a theme colour that Color.parseColor cannot read, leaves the
			// remaining keys with their layout styling.
			e.printStackTrace();
		}
	}

	public final void bindDigitListeners() {
		View.OnClickListener digitClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Button clickedButton = (Button) view;
				// After an error the digit replaces the text, so pressing 7 shows "7" rather than
				// "Error7".
				if (error) {
					screen.setText(clickedButton.getText());
					error = false;
				} else {
					screen.append(clickedButton.getText());
				}
				// Any digit re-enables operators and the dot.
				numberEntered = true;
			}
		};

		for (int buttonId : digitButtonIds) {
			findViewById(buttonId).setOnClickListener(digitClickListener);
		}
	}

	public final void bindControlListeners() {
		View.OnClickListener operatorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Operators append only after a digit, so "5" then "+" then "-" gives "5+";
				// dotEntered resets because a new number starts.
				if (numberEntered && !error) {
					Button clickedButton = (Button) view;
					screen.append(clickedButton.getText());
					numberEntered = false;
					dotEntered = false;
				}
			}
		};

		for (int buttonId : operatorButtonIds) {
			findViewById(buttonId).setOnClickListener(operatorClickListener);
		}

		findViewById(R.id.btnDot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A dot needs a preceding digit and no earlier dot in this number; clearing
				// numberEntered forces a digit before any operator, so "+" after "1." is ignored.
				if (numberEntered && !error && !dotEntered) {
					screen.append(".");
					numberEntered = false;
					dotEntered = true;
				}
			}
		});

		findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen.setText("");
				numberEntered = false;
				error = false;
				dotEntered = false;
				// Restoring "=" takes the equals key out of return mode, so its next press
				// evaluates again.
				equalButton.setText("=");
			}
		});

		findViewById(R.id.btnEqual).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
	}

	public final void calculate() {
		// after a result is shown, the same button hands it back to the caller
		if (equalButton.getText().toString().equalsIgnoreCase("Go back")) {
			// The launching intent is reused, so its original extras go back together with the
			// result text and the position.
			Intent resultIntent = getIntent();
			resultIntent.putExtra("result", screen.getText().toString());
			resultIntent.putExtra("position", position);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else {
			// Evaluation runs only when the display ends in a digit, so "12+" or "Error" is left
			// untouched.
			if (numberEntered && !error) {
				String expression = screen.getText().toString();
				Expression parsedExpression = new ExpressionBuilder(expression).build();
				try {
					double result = parsedExpression.evaluate();
					// Double.toString always gives a decimal form, e.g. "12+3" shows "15.0", which
					// is why dotEntered is set next.
					screen.setText(Double.toString(result));
					dotEntered = true;
					equalButton.setText("Go back");
				} catch (ArithmeticException e) {
					screen.setText("Error");
					error = true;
					numberEntered = false;
				}
			}
		}
	}

	/**
	 * Makes a header button square, using the application's header button size for both height and
	 * width.
	 */
	public final void resizeLayout(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(params);
	}

	// closes this screen when the menu broadcast arrives
	public BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is matched case-insensitively against the one added in initViews.
			if (intent.getAction().equalsIgnoreCase("com.swiftcloud.menu")) {
				try {
					Activity current = Calculator.this;
					if (current != null) {
						current.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.calculator_screen);
		// When the session check fails, initViews is skipped and no styling or listeners are
		// applied.
		if (AppUtils.checkSession(this)) {
			initViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (menuFilter.countActions() > 0) {
			unregisterReceiver(menuReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, so the badge shows the application's
		// current count after returning from another screen.
		updateBasketLabel();
	}

	public final void updateBasketLabel() {
		String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
		// A null count or "0" hides the badge; any other string is shown as it is.
		if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
			basketLabel.setVisibility(View.VISIBLE);
			basketLabel.setText(basketCount);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null &&
						TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor) == false) {
					// The badge background is cast to GradientDrawable; a cast failure or an
					// unreadable colour is caught, leaving the count visible in its existing
					// colour.
					GradientDrawable badgeDrawable = (GradientDrawable) basketLabel.getBackground();
					badgeDrawable.setColor(Color.parseColor(
							SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			basketLabel.setVisibility(View.GONE);
		}
	}

}
