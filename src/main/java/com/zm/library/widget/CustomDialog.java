/*
 * Builds a dialog from one layout and reveals parts of it as the setters are called: each setter
 * fills a view, makes it visible and returns the dialog, so calls chain before show(). Every
 * setter that touches the input box also asks for the soft keyboard through showEdit. Yes and No
 * get their dismissal rules once, in the constructor, and getEditTextStr reads the box back at any
 * time, including from inside the Yes listener before it dismisses.
 */
package com.zm.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatDialog;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.heinote.R;

/**
 * Confirm dialog: a message (setContentStr) or an input box (setEditHintStr / setEditTextStr,
 * setIsPwd), with No and Yes. Yes only calls its listener, which dismisses when it is done; No
 * dismisses. setContentView(View) with setGravity / setWindowAnimation / setWindowWidth makes a
 * custom sheet instead.
 */
public class CustomDialog extends AppCompatDialog {

	public interface OnYesClickListener {
		void onYesClick();
	}

	private final TextView titleTv;
	private final TextView contentTv;
	private final EditText editText;
	private final TextView yesTv;
	private final TextView noTv;
	private OnYesClickListener onYesClickListener;

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
		// The layout must be inflated before the findViewById calls below, or they return null and
		// the final view fields are left unusable.
		setContentView(R.layout.custom_dialog_layout);
		// The layout (or a custom view) draws its own background, edge to edge.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The rounded white card is set on the title's parent rather than on the window, so the
		// transparent window shows through its corners; 8 dp at density 2 gives a 16 px radius.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFFFFF);
		bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
		titleTv = (TextView) findViewById(R.id.custom_dialog_title);
		((View) titleTv.getParent()).setBackgroundDrawable(bg);
		contentTv = (TextView) findViewById(R.id.custom_dialog_content);
		editText = (EditText) findViewById(R.id.custom_dialog_edit);
		yesTv = (TextView) findViewById(R.id.custom_dialog_yes);
		noTv = (TextView) findViewById(R.id.custom_dialog_no);
		yesTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener set, Yes leaves the dialog open; without one, Yes behaves
				// exactly like No.
				if (onYesClickListener != null) {
					onYesClickListener.onYesClick();
				} else {
					dismiss();
				}
			}
		});
		noTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Overloads rather than overrides the inherited setTitle(CharSequence): a call whose argument
	 * is typed CharSequence reaches the inherited method and leaves titleTv untouched.
	 */
	public CustomDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setContentStr(String content) {
		contentTv.setText(content);
		contentTv.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setEditHintStr(String hint) {
		editText.setHint(hint);
		showEdit();
		return this;
	}

	public CustomDialog setEditTextStr(String text) {
		editText.setText(text);
		// Puts the cursor after the last character, so typing appends to the preset text.
		editText.setSelection(editText.length());
		showEdit();
		return this;
	}

	public CustomDialog setIsPwd(boolean isPwd) {
		// Replaces the whole input type, so any other flags the box had are dropped; false gives
		// plain text.
		editText.setInputType(InputType.TYPE_CLASS_TEXT
				| (isPwd ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
		showEdit();
		return this;
	}

	public String getEditTextStr() {
		return editText.getText().toString();
	}

	public CustomDialog setYesStr(String yes) {
		yesTv.setText(yes);
		return this;
	}

	public CustomDialog setNoStr(String no) {
		noTv.setText(no);
		return this;
	}

	public CustomDialog setOnYesClickListener(OnYesClickListener listener) {
		onYesClickListener = listener;
		return this;
	}

	public CustomDialog setGravity(int gravity) {
		getWindow().setGravity(gravity);
		return this;
	}

	public CustomDialog setWindowAnimation(int styleRes) {
		getWindow().setWindowAnimations(styleRes);
		return this;
	}

	/**
	 * A value in pixels; the LayoutParams constants such as MATCH_PARENT are width values too and
	 * are accepted the same way.
	 */
	public CustomDialog setWindowWidth(int px) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = px;
		getWindow().setAttributes(lp);
		return this;
	}

	private void showEdit() {
		editText.setVisibility(View.VISIBLE);
		// The visible soft-input state applies as the window takes focus, so it matters mainly
		// when set before show().
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
