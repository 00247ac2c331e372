/*
 * Shows a clear icon while the field has focus and text, and clears the field when the icon is
 * tapped. Visibility is recomputed by setDrawable after every text change, focus change and icon
 * swap. onTouchEvent then uses the displayed right drawable and the icon's intrinsic width to
 * decide whether a release landed on the icon.
 */
package com.example.bycloudrestaurant.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.bycloudrestaurant.R;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and text;
 * tapping it empties the field and calls the DeleteInter.
 */
public class EditTextWithDel extends EditText {

    public interface DeleteInter {
        void delete();
    }

    private Drawable imgAble;
    private DeleteInter deleteInter;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A default icon is loaded at construction, so the clear behaviour is available without
        // calling setimgAbleResource.
        imgAble = getResources().getDrawable(R.drawable.sellout_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from the icon, which hides the
                // icon again once the field is empty.
                setDrawable();
            }
        });
    }

    public void setimgAbleResource(int drawableRes) {
        imgAble = getResources().getDrawable(drawableRes);
        // Reapplies visibility at once, so a swapped icon appears immediately when the field
        // already has focus and text.
        setDrawable();
    }

    public void setDeleteInter(DeleteInter deleteInter) {
        this.deleteInter = deleteInter;
    }

    private void setDrawable() {
        if (imgAble != null && isFocused() && length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends over the icon clears the field.
        if (imgAble != null && getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - imgAble.getIntrinsicWidth()) {
            // Clearing here triggers afterTextChanged, which removes the icon before deleteInter
            // is notified.
            setText("");
            if (deleteInter != null) {
                deleteInter.delete();
            }
            // Returning true means the EditText's own touch handling is skipped for this release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
